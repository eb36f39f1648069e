/*
 * Binder interface whose one call asks the segmentation module for its detection delegate. A
 * caller wraps the remote binder in Proxy and calls createDelegate. The module side subclasses
 * Stub, whose onTransact answers that transaction with the binder of whatever createDelegate
 * returns. Both sides must agree on DESCRIPTOR and the transaction code.
 */
package common.segmentation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sdk.kit.core.common.internal.parcel.DetectService;

/**
 * Entry point of the segmentation module: creates the delegate that runs detection.
 */
public interface ImageSegmentationCreator extends IInterface {

    IInterface createDelegate() throws RemoteException;

    abstract class Stub extends Binder implements ImageSegmentationCreator {

        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator";

        public static final int code = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The parameter hides the field, hence Stub.code; any other code goes to Binder's
            // default handling.
            if (code != Stub.code) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a token other than DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            IInterface delegate = createDelegate();
            reply.writeNoException();
            // A null delegate is sent as a null binder, which Proxy turns back into null.
            reply.writeStrongBinder(delegate == null ? null : delegate.asBinder());
            return true;
        }

        public static class Proxy implements ImageSegmentationCreator {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IInterface createDelegate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception written by the other side before the reply is read.
                    reply.readException();
                    IBinder binder = reply.readStrongBinder();
                    // queryLocalInterface returns an object only when it lives in this process and
                    // attached itself under DetectService's token; otherwise the result is null.
                    return binder == null ? null : binder.queryLocalInterface(DetectService.DESCRIPTOR);
                } finally {
                    // Both parcels go back to the pool on every path, exceptions included.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
