// Stand-in for the AMap 3D map SDK: keeps camera, markers and lines; the stand-in map does not render them.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> lines = new CopyOnWriteArrayList<Polyline>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 15, 0, 0);

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, lines);
        lines.add(line);
        return line;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }
}
