/*
 * Keeps the map's markers in draw order, where later entries are drawn on top and are hit-tested
 * first, and tracks which marker owns the info window. Touch lookups walk the list from the end,
 * so the topmost marker wins, and a hit records an anchor at the top-centre of that marker's rect.
 * Drawing first re-anchors the info window for the selected marker, then draws each marker through
 * the shared controller. Showing and hiding the info window go through the controller, which also
 * reports whether a given marker's window is shown.
 */
package com.amap.api.mapcore2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MapOverlayImageView extends View {
    private MapMarker selectedItem;
    private ScreenPoint infoWindowAnchor;
    /**
     * Iterators of a CopyOnWriteArrayList work on a snapshot, so drawing can iterate while markers
     * are added or removed.
     */
    private CopyOnWriteArrayList<MapMarker> items = new CopyOnWriteArrayList();
    MapController controller;

    public MapOverlayImageView(Context context, AttributeSet attributeSet, MapController controller) {
        super(context, attributeSet);
        this.controller = controller;
    }

    public MapController getController(){
        return this.controller;
    }


    /**
     * Returns the first non-null marker whose id equals markerId, or null when nothing matches or
     * the list is empty.
     */
    public MapMarker findItemById(String markerId) throws RemoteException {
        Iterator iterator = this.items.iterator();
        MapMarker item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (MapMarker) iterator.next();
        } while (item == null || !item.getId().equals(markerId));

        return item;
    }

    protected int getItemCount() {
        return this.items.size();
    }

    /**
     * Each marker is destroyed before the list is emptied; a throwable is reported and swallowed,
     * so if a destroy fails the list is left uncleared.
     */
    public void clearItems() {
        try {
            if (this.items != null) {
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    MapMarker m = (MapMarker) iter.next();
                    m.destroy();
                }
                this.items.clear();
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "MapOverlayImageView", "clear");
        }

    }

    /**
     * Removing and re-adding moves the marker to the end, so it is drawn on top and is the first
     * candidate in hit tests; its info window is closed first.
     */
    public void bringItemToFront(MapMarker item) {
        this.closeInfoWindowFor(item);
        this.items.remove(item);
        this.items.add(item);
    }

    public boolean removeItem(MapMarker item) {
        this.closeInfoWindowFor(item);
        return this.items.remove(item);
    }

    /**
     * The item must already be in the list, since indexOf gives -1 otherwise; for [a, b, c] and
     * item a, index 0 and lastIndex 2 give [c, b, a].
     */
    public void swapWithLast(MapMarker item) {
        int index = this.items.indexOf(item);
        int lastIndex = this.items.size() - 1;
        this.items.set(index, this.items.get(lastIndex));
        this.items.set(lastIndex, item);
    }

    /**
     * The anchor is the top-centre of the marker's rect: left 100, width 40 and top 50 give (120,
     * 50).
     */
    public void showInfoWindow(MapMarker item) {
        if (this.infoWindowAnchor == null) {
            this.infoWindowAnchor = new ScreenPoint();
        }

        Rect rect = item.getRect();
        this.infoWindowAnchor = new ScreenPoint(rect.left + item.getWidth() / 2, rect.top);
        this.selectedItem = item;

        try {
            this.controller.showInfoWindow(this.getSelectedItem());
        } catch (RemoteException e) {
            ErrorReporter.report(e, "MapOverlayImageView", "showInfoWindow");
        }

    }

    /**
     * Hides the window only when the controller says this marker's window is shown, and only then
     * clears the selection.
     */
    public void closeInfoWindowFor(MapMarker item) {
        if (this.isInfoWindowShownFor(item)) {
            this.controller.hideInfoWindow();
            this.selectedItem = null;
        }

    }

    public boolean isInfoWindowShownFor(MapMarker item) {
        return this.controller.isInfoWindowShown(item);
    }

    /**
     * Re-anchoring runs before the markers are drawn, so the info window follows the selected
     * marker's current rect.
     */
    public void drawItems(Canvas canvas) {
        this.redrawInfoWindow();
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            MapMarker item = (MapMarker) iterator.next();
            item.draw(canvas,controller);
        }

    }

    /**
     * If the selected marker reports a view refresh, this returns without moving the anchor or
     * asking the controller to refresh.
     */
    private void redrawInfoWindow() {
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            MapMarker item = (MapMarker) iterator.next();
            if (this.selectedItem != null && this.selectedItem.getId().equals(item.getId())) {
                boolean hasViewRefresh = false;
                try {
                    hasViewRefresh = this.selectedItem.hasViewRefresh();
                } catch (RemoteException e) {
                    ErrorReporter.report(e, "MapOverlayImageView", "redrawInfoWindow");
                }
                if (hasViewRefresh) {
                    return;
                }

                Rect rect = item.getRect();
                this.infoWindowAnchor = new ScreenPoint(rect.left + item.getWidth() / 2, rect.top);
                this.controller.refreshInfoWindow();
            }
        }

    }

    public MapMarker getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Walks from last to first, so the topmost marker containing the touch point is returned; null
     * if none contains it.
     */
    public MapMarker findItemAt(MotionEvent event) {
        for (int i = this.items.size() - 1; i >= 0; --i) {
            MapMarker tmpItem = this.items.get(i);
            if (this.containsPoint(tmpItem.getRect(), (int) event.getX(), (int) event.getY())) {
                return tmpItem;
            }
        }

        return null;
    }

    /**
     * Errors are reported and logged, not rethrown.
     */
    public void destroy() {
        try {
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                MapMarker m = (MapMarker) iter.next();
                if (m != null) {
                    m.destroy();
                }
            }
            this.clearItems();

        } catch (Exception e) {
            ErrorReporter.report(e, "MapOverlayImageView", "destory");
            Log.d("amapApi", "MapOverlayImageView clear erro" + e.getMessage());
        }
    }

    /**
     * Same hit test as findItemAt, but also sets the selection and anchor; it does not show the
     * info window itself.
     */
    public boolean selectItemAt(MotionEvent event) {
        for (int i = this.items.size() - 1; i >= 0; --i) {
            MapMarker tmpItem = this.items.get(i);
            Rect hitRect = tmpItem.getRect();
            boolean contains = this.containsPoint(hitRect, (int) event.getX(), (int) event.getY());
            if (contains) {
                this.infoWindowAnchor = new ScreenPoint(hitRect.left + tmpItem.getWidth() / 2, hitRect.top);
                this.selectedItem = tmpItem;
                return contains;
            }
        }

        return false;
    }

    /**
     * Projects each marker's position to screen coordinates and keeps those inside the map's width
     * and height; Rect.contains excludes the right and bottom edges, so a point at x equal to the
     * width is left out.
     */
    public List<Marker> getMarkersInView() {
        List markers = new ArrayList();
        int top = 0;
        int left = 0;
        int right = controller.getMapWidth();
        int bottom = controller.getMapHeight();
        Rect rect = new Rect(left, top, right, bottom);
        ScreenPoint tmpPoint = new ScreenPoint();

        for (int i = 0; i < this.items.size(); ++i) {
            LatLng markerLatlng = this.items.get(i).getPosition();
            this.controller.latLngToScreen(markerLatlng.latitude, markerLatlng.longitude, tmpPoint);
            boolean contains = this.containsPoint(rect, tmpPoint.x, tmpPoint.y);
            if (contains) {
                markers.add(new Marker(this.items.get(i)));
            }
        }

        return markers;
    }

    public boolean containsPoint(Rect rect, int x, int y) {
        return rect.contains(x, y);
    }
}
