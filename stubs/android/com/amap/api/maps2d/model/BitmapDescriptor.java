// Stand-in for the AMap 2D map SDK: a marker icon, either a drawable resource or a plain dot colour.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final int resId;
    final int color;

    BitmapDescriptor(int resId, int color) {
        this.resId = resId;
        this.color = color;
    }
}
