// Stand-in for the AMap search SDK: the walk paths found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths = new ArrayList<WalkPath>();

    WalkRouteResult(LatLonPoint start, LatLonPoint target, WalkPath path) {
        super(start, target);
        paths.add(path);
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
