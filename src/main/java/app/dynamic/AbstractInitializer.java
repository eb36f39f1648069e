/*
 * Resolves and caches a context for a dynamically delivered image-segmentation module and a
 * delegate created inside it. loadDynamicContext asks the fallback provider to resolve the module
 * context from the app context. It then hands that context to switchContext, which keeps it or
 * swaps in the app context when a locally bundled module exists, and stores the choice in
 * dynamicContext. getDynamicCreator loads a creator class through that context's class loader,
 * binds it as an interface and caches the delegate it creates. appContext must be assigned before
 * any of these run, or getAppContext throws.
 */
package app.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import sdk.kit.core.vision.module.context.RemoteContextProvider;
import sdk.kit.core.vision.module.context.ContextSource;
import sdk.kit.core.vision.module.context.FallbackContextProvider;
import sdk.kit.core.vision.module.context.LocalContextProvider;

import app.log.LogUtil;
import common.segmentation.ImageSegmentationCreator;

import dynamic.module.DynamicModule;

import java.util.Locale;

public abstract class AbstractInitializer implements Initializer {

    /**
     * 用于比较的上下文提供器
     */
    public static final ContextSource localLoader = new LocalContextProvider();

    /**
     * 用于加载动态模块上下文的提供器
     */
    public static final ContextSource remoteLoader = new FallbackContextProvider();

    /**
     * 应用程序上下文
     */
    public Context appContext;

    /**
     * 动态模块上下文
     */
    public volatile Context dynamicContext;

    /**
     * 动态模块代理
     */
    public volatile IInterface dynamicCreator;

    /**
     * 加载动态模块上下文
     *
     * @return 动态模块上下文，可能为 null
     */
    public Context loadDynamicContext() {
        // Only a non-null context is ever returned from the cache; a null result is stored but not
        // treated as cached, so the next call resolves again.
        if (dynamicContext != null) {
            return dynamicContext;
        }

        ContextSource loader = remoteLoader;
        Context context = getAppContext();
        // switchContext writes its decision into dynamicContext, which is why the field is
        // returned below rather than the resolver's result.
        switchContext(((RemoteContextProvider) loader).resolveContext(context, "huawei_module_mlkit_imgseg"), false);

        return dynamicContext;
    }

    /**
     * 获取模块代理
     *
     * @return 模块代理，可能为 null
     */
    public IInterface getDynamicCreator() {
        // Only a successful createDelegate call fills this cache, so earlier failures are retried
        // on each call.
        if (dynamicCreator != null) {
            return dynamicCreator;
        }
        Context dynamicContext = loadDynamicContext();
        ImageSegmentationCreator creator = null;
        if (dynamicContext == null) {
            return null;
        }

        try {
            ClassLoader classLoader = dynamicContext.getClassLoader();
            // The class comes from whichever context switchContext chose, so it is either the
            // remote module's copy or the app's own bundled copy.
            Class<?> creatorClass = classLoader.loadClass("com.huawei.hms.mlkit.imgseg.Creator");
            IBinder binder = (IBinder) creatorClass.newInstance();
            int code = ImageSegmentationCreator.Stub.code;
            if (binder != null) {
                // By standard Binder behaviour, an in-process binder yields its local
                // implementation here; otherwise a Stub.Proxy wraps the binder for cross-process
                // calls.
                IInterface localInterface = binder.queryLocalInterface(
                    "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator");
                creator = localInterface != null && localInterface instanceof ImageSegmentationCreator
                    ? (ImageSegmentationCreator) localInterface
                    : new ImageSegmentationCreator.Stub.Proxy(binder);
            }

            dynamicCreator = creator.createDelegate();
        } catch (Exception e) {
            LogUtil.logError("AbstractInitializer", "getDynamicDelegate Exception e: " + e);
            // Forcing the switch moves dynamicContext to the app context when a local module
            // exists, so the next call loads the creator locally; this call returns whatever
            // dynamicCreator already holds.
            switchContext(dynamicContext, true);
        }
        return dynamicCreator;
    }

