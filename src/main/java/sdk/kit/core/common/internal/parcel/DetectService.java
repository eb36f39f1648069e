/*
 * DESCRIPTOR is the token ImageSegmentationCreator.Proxy looks up to find this delegate locally;
 * detect runs one segmentation.
 */
package sdk.kit.core.common.internal.parcel;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The segmentation delegate created by the loaded module.
 */
public interface DetectService extends IInterface {

    String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDelegate";

    DetectBundle detect(Bundle settings, DetectParams params, DetectRequest request) throws RemoteException;
}
