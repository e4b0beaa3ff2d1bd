// Stand-in for the Baidu map SDK's RouteStep: one step of a route line, from its entrance to its
// exit, with the instruction text that the route screens list.
package com.baidu.mapapi.search.core;

import android.os.Parcel;

public abstract class RouteStep {
    private final String instructions;
    private final RouteNode entrance;
    private final RouteNode exit;

    protected RouteStep(String instructions, RouteNode entrance, RouteNode exit) {
        this.instructions = instructions;
        this.entrance = entrance;
        this.exit = exit;
    }

    protected RouteStep(Parcel in) {
        instructions = in.readString();
        entrance = RouteNode.read(in);
        exit = RouteNode.read(in);
    }

    protected void writeToParcel(Parcel out) {
        out.writeString(instructions);
        RouteNode.write(out, entrance);
        RouteNode.write(out, exit);
    }

    public String getInstructions() {
        return instructions;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }
}
