// Stand-in for the Baidu map SDK's MapStatus: the zoom level and centre the map shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final float zoom;
    /** Null until something centres the map. */
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    /** Metres on the ground that one pixel covers at this zoom, on the Web Mercator grid. */
    double metresPerPixel() {
        double latitude = target == null ? 0 : target.latitude;
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137 / (256 * Math.pow(2, zoom));
    }
}
