/*
 * Loads and plays reward videos from the ad SDK. It keeps a status and reports it to
 * FilterMgr.loadRewardVideoCallback on each change: LOADING when a request starts, SUCCESS or FAIL
 * from the load callbacks, and UNSTART again once a reward result is known. Request settings come
 * from AdConstants, not from the ration. showRewardVideo plays the stored ad. The reward result
 * reaches showRewardVideoCallback either from the SDK's verification or, when the video closes or
 * fails first, as an unrewarded result. This object listens to loading, interaction and download
 * events.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.lib.adapters.AdRewardVideoAdapter;
import org.cocos2dx.lib.filter.AdConstants;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjRewardVideoAdapter extends AdRewardVideoAdapter implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener, TTAppDownloadListener {
    /**
     * Ad from the last successful load; it is null before that, and showRewardVideo then does
     * nothing.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Reported to FilterMgr after every change, so the caller can follow load progress.
     */
    private int videoStatus = AdConstants.LOAD_REWARD_VIDEO_UNSTART;
    private boolean mHasShowDownloadActive = false;

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd") != null) {
                registry.registerRewardVideoClass(networkType(), CsjRewardVideoAdapter.class);
            }
        } catch (java.lang.ClassNotFoundException e1) {
        }
    }

    @Override
    public int getRewardVideoStatus() {
        return videoStatus;
    }

    @Override
    public void loadRewardVideo(Ration ration) {
        // The ration is ignored here: the app id and every slot setting come from AdConstants,
        // which must be filled in before loading.
        CsjBannerAdapter.sdkInit(AdConstants.preRewardVideoAppid);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConstants.preRewardVideoPosid) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(AdConstants.preRewardVideoName) //奖励的名称
                .setRewardAmount(AdConstants.preRewardVideoCount)  //奖励的数量
                .setUserID(AdConstants.preRewardVideoUserid)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1)
                .build();

        Activity curActivity = FilterMgr.getInstance().getActivity();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(curActivity);
        //请求广告
        videoStatus = AdConstants.LOAD_REWARD_VIDEO_LOADING;
        FilterMgr.getInstance().loadRewardVideoCallback(videoStatus);
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void showRewardVideo() {
        if (mttRewardVideoAd != null) {
            //在Activity中，展示广告
            mttRewardVideoAd.showRewardVideoAd(FilterMgr.getInstance().getActivity());
        }
    }

    @Override
    public void onError(int code, String msg) {
        System.out.println("csj reward video onError , code : " + code + "   message : " + msg);
        videoStatus = AdConstants.LOAD_REWARD_VIDEO_FAIL;
        FilterMgr.getInstance().loadRewardVideoCallback(videoStatus);

    }

    //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有利于减少流量消耗
    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        videoStatus = AdConstants.LOAD_REWARD_VIDEO_SUCCESS;
        // SUCCESS is reported before the listeners are attached to the ad.
        FilterMgr.getInstance().loadRewardVideoCallback(videoStatus);

        mttRewardVideoAd = ad;
        mttRewardVideoAd.setRewardAdInteractionListener(this);
        mttRewardVideoAd.setDownloadListener(this);
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    /**
     * Example: if onRewardVerify has already run, the status is UNSTART and closing reports
     * nothing more. If the user closes first, the status is still SUCCESS and an unrewarded result
     * with amount 0 is sent.
     */
    @Override
    public void onAdClose() {
        // A video closed before its reward was verified (skipped, for one) ends unrewarded.
        if (videoStatus == AdConstants.LOAD_REWARD_VIDEO_SUCCESS) {
            onRewardVerify(false, 0, "");
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
        // A playback error ends the same way as a close.
        onAdClose();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        System.out.println("csj reward video verify: " + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
        // Once the SDK has answered the verification, the status goes back to UNSTART so a new
        // load can begin. It is reported before the reward result.
        videoStatus = AdConstants.LOAD_REWARD_VIDEO_UNSTART;
        FilterMgr.getInstance().loadRewardVideoCallback(videoStatus);
        // The SDK's verdict, amount and name are passed on unchanged.
        FilterMgr.getInstance().showRewardVideoCallback(rewardVerify, rewardAmount, rewardName);
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onIdle() {
        // Cleared on idle, so the next onDownloadActive sets it again.
        mHasShowDownloadActive = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
        }

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }

    /**
     * Same network type as the other adapters in this package.
     */
    private static int networkType() {
        return 62;
    }

}
