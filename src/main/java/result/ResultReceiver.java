package result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result channel: writing it to a parcel stores a binder, and reading it back yields a
 * receiver whose field wraps that binder. When a result arrives on the binder,
 * ResultReceiverBinder either posts a ResultDelivery to the handler or calls onReceiveResult on
 * the calling thread; subclasses override onReceiveResult to act on results.
 */
public class ResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    public final Handler handler;
    public final boolean isLocal;
    public ResultReceiverCallback receiver;

    public class ResultDelivery implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultDelivery(int pResultCode, Bundle pResultData) {
            this.resultCode = pResultCode;
            this.resultData = pResultData;
        }

        @Override
        public void run() {
            onReceiveResult(this.resultCode, this.resultData);
        }
    }

    public class ResultReceiverBinder extends ResultReceiverCallback.ResultReceiverStub {
        public ResultReceiverBinder() {
        }

        @Override
        public void onResult(int resultCode, Bundle resultData) {
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultDelivery(resultCode, resultData));
                return;
            }
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Empty by default, so results are dropped unless a subclass overrides it.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ResultReceiver(Parcel in) {
        this.isLocal = false;
        this.handler = null;
        this.receiver = ResultReceiverCallback.ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Locking makes concurrent writes share one lazily created binder; an instance read from a
        // parcel already holds a receiver, so it passes on that same binder instead of creating
        // its own.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ResultReceiverBinder();
            }
            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }
}
