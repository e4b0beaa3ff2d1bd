// Stand-in for the Baidu map SDK's DrivingRouteLine: a driving route and its steps.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static final Parcelable.Creator<DrivingRouteLine> CREATOR = new Parcelable.Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<DrivingStep> steps) {
        super(starting, terminal, distance, duration, steps);
    }

    private DrivingRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected DrivingStep readStep(Parcel in) {
        return new DrivingStep(in);
    }

    /**
     * Adds nothing to RouteStep in this stub, while the SDK's driving step also reports a
     * direction and the number of turns.
     */
    public static class DrivingStep extends RouteStep {
        DrivingStep(String instructions, RouteNode entrance, RouteNode exit) {
            super(instructions, entrance, exit);
        }

        DrivingStep(Parcel in) {
            super(in);
        }
    }
}
