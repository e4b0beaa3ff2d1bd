// Stand-in for the Baidu location SDK's BDLocationListener: receives LocationClient fixes (null
// when there is no fix).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
