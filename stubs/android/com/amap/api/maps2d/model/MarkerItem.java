// Stand-in for the AMap 2D map SDK: the drawn part of a marker, an icon (or a plain dot) standing on its point.
package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.amap.api.mapcore2d.MapController;
import com.amap.api.mapcore2d.MapMarker;
import com.amap.api.mapcore2d.ScreenPoint;

public final class MarkerItem implements MapMarker {
    private static int count;
    private static final int DOT = 24;
    private final String id = "Marker" + (++count);
    private final MapController controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    LatLng position;
    /** The Marker handed out for this item; marker taps deliver it. */
    public Marker owner;

    public MarkerItem(Context context, MapController controller, MarkerOptions options) {
        this.controller = controller;
        this.position = options.getPosition();
        BitmapDescriptor icon = options.getIcon();
        bitmap = icon.resId != 0 ? BitmapFactory.decodeResource(context.getResources(), icon.resId) : null;
        paint.setColor(icon.color);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void destroy() {
    }

    @Override
    public Rect getRect() {
        ScreenPoint p = new ScreenPoint();
        if (position != null) {
            controller.latLngToScreen(position.latitude, position.longitude, p);
        }
        int w = getWidth(), h = bitmap != null ? bitmap.getHeight() : DOT;
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    @Override
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : DOT;
    }

    @Override
    public boolean hasViewRefresh() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapController controller) {
        if (position == null) {
            return;
        }
        Rect r = getRect();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, r.left, r.top, null);
        } else {
            // A descriptor without a resource draws a plain dot of DOT pixels here, where the SDK
            // draws its pin icon in that hue.
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), DOT / 2f, paint);
        }
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
