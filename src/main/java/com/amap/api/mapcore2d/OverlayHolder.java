/*
 * Collects map overlays in a copy-on-write list tied to one controller; only adding is exposed.
 */
package com.amap.api.mapcore2d;

import java.util.concurrent.CopyOnWriteArrayList;

class OverlayHolder {
    MapController controller;
    private CopyOnWriteArrayList<MapOverlay> overlays;
    private CopyOnWriteArrayList<MapMessage> messages;

    public OverlayHolder(MapController controller) {
        this.overlays = new CopyOnWriteArrayList();
        this.messages = new CopyOnWriteArrayList();
        this.controller = controller;
    }

    public void addOverlay(MapOverlay mapOverlay) {
        this.overlays.add(mapOverlay);
    }
}
