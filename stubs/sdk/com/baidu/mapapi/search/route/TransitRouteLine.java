// Stand-in for the Baidu map SDK's TransitRouteLine: a public transport route and its steps
// (walking, bus or subway).
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static final Parcelable.Creator<TransitRouteLine> CREATOR = new Parcelable.Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            return new TransitRouteLine(in);
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };

    TransitRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<TransitStep> steps) {
        super(starting, terminal, distance, duration, steps);
    }

    private TransitRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected TransitStep readStep(Parcel in) {
        return new TransitStep(in);
    }

    public static class TransitStep extends RouteStep {
        /**
         * The SDK spells the walking value WAKLING, so code written against this stub's WALKING
         * will not compile with the real library.
         */
        public enum TransitRouteStepType {
            BUSLINE,
            SUBWAY,
            WALKING
        }

        private final TransitRouteStepType stepType;
        /** Null on a walking step. */
        private final VehicleInfo vehicleInfo;

        TransitStep(String instructions, RouteNode entrance, RouteNode exit, TransitRouteStepType stepType, VehicleInfo vehicleInfo) {
            super(instructions, entrance, exit);
            this.stepType = stepType;
            this.vehicleInfo = vehicleInfo;
        }

        TransitStep(Parcel in) {
            super(in);
            stepType = TransitRouteStepType.valueOf(in.readString());
            vehicleInfo = in.readInt() == 0 ? null : new VehicleInfo(in.readString(), in.readInt());
        }

        @Override
        protected void writeToParcel(Parcel out) {
            super.writeToParcel(out);
            out.writeString(stepType.name());
            out.writeInt(vehicleInfo == null ? 0 : 1);
            if (vehicleInfo != null) {
                out.writeString(vehicleInfo.getTitle());
                out.writeInt(vehicleInfo.getPassStationNum());
            }
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
