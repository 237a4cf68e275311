/*
 * Serves banner ads from the ad SDK to FilterMgr. rotateBanner configures the SDK with the
 * ration's key1 and asks for one 320 by 50 dp express banner under key2. At the same time it adds
 * an empty RelativeLayout to FilterMgr's banner layout as bannerView. The load callback renders
 * the first ad and binds this object as its interaction and dislike listener, and a successful
 * render puts the ad view into that container. Load and render errors both go to failBannerAd, and
 * picking a dislike option hides the container. load registers the class under network type 62
 * when the SDK is present.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.filter.AdConfig;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjBannerAdapter extends AdBannerAdapter implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {
    /**
     * Becomes true on the first onDownloadActive call and then stays true.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }

    /**
     * Each adapter in this package calls this before every request, so the SDK is configured each
     * time. It reads the activity from FilterMgr for both the app name and the init context, so
     * that activity must already be set.
     */
    public static void sdkInit(String appid) {
        System.out.println("csj sdkInit ");
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(AdConfig.appName(FilterMgr.getInstance().getActivity()))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .build();
        //初始化sdk
        System.out.println("csj sdkInit 2");
        TTAdSdk.init(FilterMgr.getInstance().getActivity(), config);
        System.out.println("csj sdkInit 3");
    }

    public static void load(AdRegistry registry) {

        try {
            // Class.forName throws instead of returning null, so the class is registered exactly
            // when the SDK is on the classpath, and a missing SDK is ignored silently.
            if (Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd") != null) {
                registry.registerBannerClass(networkType(), CsjBannerAdapter.class);
            }
        } catch (java.lang.ClassNotFoundException e1) {
        }

    }

    @Override
    public void rotateBanner(Ration ration) {
        FilterMgr.logInfo("rotate csj banner  ");
        // Key1 is the app id and key2 is the banner slot id.
        sdkInit(ration.getKey1());
        Activity curActivity = FilterMgr.getInstance().getActivity();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ration.getKey2()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50) //期望模板广告view的size,单位dp
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(curActivity);
        adNative.loadBannerExpressAd(adSlot, this);

        // The container is attached right away, before any ad arrives, so bannerView exists when
        // onRenderSuccess adds the rendered view; until then it is empty.
        ViewGroup layout = FilterMgr.getInstance().getBannerLayout();
        RelativeLayout rl = new RelativeLayout(FilterMgr.getInstance().getActivity());
        layout.addView(rl);
        bannerView = rl;
    }

    //广告请求回调
    @Override
    public void onError(int code, String msg) {
        FilterMgr.getInstance().failBannerAd("csj banner fail, " + code + "    reason: " + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty result reports no failure, so the container just stays empty.
        if (ads == null || ads.size() == 0) {
            return;
        }
        // Only the first ad is used, which matches setAdCount(1).
        TTNativeExpressAd ad = ads.get(0);
        //设置广告互动监听回调
        bindAdListener(ad);
        //调用render方法进行渲染
        ad.render();
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        FilterMgr.getInstance().failBannerAd("csj banner fail, reason: " + s);
    }

    //广告渲染成功回调，广告view在该回调内展示
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Each rotateBanner call makes a new container, so the view goes only into the most recent
        // one.
        bannerView.addView(view);
    }

    @Override
    public void onSelected(int position, String value) {
        // Any dislike choice hides the whole container; position and value are not looked at.
        bannerView.setVisibility(View.GONE);
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        //设置广告交互回调
        ad.setExpressInteractionListener(this);
        ad.setDislikeCallback(FilterMgr.getInstance().getActivity(), this);
        // Only ads whose interaction type is 4 get the download listener below.
        if (ad.getInteractionType() != 4) {
            return;
        }
        //下载回调监听，仅当广告为下载广告时需要加
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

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
        });
    }

    /**
     * All four adapters in this package register under this same network type, 62.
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
