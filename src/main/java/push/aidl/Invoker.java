/*
 * Binder interface for the push service: sendBuffer passes a DataBuffer, and registerCallback
 * supplies a Callback together with a DataBuffer.
 */
package push.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface Invoker extends IInterface {
    void sendBuffer(DataBuffer data) throws RemoteException;

    void registerCallback(DataBuffer dataBuffer, Callback callback) throws RemoteException;
}
