// Stand-in for the AMap search SDK: a bus stop.
package com.amap.api.services.route;

public class BusStationItem {
    private final String name;

    BusStationItem(String name) {
        this.name = name;
    }

    public String getBusStationName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
