// Stand-in for the AMap navigation SDK: a calculated drive route (straight line, metres, seconds).
package com.amap.api.navi.model;

import java.util.Arrays;
import java.util.List;

public class AMapNaviPath {
    private final NaviLatLng start, end;
    private final int allLength, allTime;

    public AMapNaviPath(NaviLatLng start, NaviLatLng end, int allLength, int allTime) {
        this.start = start;
        this.end = end;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getStartPoint() {
        return start;
    }

    public NaviLatLng getEndPoint() {
        return end;
    }

    /**
     * Only the two end points here; the SDK's list holds the points along the planned road.
     */
    public List<NaviLatLng> getCoordList() {
        return Arrays.asList(start, end);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
