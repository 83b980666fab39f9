/*
 * Android Service with no binding support: onBind returns null, so a bind request gets no IBinder.
 */
package com.dalnonor.sgccservice.minterface;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Mservice extends Service {
    public Mservice() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
