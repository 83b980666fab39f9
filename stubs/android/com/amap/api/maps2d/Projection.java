// Stand-in for the AMap 2D map SDK: converts between map points and view pixels.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.mapcore2d.MapController;
import com.amap.api.mapcore2d.ScreenPoint;
import com.amap.api.maps2d.model.LatLng;

public class Projection {
    private final MapController controller;

    Projection(MapController controller) {
        this.controller = controller;
    }

    public Point toScreenLocation(LatLng latLng) {
        ScreenPoint p = new ScreenPoint();
        controller.latLngToScreen(latLng.latitude, latLng.longitude, p);
        return new Point(p.x, p.y);
    }
}
