/*
 * Base for a binder-backed object wrapper, plus a proxy that holds a remote binder. The stub
 * registers itself under its descriptor so that lookups in the same process find it, and it
 * answers the descriptor query itself.
 */
package dynamic.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IObjectWrapper extends IInterface {
    abstract class ObjectWrapperStub extends Binder implements IObjectWrapper {

        public ObjectWrapperStub() {
            super();
            // Registering here lets queryLocalInterface on this binder return the stub itself,
            // which lets the loader proxy use a local wrapper without a proxy.
            attachInterface(this, "com.huawei.hms.feature.dynamic.IObjectWrapper");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ObjectWrapperProxy implements IObjectWrapper {
            public IBinder remote;

            public ObjectWrapperProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // 1598968902 is the binder interface-descriptor query
            if (code == 1598968902) {
                reply.writeString("com.huawei.hms.feature.dynamic.IObjectWrapper");
                return true;
            }
            // Every other code goes to Binder's default handling, since this stub defines no calls
            // of its own.
            return super.onTransact(code, data, reply, flags);
        }

        public static final int transactionBase;

        static {
            transactionBase = 0;
        }
    }
}
