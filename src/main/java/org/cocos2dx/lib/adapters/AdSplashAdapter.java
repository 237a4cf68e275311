package org.cocos2dx.lib.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.filter.Ration;

/**
 * A network's splash ad, shown in the splash screen's ad layout; afterwards the app moves on to nextClass.
 */
public abstract class AdSplashAdapter {

    public abstract void showSplash(Ration ration, Class<Activity> nextClass, RelativeLayout layout);
}
