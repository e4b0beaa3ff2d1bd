// Stand-in for the ASUS push SDK's DataBuffer: the parcelable message that the push.aidl binder
// interfaces pass; the app reads nothing from it, so it carries no fields.
package cn.asus.push;

import android.os.Parcel;
import android.os.Parcelable;

import push.aidl.DataBufferCreator;

public class DataBuffer implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DataBufferCreator();

    public DataBuffer(Parcel parcel) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
