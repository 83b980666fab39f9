package com.amap.api.mapcore2d;

/**
 * A pixel position on the map view.
 */
public class ScreenPoint {
    public int x;
    public int y;

    public ScreenPoint() {
    }

    public ScreenPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
