// Stand-in for the AMap 2D map SDK: a marker on the map, carrying an app object.
package com.amap.api.maps2d.model;

import com.amap.api.mapcore2d.MapMarker;

public final class Marker {
    private final MapMarker item;
    private Object object;

    public Marker(MapMarker item) {
        this.item = item;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public LatLng getPosition() {
        return item.getPosition();
    }

    public void setPosition(LatLng position) {
        if (item instanceof MarkerItem) {
            ((MarkerItem) item).position = position;
        }
    }
}
