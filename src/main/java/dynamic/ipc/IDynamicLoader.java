/*
 * Client side of a binder interface whose only call, loadModule, sends two object wrappers, a name
 * and an int flag to a remote service and returns an object wrapper. The proxy packs the arguments
 * into a Parcel and runs transaction 1, then turns the returned binder into a local wrapper or a
 * new proxy.
 */
package dynamic.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IDynamicLoader extends IInterface {

    abstract class DynamicLoaderStub extends Binder implements IDynamicLoader {

        public static class DynamicLoaderProxy implements IDynamicLoader {
            public IBinder remote;

            public DynamicLoaderProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IObjectWrapper loadModule(IObjectWrapper wrapper, String name, int flags, IObjectWrapper extra) {
                try {
                    IObjectWrapper obj;
                    IBinder binder;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The descriptor token goes first so the receiving side can check that the
                        // call targets this interface.
                        data.writeInterfaceToken("com.huawei.hms.feature.dynamic.IDynamicLoader");
                        // The cast is needed because only a Binder can be written as a strong
                        // binder; a null wrapper goes out as a null binder.
                        data.writeStrongBinder((IObjectWrapper.ObjectWrapperStub) wrapper);
                        data.writeString(name);
                        data.writeInt(flags);
                        data.writeStrongBinder((IObjectWrapper.ObjectWrapperStub) extra);
                        // Flag 0 makes this a blocking call that returns once the remote side has
                        // filled the reply.
                        remote.transact(1, data, reply, 0);
                        // Rethrows any exception that the remote side wrote into the reply, before
                        // the result is read.
                        reply.readException();
                        binder = reply.readStrongBinder();
                        int base = IObjectWrapper.ObjectWrapperStub.transactionBase;
                        if (binder == null) {
                            obj = null;
                        } else {
                            // A binder from this process returns its attached wrapper and is used
                            // directly; a remote binder yields null and gets wrapped in a proxy.
                            IInterface localInterface = binder.queryLocalInterface("com.huawei.hms.feature.dynamic.IObjectWrapper");
                            if (localInterface == null || !(localInterface instanceof IObjectWrapper)) {
                                obj = new IObjectWrapper.ObjectWrapperStub.ObjectWrapperProxy(binder);
                            } else {
                                obj = (IObjectWrapper) localInterface;
                            }
                        }
                        return obj;
                    } finally {
                        // Both parcels go back to the pool on every path, including when transact
                        // or a read throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        public static final int transactionBase;

        static {
            transactionBase = 0;
        }
    }

    IObjectWrapper loadModule(IObjectWrapper wrapper, String name, int flags, IObjectWrapper extra);
}
