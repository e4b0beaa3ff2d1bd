/*
 * Binder interface whose single method hands a DataBuffer to the implementing side.
 */
package push.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface Callback extends IInterface {
    void call(DataBuffer dataBuffer) throws RemoteException;
}
