// Stand-in for the AMap location SDK (a device): the position comes from the system property
// "amap.location" = "latitude,longitude[,cityCode]" (default a fixed point in Beijing; an empty value
// gives a failed fix, error 12) and is delivered later on the main thread: once for minTime <= 0, else
// every minTime ms until removed.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    static final String DEFAULT_LOCATION = "39.90923,116.397428,010";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        this.listener = listener;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (LocationManagerProxy.this.listener != listener) {
                    return;
                }
                String[] v = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
                AMapLocation location = new AMapLocation("lbs", v.length > 2 ? v[2].trim() : "", v.length > 1 ? 0 : 12);
                if (v.length > 1) {
                    location.setLatitude(Double.parseDouble(v[0].trim()));
                    location.setLongitude(Double.parseDouble(v[1].trim()));
                }
                location.setTime(System.currentTimeMillis());
                listener.onLocationChanged(location);
                if (minTime > 0) {
                    handler.postDelayed(this, minTime);
                }
            }
        }, 500);
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setGpsEnable(boolean enable) {
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** The same as destroy(); both spellings are in use. */
    public void destory() {
        destroy();
    }
}
