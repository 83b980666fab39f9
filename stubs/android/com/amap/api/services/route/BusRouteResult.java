// Stand-in for the AMap search SDK: the bus paths found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult extends RouteResult {
    private final List<BusPath> paths = new ArrayList<BusPath>();

    BusRouteResult(LatLonPoint start, LatLonPoint target, BusPath path) {
        super(start, target);
        paths.add(path);
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
