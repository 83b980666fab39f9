/*
 * Keeps a camera (centre, zoom, view size) and converts between latitude/longitude and view pixels
 * through Web Mercator coordinates normalised to 0..1; worldX and worldY project, and lat inverts.
 * Markers live in a MapOverlayImageView whose onDraw calls drawItems. Each centre, zoom, marker or
 * info-window change invalidates that view. Call setSize before projecting or fitting, since width
 * and height start at 0.
 */
package com.amap.api.mapcore2d;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Camera, projection and marker layer of a 2D map view. Web Mercator: at zoom z the world is
 * 256 * 2^z pixels wide; the camera centre is drawn at the middle of the view.
 */
public class MapController {
    private final MapOverlayImageView layer;
    private int width, height;
    private double centerLat = 39.90923, centerLng = 116.397428;
    private float zoom = 10;
    private MapMarker infoWindowItem;

    public MapController(Context context) {
        layer = new MapOverlayImageView(context, null, this) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawItems(canvas);
            }
        };
    }

    public View getLayer() {
        return layer;
    }

    public void addItem(MapMarker item) {
        layer.bringItemToFront(item);
        layer.invalidate();
    }

    public void clear() {
        layer.clearItems();
        layer.invalidate();
    }

    public MapMarker findItemAt(MotionEvent event) {
        return layer.findItemAt(event);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCenter(double lat, double lng, float zoom) {
        centerLat = lat;
        centerLng = lng;
        // Zoom is clamped to 3..19, the same bounds as the loop in fit.
        this.zoom = Math.max(3, Math.min(19, zoom));
        layer.invalidate();
    }

    /** Centres on the box and picks the largest zoom that shows it inside the padding. */
    public void fit(double south, double west, double north, double east, int padding) {
        // Padded view size in pixels, at least 1, so a tiny or unset view still gets a zoom (3).
        double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
        double dx = (worldX(east) - worldX(west)) * 256, dy = (worldY(south) - worldY(north)) * 256;
        float z = 19;
        // Each step halves the box's pixel size. A box 1 degree wide has dx = 256/360 ≈ 0.711.
        // With width 800 and padding 60 (w = 680), zoom 10 gives 728 px, which is too wide; zoom 9
        // gives 364, which fits if dy fits as well.
        while (z > 3 && (dx * Math.pow(2, z) > w || dy * Math.pow(2, z) > h)) {
            z--;
        }
        // The latitude centre is taken midway in projected space, not in degrees, so it lands at
        // the box's visual middle.
        setCenter(lat((worldY(south) + worldY(north)) / 2), (west + east) / 2, z);
    }

    public int getMapWidth() {
        return width;
    }

    public int getMapHeight() {
        return height;
    }

    public void latLngToScreen(double lat, double lng, ScreenPoint out) {
        double scale = 256 * Math.pow(2, zoom);
        out.x = (int) Math.round((worldX(lng) - worldX(centerLng)) * scale + width / 2.0);
        out.y = (int) Math.round((worldY(lat) - worldY(centerLat)) * scale + height / 2.0);
    }

    /** Returns {latitude, longitude} of a view pixel. */
    public double[] screenToLatLng(int x, int y) {
        double scale = 256 * Math.pow(2, zoom);
        double wx = worldX(centerLng) + (x - width / 2.0) / scale;
        double wy = worldY(centerLat) + (y - height / 2.0) / scale;
        return new double[] { lat(wy), wx * 360 - 180 };
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        // Latitude is clamped to ±85 degrees so the log stays finite. North gives smaller y, and
        // the equator gives 0.5.
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double lat(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    public void showInfoWindow(MapMarker item) throws android.os.RemoteException {
        infoWindowItem = item;
        layer.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowItem = null;
        layer.invalidate();
    }

    public boolean isInfoWindowShown(MapMarker item) {
        return item != null && item == infoWindowItem;
    }

    public void refreshInfoWindow() {
        layer.invalidate();
    }
}
