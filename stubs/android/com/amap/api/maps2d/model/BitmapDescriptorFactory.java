// Stand-in for the AMap 2D map SDK: makes marker icons.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0, HUE_GREEN = 120;

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, Color.RED);
    }

    /** A plain dot of the given hue (0..360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, Color.HSVToColor(new float[] { hue, 1f, 0.9f }));
    }
}