    /**
     * 获取模块加载错误bundle
     *
     * @return 加载错误信息，无错误时为 null
     */
    public synchronized Bundle getLoadExceptionBundle() {
        Bundle nativeExceptionBundle = null;
        Context context = this.dynamicContext;
        // A cached context means loading already succeeded, so there is no error bundle to report.
        if (context != null || localLoader == remoteLoader) {
            return null;
        }
        // A successful resolve here also means no error, and it refreshes dynamicContext as a side
        // effect.
        context = loadDynamicContext();
        if (context != null) {
            return null;
        }

        try {
            // The module is loaded again through DynamicModule only to capture the bundle carried
            // by a LoadingException; the context itself is not used.
            Context loadedContext = DynamicModule.load(getAppContext(), DynamicModule.NATIVE,
                "huawei_module_mlkit_imgseg").context;
        } catch (DynamicModule.LoadingException e) {
            LogUtil.logError("AbstractInitializer", "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
            nativeExceptionBundle = e.bundle;
        }
        // Stays null when the load above succeeds without throwing.
        return nativeExceptionBundle;
    }

    /**
     * 判断本地模块是否存在
     *
     * @return 本地模块版本大于 0 时为 true
     */
    public boolean isLocalModuleExisted() {
        // A version above 0 is taken to mean the module is bundled with the app.
        return DynamicModule.nativeGetVersion(getAppContext(), "huawei_module_mlkit_imgseg") > 0;
    }

    /**
     * 在动态模块上下文与完整 SDK 上下文之间选择，并保存结果
     */
    public final Context switchContext(Context moduleContext, boolean isForce) {
        final String name = "huawei_module_mlkit_imgseg";
        final String tag = "AbstractInitializer";

        // With null or the app context there is nothing to choose; storing null here clears the
        // cache so loadDynamicContext will try again.
        if (moduleContext == null || moduleContext == getAppContext()) {
            String contextLocation = moduleContext == null ? "NULL" : (moduleContext == getAppContext() ? "LOCAL" : "REMOTE");

            LogUtil.logWarning(tag, String.format(Locale.ENGLISH,
                "%s -> No need to switch because the context of the dynamic module is null or the context of full sdk", name));
            LogUtil.logWarning(tag, String.format(Locale.ENGLISH,
                "%s -> The context of the dynamic module belongs to %s", name, contextLocation));
            dynamicContext = moduleContext;

            return moduleContext;
        }

        boolean isCreatorClassRemote = false;
        try {
            ClassLoader moduleClassLoader = moduleContext.getClassLoader();
            String creatorClassName = "com.huawei.hms.mlkit.imgseg.Creator";
            Class<?> creatorClass = moduleClassLoader.loadClass(creatorClassName);
            ClassLoader creatorClassLoader = creatorClass.getClassLoader();
            // The creator counts as remote only when its defining class loader's class name
            // contains the checked package prefix; a ClassNotFoundException leaves it false.
            isCreatorClassRemote = creatorClassLoader != null && creatorClassLoader.getClass().getName().contains("com.huawei.hms");
        } catch (ClassNotFoundException e) {
            LogUtil.logError(tag, "isCreatorClassRemote ClassNotFoundException e: " + e);
        }

        boolean isLocalModuleExisted = isLocalModuleExisted();

        LogUtil.logWarning(tag, String.format(Locale.ENGLISH,
            "%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b",
            name, isForce, isCreatorClassRemote, isLocalModuleExisted));

        // Falling back needs both a reason (forced, or creator not remote) and a local module. For
        // example, isForce true with no local module keeps the remote context unchanged.
        if (isForce || !isCreatorClassRemote) {
            if (isLocalModuleExisted) {
                moduleContext = getAppContext();
                LogUtil.logWarning(tag, String.format(Locale.ENGLISH,
                    "%s -> Force to switch the context of the dynamic module to the context of full sdk", name));
            }
        }

        String contextDescription = moduleContext == null ? "NULL" : (moduleContext == getAppContext() ? "LOCAL" : "REMOTE");
        LogUtil.logWarning(tag, String.format(Locale.ENGLISH,
            "%s -> The context of the dynamic module belongs to %s", name, contextDescription));

        dynamicContext = moduleContext;
        return moduleContext;
    }

    /**
     * get application context
     */
    public Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            // Guards every path above, since they all start from the application context.
            throw new IllegalStateException("initial must be called first");
        }

        return context;
    }
}
