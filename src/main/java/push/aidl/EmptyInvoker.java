/*
 * No-op Invoker: asBinder returns null, and sendBuffer and registerCallback ignore their arguments
 * without ever throwing RemoteException.
 */
package push.aidl;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

/**
 * @see EmptyCallback
 */
public class EmptyInvoker implements Invoker {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void sendBuffer(DataBuffer data) {

    }

    @Override
    public void registerCallback(DataBuffer dataBuffer, Callback callback) {
    }
}
