/*
 * Server-side Binder base for the Invoker service: subclasses implement sendBuffer and
 * registerCallback, and onTransact unmarshals incoming parcels into those calls. asInterface
 * returns the local object when the binder lives in this process, and otherwise wraps the binder
 * in an InvokeProxy. The parcel layout must match InvokeProxy exactly: the interface token, a
 * presence flag, an optional DataBuffer and, for registration, the callback binder.
 */
package push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public abstract class InvokeStub extends Binder implements Invoker {

    public static final String DESCRIPTOR = "cn.asus.push.IAIDLInvoke";

    public static final int TRANSACTION_sendBuffer = IBinder.FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

    /**
     * A null binder gives null. queryLocalInterface finds the object that the constructor attached
     * only when the binder is local, so calls within the same process skip parceling.
     */
    public static Invoker asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localIInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if ((localIInterface != null) && (localIInterface instanceof Invoker))
            return (Invoker) localIInterface;
        return new InvokeProxy(iBinder);
    }

    public static Invoker getDefaultImpl() {
        return InvokeProxy.sDefaultImpl;
    }

    /**
     * Only the first non-null implementation is stored; a later call or a null argument returns
     * false and leaves the stored value unchanged.
     */
    public static boolean setDefaultImpl(Invoker impl) {
        if ((InvokeProxy.sDefaultImpl == null) && (impl != null)) {
            InvokeProxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }

    public InvokeStub() {
        // Registers this object under DESCRIPTOR, so asInterface's queryLocalInterface can return
        // it directly.
        attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            // Answers the descriptor query that Binder.getInterfaceDescriptor issues on the client
            // side.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_sendBuffer: {
                // Throws SecurityException if the caller's token differs from DESCRIPTOR, before
                // any field is read.
                data.enforceInterface(DESCRIPTOR);
                DataBuffer buffer;
                // A zero flag means the proxy sent null; otherwise the DataBuffer's fields follow
                // in the parcel.
                if (data.readInt() != 0) {
                    buffer = (DataBuffer) DataBuffer.CREATOR.createFromParcel(data);
                } else {
                    buffer = null;
                }
                sendBuffer(buffer);
                // A reply is written because the proxy makes this call two-way and reads it with
                // readException.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                DataBuffer buffer;

                if (data.readInt() != 0) {
                    buffer = (DataBuffer) DataBuffer.CREATOR.createFromParcel(data);
                } else {
                    buffer = null;
                }

                // No reply is written, because the proxy sends registration one-way with a null
                // reply parcel.
                registerCallback(buffer, CallbackStub.asInterface(data.readStrongBinder()));
                return true;
            }
        }
    }
}
