package org.cocos2dx.lib.adapters;

import org.cocos2dx.lib.filter.Ration;

/**
 * A network's interstitial: loaded first, shown once isInstlLoaded reports true.
 */
public abstract class AdInstlAdapter {

    public abstract boolean isInstlLoaded();

    public abstract void loadAdInstl(Ration ration);

    public abstract void showAdInstl();
}
