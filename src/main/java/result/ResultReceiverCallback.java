package result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for delivering an int result code and an optional Bundle. The stub is the
 * receiving side: it registers itself under a fixed descriptor string and unpacks incoming
 * transactions into onResult. asInterface hands back the stub itself when the binder is local and
 * matches the descriptor, otherwise a proxy holding the remote binder, and null for a null binder.
 */
public interface ResultReceiverCallback extends IInterface {
    abstract class ResultReceiverStub extends Binder implements ResultReceiverCallback {

        public static class ResultReceiverProxy implements ResultReceiverCallback {
            public IBinder remote;

            public ResultReceiverProxy(IBinder remote){
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
            }
        }

        public static ResultReceiverCallback asInterface(IBinder obj) {
            if (obj != null) {
                IInterface localInfo = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
                // Guards against a local object that shares the descriptor but not this interface.
                if (localInfo == null || !(localInfo instanceof ResultReceiverCallback)) {
                    return new ResultReceiverProxy(obj);
                }
                return (ResultReceiverCallback) localInfo;
            }
            return null;
        }

        public ResultReceiverStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    // The parcel holds the result code, then a flag int; only a nonzero flag means
                    // a Bundle follows, otherwise onResult gets null.
                    onResult(data.readInt(), data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                case 1598968902:
                    // For this code the stub only writes its descriptor into the reply and does
                    // not call onResult.
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onResult(int i, Bundle bundle);
}
