// Stand-in for the Baidu map SDK's InfoWindow: only its click listener type is used (as a field).
package com.baidu.mapapi.map;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
    }
}
