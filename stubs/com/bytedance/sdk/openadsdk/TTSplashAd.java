/*
 * Stand-in for the csj ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt here). A placeholder splash ad that
 * fills its parent and reports onAdTimeOver after a short display.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {
    static final long DISPLAY_MILLIS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View splashView;

    TTSplashAd(Context context) {
        splashView = TTAdNative.placeholder(context, "AD", Color.rgb(0x2E, 0x7D, 0x32));
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_BROWSER;
    }

    /** The placeholder is no download ad. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        TTAdNative.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, DISPLAY_MILLIS);
    }
}
