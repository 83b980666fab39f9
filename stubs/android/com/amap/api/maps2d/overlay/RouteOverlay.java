// Stand-in for the AMap 2D map SDK: draws a planned route (start dot, end dot, the path line) and fits the camera to it.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    private final AMap aMap;
    private final LatLng start, target;
    private final int color;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint target, int color) {
        this.aMap = aMap;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.target = new LatLng(target.getLatitude(), target.getLongitude());
        this.color = color;
    }

    public void addToMap() {
        line = aMap.addPolyline(new PolylineOptions().add(start, target).color(color));
        markers.add(aMap.addMarker(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        markers.add(aMap.addMarker(new MarkerOptions().position(target)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
    }

    /** The stand-in's markers cannot be taken off one by one, so the whole map is cleared of them. */
    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        if (!markers.isEmpty()) {
            aMap.clear();
            markers.clear();
        }
    }

    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(target).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }
}
