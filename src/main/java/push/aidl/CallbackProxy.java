/*
 * Forwards Callback.call over a remote IBinder as a one-way transaction: the interface token, then
 * a presence flag, then the DataBuffer's contents if it is non-null. If transact returns false,
 * the call goes to CallbackStub's default implementation when one exists.
 */
package push.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class CallbackProxy implements Callback {
    public static Callback sDefaultImpl;
    public IBinder mRemote;

    public CallbackProxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public void call(DataBuffer dataBuffer) throws RemoteException {
        Parcel _data = Parcel.obtain();

        try {
            _data.writeInterfaceToken("cn.asus.push.IAIDLCallback");
            if (dataBuffer != null) {
                _data.writeInt(1);
                dataBuffer.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Code 1 equals IBinder.FIRST_CALL_TRANSACTION and flag 1 is FLAG_ONEWAY, so no reply
            // parcel is passed and remote exceptions never come back.
            if (!mRemote.transact(1, _data, null, 1)) {
                if (CallbackStub.getDefaultImpl() != null) {
                    CallbackStub.getDefaultImpl().call(dataBuffer);
                    return;
                }
            }
        } finally {
            // The finally block returns the pooled parcel even when transact throws
            // RemoteException.
            _data.recycle();
        }
    }
}
