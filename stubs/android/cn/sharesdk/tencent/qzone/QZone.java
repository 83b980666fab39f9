// Stand-in for the ShareSDK sign-in/share SDK: the QQ (QZone) platform.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public QZone(Context context) {
        super(context, "QZone");
    }
}
