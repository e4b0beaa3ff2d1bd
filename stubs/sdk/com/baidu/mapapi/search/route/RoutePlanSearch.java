// Stand-in for the Baidu map SDK's RoutePlanSearch. With no road or transit network here, each
// search answers from its two points: a route that runs from the start along the meridian to the
// end's latitude, then along the parallel to the end, one step per leg, with lengths measured on
// the sphere. Transit routes are walked (no lines are known). A point with no location gives
// RESULT_NOT_FOUND. Results reach the listener on the main thread, as the SDK's do.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS_METRES = 6371000;
    /** 4.5 km/h */
    private static final double WALKING_METRES_PER_SECOND = 1.25;
    /** 30 km/h */
    private static final double DRIVING_METRES_PER_SECOND = 30 / 3.6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener; results still pending are not delivered. */
    public void destroy() {
        listener = null;
    }

    /**
     * Returns true even when a point is missing, and the result holds at most one line, while the
     * SDK's search goes to Baidu's servers and can answer with several lines.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        List<Leg> legs = legs(option.from, option.to);
        final WalkingRouteResult result;
        if (legs == null) {
            result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<WalkingRouteLine>emptyList());
        } else {
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            for (int i = 0; i < legs.size(); i++) {
                Leg leg = legs.get(i);
                steps.add(new WalkingRouteLine.WalkingStep(leg.instruction("步行", i == legs.size() - 1), leg.entrance, leg.exit));
            }
            int distance = totalMetres(legs);
            WalkingRouteLine line = new WalkingRouteLine(legs.get(0).entrance, legs.get(legs.size() - 1).exit,
                    distance, seconds(distance, WALKING_METRES_PER_SECOND), steps);
            result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<Leg> legs = legs(option.from, option.to);
        final DrivingRouteResult result;
        if (legs == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<DrivingRouteLine>emptyList());
        } else {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            for (int i = 0; i < legs.size(); i++) {
                Leg leg = legs.get(i);
                steps.add(new DrivingRouteLine.DrivingStep(leg.instruction("驾车", i == legs.size() - 1), leg.entrance, leg.exit));
            }
            int distance = totalMetres(legs);
            DrivingRouteLine line = new DrivingRouteLine(legs.get(0).entrance, legs.get(legs.size() - 1).exit,
                    distance, seconds(distance, DRIVING_METRES_PER_SECOND), steps);
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /**
     * The city is never read here, though the SDK's transit search needs one to find its lines.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        List<Leg> legs = legs(option.from, option.to);
        final TransitRouteResult result;
        if (legs == null) {
            result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, Collections.<TransitRouteLine>emptyList());
        } else {
            List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
            for (int i = 0; i < legs.size(); i++) {
                Leg leg = legs.get(i);
                steps.add(new TransitRouteLine.TransitStep(leg.instruction("步行", i == legs.size() - 1), leg.entrance, leg.exit,
                        TransitRouteLine.TransitStep.TransitRouteStepType.WALKING, null));
            }
            int distance = totalMetres(legs);
            TransitRouteLine line = new TransitRouteLine(legs.get(0).entrance, legs.get(legs.size() - 1).exit,
                    distance, seconds(distance, WALKING_METRES_PER_SECOND), steps);
            result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    /** One straight leg of a route. */
    private static final class Leg {
        final RouteNode entrance;
        final RouteNode exit;
        final int metres;
        /** Compass direction of the leg, or null for a route that doesn't move. */
        final String direction;

        Leg(RouteNode entrance, RouteNode exit, int metres, String direction) {
            this.entrance = entrance;
            this.exit = exit;
            this.metres = metres;
            this.direction = direction;
        }

        /** For example 步行300米，朝北方向 or, on the last leg, 步行300米，朝东方向，到达终点. */
        String instruction(String mode, boolean last) {
            StringBuilder text = new StringBuilder(mode).append(metres).append("米");
            if (direction != null) {
                text.append("，朝").append(direction).append("方向");
            }
            if (last) {
                text.append("，到达终点");
            }
            return text.toString();
        }
    }

    /** Null when either node is missing or has no location. */
    private static List<Leg> legs(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        LatLng start = from.location;
        LatLng end = to.location;
        LatLng corner = new LatLng(end.latitude, start.longitude);
        RouteNode startNode = new RouteNode("起点", start);
        RouteNode endNode = new RouteNode("终点", end);
        RouteNode cornerNode = new RouteNode("", corner);
        int northSouth = metres(start, corner);
        int eastWest = metres(corner, end);
        double eastward = end.longitude - start.longitude;
        if (eastward > 180) {
            eastward -= 360;
        } else if (eastward < -180) {
            eastward += 360;
        }
        List<Leg> legs = new ArrayList<Leg>();
        if (northSouth > 0) {
            legs.add(new Leg(startNode, eastWest > 0 ? cornerNode : endNode, northSouth, end.latitude > start.latitude ? "北" : "南"));
        }
        if (eastWest > 0) {
            legs.add(new Leg(northSouth > 0 ? cornerNode : startNode, endNode, eastWest, eastward > 0 ? "东" : "西"));
        }
        if (legs.isEmpty()) {
            legs.add(new Leg(startNode, endNode, 0, null));
        }
        return legs;
    }

    /** Great-circle distance, rounded to whole metres. */
    private static int metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private static int totalMetres(List<Leg> legs) {
        int total = 0;
        for (Leg leg : legs) {
            total += leg.metres;
        }
        return total;
    }

    private static int seconds(int metres, double metresPerSecond) {
        return (int) Math.round(metres / metresPerSecond);
    }
}
