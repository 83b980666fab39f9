package com.amap.api.mapcore2d;

/**
 * A pending map message held by OverlayHolder.
 */
class MapMessage {
}
