// Stand-in for the AMap location SDK: a position fix with its city code and error state.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String cityCode;
    private final AMapLocException exception;

    public AMapLocation(String provider, String cityCode, int errorCode) {
        super(provider);
        this.cityCode = cityCode;
        this.exception = new AMapLocException(errorCode);
    }

    public String getCityCode() {
        return cityCode;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
