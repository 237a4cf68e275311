/*
 * Stand-in for the wall-ad SDK's floating ad view (a service, not rebuilt here): loadAd shows a plain placeholder
 * naming the ad slot.
 */
package com.lechuan.midunovel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class FoxWallView extends TextView {

    public FoxWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(int slotId, String userId) {
        setText("AD " + slotId);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
    }
}
