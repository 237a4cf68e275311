/*
 * Stand-in for the csj ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt here).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
