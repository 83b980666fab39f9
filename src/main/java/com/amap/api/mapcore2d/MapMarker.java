package com.amap.api.mapcore2d;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

/**
 * A marker as the marker layer (MapOverlayImageView) sees it.
 */
public interface MapMarker {
    String getId();

    void destroy();

    /** Screen rectangle of the marker icon, used for hit tests. */
    Rect getRect();

    int getWidth();

    boolean hasViewRefresh() throws RemoteException;

    void draw(Canvas canvas, MapController controller);

    LatLng getPosition();
}
