// Stand-in for the AMap navigation SDK: a drive route is the straight line from the first start to the
// first end point (40 km/h). Navigation moves the car along it in 20 steps of half a second, in either
// mode. All callbacks come later on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.RouteSearch;
import com.autonavi.tbt.g_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1, EmulatorNaviMode = 2;
    private static final int STEPS = 20;
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
    private AMapNaviPath path;
    private int step;

    /**
     * No listener ever gets onInitNaviSuccess or onInitNaviFailure here; the SDK reports one of
     * them once it has started up.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
            g_2.init(context);
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Way points and the strategy are ignored here; the SDK plans a road route that passes through
     * the way points.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            handler.post(new Runnable() {
                public void run() {
                    for (AMapNaviListener l : listeners) {
                        l.onCalculateRouteFailure(1);
                    }
                }
            });
            return false;
        }
        NaviLatLng s = from.get(0), e = to.get(0);
        float d = RouteSearch.distance(s.getLatitude(), s.getLongitude(), e.getLatitude(), e.getLongitude());
        path = new AMapNaviPath(s, e, Math.round(d), Math.round(d / (40 / 3.6f)));
        handler.post(new Runnable() {
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public boolean startNavi(final int type) {
        if (path == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(null);
        step = 0;
        handler.post(new Runnable() {
            public void run() {
                if (step == 0) {
                    for (AMapNaviListener l : listeners) {
                        l.onStartNavi(type);
                        l.onGetNavigationText(1, "开始导航，全程" + path.getAllLength() + "米");
                    }
                }
                double f = (double) step / STEPS;
                NaviLatLng s = path.getStartPoint(), e = path.getEndPoint();
                AMapNaviLocation location = new AMapNaviLocation(new NaviLatLng(
                        s.getLatitude() + (e.getLatitude() - s.getLatitude()) * f,
                        s.getLongitude() + (e.getLongitude() - s.getLongitude()) * f));
                AMapNaviInfo info = new AMapNaviInfo((int) (path.getAllLength() * (1 - f)),
                        (int) (path.getAllTime() * (1 - f)));
                for (AMapNaviListener l : listeners) {
                    l.onLocationChange(location);
                    l.onNaviInfoUpdated(info);
                }
                if (step++ < STEPS) {
                    handler.postDelayed(this, 500);
                    return;
                }
                for (AMapNaviListener l : listeners) {
                    l.onGetNavigationText(1, "到达目的地，本次导航结束");
                    l.onArriveDestination();
                    if (type == EmulatorNaviMode) {
                        l.onEndEmulatorNavi();
                    }
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }
}
