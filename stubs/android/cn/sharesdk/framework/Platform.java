// Stand-in for the ShareSDK sign-in/share SDK: a plain sign-in. showUser completes (action 8) later on the
// main thread with the identity in the system property "sharesdk.<platform name>.user" = "uid,nickname,gender"
// (default "<name>_10001,<name>用户,m").
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.name = name;
    }

    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        db.userId = db.userName = db.userGender = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; in ShareSDK, SSOSetting(true) turns off sign-in through the
     * installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                String[] v = System.getProperty("sharesdk." + name + ".user", name + "_10001," + name + "用户,m").split(",");
                db.userId = v[0].trim();
                db.userName = v.length > 1 ? v[1].trim() : "";
                db.userGender = v.length > 2 ? v[2].trim() : "";
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("gender", db.userGender);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }
}
