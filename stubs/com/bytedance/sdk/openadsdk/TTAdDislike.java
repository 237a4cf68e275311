/*
 * Stand-in for the csj ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt here). The dislike menu's callback.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
