/*
 * No-op Callback; because asBinder returns null, registering it through InvokeProxy writes a null
 * binder into the parcel.
 */
package push.aidl;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

/**
 * 空实现的回调，不做任何处理。
 */
public class EmptyCallback implements Callback {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void call(DataBuffer dataBuffer) {

    }
}
