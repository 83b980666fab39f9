// Stand-in for the AMap 2D map SDK: the map controller behind a MapView (markers, lines, camera, location layer, taps).
package com.amap.api.maps2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.mapcore2d.MapController;
import com.amap.api.mapcore2d.MapMarker;
import com.amap.api.mapcore2d.ScreenPoint;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerItem;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lines and markers are kept in lists and drawn over the view, and taps reach the listeners; the
 * UiSettings it hands out only store their flags, where the SDK shows or hides the matching map
 * controls.
 */
public final class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final View view;
    private final MapController controller;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> lines = new CopyOnWriteArrayList<Polyline>();
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled, sourceActive;
    private CameraUpdate pending;

    AMap(View view, MapController controller) {
        this.view = view;
        this.controller = controller;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Enabling the location layer asks the source for positions; disabling stops it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            resume();
        } else {
            pause();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** A null point is ignored; a box waits until the view has a size. */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null && controller.getMapWidth() == 0) {
            pending = update;
        } else if (update.bounds != null) {
            controller.fit(update.bounds.southwest.latitude, update.bounds.southwest.longitude,
                    update.bounds.northeast.latitude, update.bounds.northeast.longitude, update.padding);
        } else if (update.target != null) {
            controller.setCenter(update.target.latitude, update.target.longitude, update.zoom);
        }
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        MarkerItem item = new MarkerItem(view.getContext(), controller, options);
        item.owner = new Marker(item);
        controller.addItem(item);
        markers.add(item.owner);
        return item.owner;
    }

    /** The markers whose points lie inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> l = new ArrayList<Marker>();
        ScreenPoint p = new ScreenPoint();
        for (Marker m : markers) {
            controller.latLngToScreen(m.getPosition().latitude, m.getPosition().longitude, p);
            if (p.x >= 0 && p.y >= 0 && p.x < controller.getMapWidth() && p.y < controller.getMapHeight()) {
                l.add(m);
            }
        }
        return l;
    }

    public Projection getProjection() {
        return new Projection(controller);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, lines, view);
        lines.add(line);
        view.invalidate();
        return line;
    }

    /** Removes markers and lines; the location dot stays. */
    public void clear() {
        controller.clear();
        markers.clear();
        lines.clear();
        view.invalidate();
    }

    void resume() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            // The listener handed to the source has no methods, so the source can never report a
            // position back and no location dot moves here; in the SDK this listener takes each
            // new location.
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
            });
        }
    }

    void pause() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    void sizeChanged(boolean first) {
        if (pending != null) {
            CameraUpdate update = pending;
            pending = null;
            moveCamera(update);
        }
        if (first && mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void tap(MotionEvent event) {
        MapMarker item = controller.findItemAt(event);
        if (item instanceof MarkerItem) {
            if (markerClickListener != null) {
                // The listener's return value is ignored here; in the SDK, returning false lets
                // the map go on with its default handling of the marker tap.
                markerClickListener.onMarkerClick(((MarkerItem) item).owner);
            }
        } else if (mapClickListener != null) {
            double[] p = controller.screenToLatLng((int) event.getX(), (int) event.getY());
            mapClickListener.onMapClick(new LatLng(p[0], p[1]));
        }
    }

    void draw(Canvas canvas) {
        ScreenPoint a = new ScreenPoint(), b = new ScreenPoint();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : lines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                controller.latLngToScreen(points.get(i - 1).latitude, points.get(i - 1).longitude, a);
                controller.latLngToScreen(points.get(i).latitude, points.get(i).longitude, b);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
    }
}
