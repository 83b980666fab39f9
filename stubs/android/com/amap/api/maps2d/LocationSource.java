// Stand-in for the AMap 2D map SDK: the source the map asks for the user's position.
package com.amap.api.maps2d;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
    }
}
