// Stand-in for the Baidu map SDK's WalkingRouteLine: a walking route and its steps.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static final Parcelable.Creator<WalkingRouteLine> CREATOR = new Parcelable.Creator<WalkingRouteLine>() {
        @Override
        public WalkingRouteLine createFromParcel(Parcel in) {
            return new WalkingRouteLine(in);
        }

        @Override
        public WalkingRouteLine[] newArray(int size) {
            return new WalkingRouteLine[size];
        }
    };

    WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<WalkingStep> steps) {
        super(starting, terminal, distance, duration, steps);
    }

    private WalkingRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected WalkingStep readStep(Parcel in) {
        return new WalkingStep(in);
    }

    /**
     * Adds nothing to RouteStep in this stub, while the SDK's walking step also gives a direction
     * and entrance and exit instructions.
     */
    public static class WalkingStep extends RouteStep {
        WalkingStep(String instructions, RouteNode entrance, RouteNode exit) {
            super(instructions, entrance, exit);
        }

        WalkingStep(Parcel in) {
            super(in);
        }
    }
}
