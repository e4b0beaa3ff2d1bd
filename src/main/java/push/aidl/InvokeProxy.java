/*
 * Client-side proxy that marshals Invoker calls across a remote IBinder under
 * InvokeStub.DESCRIPTOR, using the same transaction codes and field order that
 * InvokeStub.onTransact reads. sendBuffer is a two-way call whose reply is checked for a remote
 * exception, while registerCallback is one-way and also carries the callback's binder. When
 * transact returns false, each method hands the call to InvokeStub.getDefaultImpl, which reads
 * this class's sDefaultImpl field, if that field has been set.
 */
package push.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class InvokeProxy implements Invoker {
    public IBinder mRemote;

    public InvokeProxy(IBinder iBinder) {
        mRemote = iBinder;
    }


    public IBinder asBinder() {
        return mRemote;
    }

    public void sendBuffer(DataBuffer data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(InvokeStub.DESCRIPTOR);
            // Flag 1 or 0 precedes the buffer so the stub's readInt check can rebuild a null
            // argument as null.
            if (data != null) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (!mRemote.transact(InvokeStub.TRANSACTION_sendBuffer, _data, _reply, 0)) {
                if (InvokeStub.getDefaultImpl() != null) {
                    InvokeStub.getDefaultImpl().sendBuffer(data);
                    return;
                }
            }
            // Rethrows any exception the remote side wrote; on success the stub writes
            // writeNoException, so this returns normally.
            _reply.readException();
        } finally {
            // Both parcels are recycled in finally, including on the fallback path, which returns
            // early.
            _reply.recycle();
            _data.recycle();
        }
    }

    public void registerCallback(DataBuffer data, Callback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvokeStub.DESCRIPTOR);
            if (data != null) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            IBinder callbackBinder;
            // A null callback becomes a null binder rather than a NullPointerException from
            // asBinder.
            if (callback != null) {
                callbackBinder = callback.asBinder();
            } else {
                callbackBinder = null;
            }
            _data.writeStrongBinder(callbackBinder);
            // Flag 1 is FLAG_ONEWAY: the call does not block and the reply is null, so failures on
            // the remote side are not reported here.
            if (!mRemote.transact(InvokeStub.TRANSACTION_registerCallback, _data, null, 1)) {
                if (InvokeStub.getDefaultImpl() != null) {
                    InvokeStub.getDefaultImpl().registerCallback(data, callback);
                    return;
                }
            }

        } finally {
            _data.recycle();
        }
    }

    /**
     * Fallback Invoker, read by InvokeStub.getDefaultImpl and filled at most once through
     * InvokeStub.setDefaultImpl.
     */
    public static Invoker sDefaultImpl;
}
