// Stand-in for the AMap search SDK: the bus line ridden in a transit step; it prints as its name.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RouteBusLineItem {
    private final String name;
    private final BusStationItem departure, arrival;
    private final List<BusStationItem> passStations = new ArrayList<BusStationItem>();

    RouteBusLineItem(String name, BusStationItem departure, BusStationItem arrival) {
        this.name = name;
        this.departure = departure;
        this.arrival = arrival;
    }

    public BusStationItem getDepartureBusStation() {
        return departure;
    }

    public BusStationItem getArrivalBusStation() {
        return arrival;
    }

    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    @Override
    public String toString() {
        return name;
    }
}
