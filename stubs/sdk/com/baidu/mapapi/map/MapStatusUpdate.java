// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of zoom and/or centre, applied to
// the MapStatus kept in memory (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final Float zoom;
    private final LatLng target;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(Float zoom, LatLng target, LatLngBounds bounds, int width, int height) {
        this.zoom = zoom;
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /**
     * Bounds are centred and given the largest zoom at which they fit the area (the map view's
     * own size when the update gives none); with no area known the zoom is kept.
     */
    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight) {
        if (bounds == null) {
            float z = zoom == null ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
            return new MapStatus(z, target == null ? current.target : target);
        }
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        LatLng centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        int w = width > 0 ? width : viewWidth;
        int h = height > 0 ? height : viewHeight;
        if (w <= 0 || h <= 0) {
            return new MapStatus(current.zoom, centre);
        }
        double dx = (ne.longitude - sw.longitude) / 360;
        double dy = Math.abs(mercatorY(sw.latitude) - mercatorY(ne.latitude));
        double z = MAX_ZOOM;
        if (dx > 0) {
            z = Math.min(z, log2(w / (256 * dx)));
        }
        if (dy > 0) {
            z = Math.min(z, log2(h / (256 * dy)));
        }
        return new MapStatus((float) Math.max(MIN_ZOOM, z), centre);
    }

    /** Fraction of the world's height from the top, on the Web Mercator grid. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
