package org.cocos2dx.lib.adapters;

import org.cocos2dx.lib.filter.Ration;

/**
 * A network's reward video; getRewardVideoStatus gives one of the AdConstants.LOAD_REWARD_VIDEO_* states.
 */
public abstract class AdRewardVideoAdapter {

    public abstract int getRewardVideoStatus();

    public abstract void loadRewardVideo(Ration ration);

    public abstract void showRewardVideo();
}
