/*
 * Loads and shows interstitial ads from the ad SDK for FilterMgr. loadAdInstl configures the SDK
 * with the ration's key1, sizes the request by screen orientation, and asks for one express
 * interstitial under key3. It keeps the first result and renders it. Only a successful render sets
 * isLoaded, which FilterMgr reads through isInstlLoaded before calling showAdInstl to display the
 * stored ad on the current activity. Load and render failures go to failInstlAd, and this object
 * serves as both interaction and download listener.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjInstlAdapter extends AdInstlAdapter implements TTNativeExpressAd.AdInteractionListener, TTAppDownloadListener {
    /**
     * First ad from the latest load; null until onNativeExpressAdLoad runs.
     */
    private TTNativeExpressAd instlView = null;
    /**
     * Turned true by onRenderSuccess and returned by isInstlLoaded.
     */
    private boolean isLoaded = false;
    private boolean mHasShowDownloadActive = false;
    public static void load(AdRegistry registry) {

        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd") != null) {
                registry.registerInstlClass(networkType(), CsjInstlAdapter.class);
            }
        } catch (java.lang.ClassNotFoundException e1) {
        }

    }

    @Override
    public boolean isInstlLoaded() {
        return isLoaded;
    }

    @Override
    public void loadAdInstl(Ration ration) {
        FilterMgr.logInfo("load csj instl");
        CsjBannerAdapter.sdkInit(ration.getKey1());
        Activity curActivity = FilterMgr.getInstance().getActivity();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(curActivity);

        boolean screenLandScape = FilterMgr.isScreenLandScape();
        // Example: in landscape the requested size is 480 by 240 dp, and in portrait it is 240 by
        // 480.
        int csjWidth = screenLandScape ? 480 : 240;
        int csjHeight = screenLandScape ? 240 : 480;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ration.getKey3())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(csjWidth, csjHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(csjWidth, csjHeight)
                .build();

        //请求广告
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                FilterMgr.getInstance().failInstlAd("csj instl fail, code : " + i + " msg  : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list reports no failure and leaves isLoaded false.
                if (list == null || list.size() == 0) {
                    return;
                }

                // Stored before rendering so that showAdInstl can reach it once the render
                // succeeds.
                instlView = list.get(0);
                bindAdListener(instlView);
                //调用render开始渲染广告
                instlView.render();
            }
        });

    }

    //广告渲染失败时回调
    @Override
    public void onRenderFail(View view, String s, int i) {
        FilterMgr.getInstance().failInstlAd("csj instl fail, code : " + i + " msg  : " + s);
    }

    //广告渲染成功时回调
    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        isLoaded = true;
    }

    //广告关闭时回调
    @Override
    public void onAdDismiss() {

    }

    private void bindAdListener(TTNativeExpressAd ad) {
        //注册广告的交互回调接口
        ad.setExpressInteractionListener(this);
        // Download events are wired up only for interaction type 4.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(this);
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
    public void onIdle() {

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

    @Override
    public void showAdInstl() {
        FilterMgr.logInfo("show csj instl");
        // Needs a loaded ad, so call this only after isInstlLoaded returns true; instlView is null
        // before the first load callback.
        instlView.showInteractionExpressAd(FilterMgr.getInstance().getActivity());
    }

    /**
     * Same network type, 62, as the other adapters in this package.
     */
    private static int networkType() {
        return 62;
    }

    //广告show时回调
    @Override
    public void onAdShow(View view, int type) {

    }

    //广告点击时回调
    @Override
    public void onAdClicked(View view, int type) {

    }

}
