/*
 * Stand-in for the csj ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt here). A placeholder banner or
 * interstitial ad of the request's accepted express size (dp): render() reports success, the interstitial shows in a
 * dialog.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final View adView;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.adView = TTAdNative.placeholder(context, "AD", Color.rgb(0x15, 0x65, 0xC0));
        this.slot = slot;
        adView.setLayoutParams(new ViewGroup.LayoutParams(px(context, slot.getExpressViewAcceptedWidth()),
                px(context, slot.getExpressViewAcceptedHeight())));
    }

    private static int px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder has no dislike menu. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** The placeholder is no download ad. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Always answers the browser type in this stub, whereas the real SDK reports each ad's own
     * interaction type, such as download.
     */
    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_BROWSER;
    }

    /**
     * Always posts onRenderSuccess to the main thread with the accepted size in this stub, whereas
     * the real SDK can report onRenderFail.
     */
    public void render() {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(adView, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView, adView.getLayoutParams());
        dialog.show();
        listener.onAdShow(adView, getInteractionType());
    }
}
