// Stand-in for the Baidu map SDK's RouteLine: a route from a starting node to a terminal node, its
// steps, total distance (metres) and duration (seconds); parcelable so a screen can hand it on.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;
    private final List<T> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, int distance, int duration, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    protected RouteLine(Parcel in) {
        starting = RouteNode.read(in);
        terminal = RouteNode.read(in);
        distance = in.readInt();
        duration = in.readInt();
        int count = in.readInt();
        steps = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            steps.add(readStep(in));
        }
    }

    /** Reads one step written by the step's writeToParcel. */
    protected abstract T readStep(Parcel in);

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RouteNode.write(out, starting);
        RouteNode.write(out, terminal);
        out.writeInt(distance);
        out.writeInt(duration);
        out.writeInt(steps.size());
        for (T step : steps) {
            step.writeToParcel(out);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
