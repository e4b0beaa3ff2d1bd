/*
 * Parcelable.Creator that rebuilds a DataBuffer through its Parcel constructor and allocates typed
 * DataBuffer arrays for bulk unmarshalling.
 */
package push.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import cn.asus.push.DataBuffer;

public final class DataBufferCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DataBuffer(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataBuffer[size];
    }
}
