// Stand-in for the AMap search SDK: the drive paths found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths = new ArrayList<DrivePath>();

    DriveRouteResult(LatLonPoint start, LatLonPoint target, DrivePath path) {
        super(start, target);
        paths.add(path);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
