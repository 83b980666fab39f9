// Stand-in for the AMap 3D map SDK: a marker; its state is kept, the stand-in map does not render it.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private boolean visible = true, flat;
    private float rotateAngle;
    private int pixelX = -1, pixelY = -1;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.position;
        flat = options.flat;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixelX = pixelY = -1;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Pins the marker to a screen pixel instead of a map point. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
