// Stand-in for the Baidu location SDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;
    private final int locType;

    BDLocation(double latitude, double longitude, String city, String address, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres; a position given by the setting is exact. */
    public float getRadius() {
        return 0f;
    }

    public int getLocType() {
        return locType;
    }

    /** Null unless the option asked for the address. */
    public String getAddrStr() {
        return address;
    }

    /** Null unless the option asked for the address. */
    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + "," + city + "," + address + "]";
    }
}
