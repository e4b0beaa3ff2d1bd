// Stand-in for the route overlay helpers that go with the Baidu map SDK: puts a route line on a
// BaiduMap as markers (start, end and each step's entrance) and a polyline, and fits the map to it.
package overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private RouteLine<? extends RouteStep> routeLine;
    /** The step entrance markers, in step order. */
    private final List<Overlay> stepMarkers = new ArrayList<Overlay>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
        this.routeLine = routeLine;
    }

    /** Null: the marker gets no icon of its own. */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    public BitmapDescriptor getEndIcon() {
        return null;
    }

    /** Called with the step index when a step marker is clicked; true consumes the click. */
    public boolean onRouteNodeClick(int index) {
        return false;
    }

    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = stepMarkers.indexOf(marker);
        return index >= 0 && onRouteNodeClick(index);
    }

    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        stepMarkers.clear();
        for (RouteStep step : routeLine.getAllStep()) {
            LatLng entrance = location(step.getEntrance());
            if (entrance != null) {
                stepMarkers.add(baiduMap.addOverlay(new MarkerOptions().position(entrance)));
            }
        }
        List<LatLng> points = points();
        if (points.size() >= 2) {
            baiduMap.addOverlay(new PolylineOptions().points(points));
        }
        LatLng start = location(routeLine.getStarting());
        if (start != null) {
            baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartIcon()));
        }
        LatLng end = location(routeLine.getTerminal());
        if (end != null) {
            baiduMap.addOverlay(new MarkerOptions().position(end).icon(getEndIcon()));
        }
    }

    /** Centres the map on the route at the largest zoom that shows all of it. */
    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points()) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    /** The start, each step's exit, and the end, leaving out unknown locations. */
    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<LatLng>();
        addPoint(points, location(routeLine.getStarting()));
        for (RouteStep step : routeLine.getAllStep()) {
            addPoint(points, location(step.getEntrance()));
            addPoint(points, location(step.getExit()));
        }
        addPoint(points, location(routeLine.getTerminal()));
        return points;
    }

    private static void addPoint(List<LatLng> points, LatLng point) {
        if (point != null && (points.isEmpty() || !same(points.get(points.size() - 1), point))) {
            points.add(point);
        }
    }

    private static boolean same(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    private static LatLng location(RouteNode node) {
        return node == null ? null : node.getLocation();
    }
}
