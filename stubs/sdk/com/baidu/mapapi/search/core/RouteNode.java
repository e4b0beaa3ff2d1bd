// Stand-in for the Baidu map SDK's RouteNode: a named point of a route.
package com.baidu.mapapi.search.core;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;

/**
 * Not Parcelable in this stub, unlike the Baidu SDK's RouteNode; route classes write it through
 * write and read.
 */
public class RouteNode {
    private final String title;
    private final LatLng location;

    public RouteNode(String title, LatLng location) {
        this.title = title;
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }

    static void write(Parcel out, RouteNode node) {
        out.writeInt(node == null ? 0 : node.location == null ? 1 : 2);
        if (node != null) {
            out.writeString(node.title);
            if (node.location != null) {
                out.writeDouble(node.location.latitude);
                out.writeDouble(node.location.longitude);
            }
        }
    }

    static RouteNode read(Parcel in) {
        int kind = in.readInt();
        if (kind == 0) {
            return null;
        }
        String title = in.readString();
        LatLng location = kind == 2 ? new LatLng(in.readDouble(), in.readDouble()) : null;
        return new RouteNode(title, location);
    }
}
