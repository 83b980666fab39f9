// Stand-in for the AMap 2D map SDK: map controls. The stand-in map shows no controls, so the settings are only kept.
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean scaleControls, compass, zoomControls, myLocationButton;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
