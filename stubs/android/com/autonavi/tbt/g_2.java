// Stand-in for the AMap navigation SDK's resource holder: the app's resources, once AMapNavi is set up.
package com.autonavi.tbt;

import android.content.Context;
import android.content.res.Resources;

public class g_2 {
    private static Resources resources;

    public static void init(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    public static Resources a() {
        return resources != null ? resources : Resources.getSystem();
    }
}
