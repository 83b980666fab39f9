package com.amap.api.mapcore2d;

/**
 * An overlay layer held by OverlayHolder.
 */
interface MapOverlay {
}
