package com.jalnetec.nb.data;

/** Stands in for the nb SDK's detour avoid: a stretch of a route (start and length in metres). */
public class DetourAvoid {
    private final byte[] routeId;
    private double start;
    private double length;

    public DetourAvoid(byte[] routeId) {
        this.routeId = routeId;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getStart() {
        return start;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getLength() {
        return length;
    }

    public void setWantHistoricalTraffic(boolean want) {
    }

    public void setWantRealTimeTraffic(boolean want) {
    }
}
