// Stand-in for the AMap search SDK: one transit step; a step without a bus line is a walk.
package com.amap.api.services.route;

public class BusStep {
    private final RouteBusLineItem busLine;

    BusStep(RouteBusLineItem busLine) {
        this.busLine = busLine;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }
}
