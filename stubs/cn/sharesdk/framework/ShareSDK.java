// Stand-in for ShareSDK (Mob) (not served): no platform can be reached; see Platform.share.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
