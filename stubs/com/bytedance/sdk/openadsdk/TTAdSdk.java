/*
 * Stand-in for the csj ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt here). It answers on the main
 * thread after each call: an empty code id gets onError, any other a plain placeholder ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init app " + config.appId + " (" + config.appName + ")");
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
