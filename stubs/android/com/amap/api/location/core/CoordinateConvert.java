// Stand-in for the AMap location SDK: GPS to map coordinates. The stand-in map and location share one
// coordinate system, so the point is kept as it is.
package com.amap.api.location.core;

public class CoordinateConvert {
    public static GeoPoint fromGpsToAMap(double latitude, double longitude) {
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
