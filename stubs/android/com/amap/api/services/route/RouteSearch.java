// Stand-in for the AMap search SDK: route planning as a straight path from start to target (great-circle
// distance); results come back later on the main thread. Code 0 = success,
// 1 = missing points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
    private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final String city;

        /**
         * Mode and nightFlag are dropped here, so every bus query plans the same way; in the real
         * SDK they choose the bus strategy and whether night lines are included.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, passedBy, avoidPolygons and avoidRoad are dropped here, whereas the real SDK uses
         * them to route through the waypoints and around the avoided areas and road.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, java.util.List<LatLonPoint> passedBy,
                java.util.List<java.util.List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    /**
     * The context is ignored and no route service is contacted here, whereas the real AMap SDK
     * plans routes through AMap's online service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        final float d = distance(ft);
        handler.post(new Runnable() {
            public void run() {
                if (d < 0) {
                    listener.onBusRouteSearched(null, 1);
                    return;
                }
                RouteBusLineItem line = new RouteBusLineItem(query.city + "直达线路（" + instruction("乘车", ft, d) + "）",
                        new BusStationItem("起点"), new BusStationItem("终点"));
                listener.onBusRouteSearched(new BusRouteResult(ft.from, ft.to,
                        new BusPath(new BusStep(line))), 0);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        final float d = distance(ft);
        handler.post(new Runnable() {
            public void run() {
                if (d < 0) {
                    listener.onDriveRouteSearched(null, 1);
                    return;
                }
                listener.onDriveRouteSearched(new DriveRouteResult(ft.from, ft.to, new DrivePath(
                        new DriveStep(instruction("行驶", ft, d)))), 0);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        final float d = distance(ft);
        handler.post(new Runnable() {
            public void run() {
                if (d < 0) {
                    listener.onWalkRouteSearched(null, 1);
                    return;
                }
                listener.onWalkRouteSearched(new WalkRouteResult(ft.from, ft.to, new WalkPath(
                        new WalkStep(instruction("步行", ft, d)))), 0);
            }
        });
    }

    private static String instruction(String verb, FromAndTo ft, float d) {
        double lat1 = Math.toRadians(ft.from.getLatitude()), lat2 = Math.toRadians(ft.to.getLatitude());
        double dLng = Math.toRadians(ft.to.getLongitude() - ft.from.getLongitude());
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return "向" + DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8] + verb + Math.round(d) + "米到达终点";
    }

    /** Great-circle distance in metres, or -1 when a point is missing. */
    public static float distance(FromAndTo ft) {
        if (ft == null || ft.from == null || ft.to == null) {
            return -1;
        }
        return distance(ft.from.getLatitude(), ft.from.getLongitude(), ft.to.getLatitude(), ft.to.getLongitude());
    }

    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
