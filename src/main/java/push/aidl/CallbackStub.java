package push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * The receiving side of Callback, paired with CallbackProxy as InvokeStub is with InvokeProxy.
 */
public abstract class CallbackStub extends Binder implements Callback {

    public static final String DESCRIPTOR = "cn.asus.push.IAIDLCallback";

    /** The code CallbackProxy sends its one-way call under. */
    public static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

    /**
     * The local object when the binder is in-process, else a proxy; null for a null binder.
     */
    public static Callback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localIInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (localIInterface instanceof Callback) {
            return (Callback) localIInterface;
        }
        return new CallbackProxy(iBinder);
    }

    public static Callback getDefaultImpl() {
        return CallbackProxy.sDefaultImpl;
    }

    public CallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code == TRANSACTION_call) {
            data.enforceInterface(DESCRIPTOR);
            call(data.readInt() != 0 ? (DataBuffer) DataBuffer.CREATOR.createFromParcel(data) : null);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
