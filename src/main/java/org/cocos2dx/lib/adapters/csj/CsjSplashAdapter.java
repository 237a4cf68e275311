/*
 * Shows a splash ad from the ad SDK in the layout it is given. showSplash configures the SDK with
 * the ration's key1 and asks for a splash ad under key4 within AD_TIME_OUT, then adds a loaded
 * ad's view to the layout. The app leaves the splash by two routes. A load error, timeout, missing
 * view or skip calls goToMainActivity and so FilterMgr.moveToNextDelay, while onAdTimeOver moves
 * straight to nextClass through FilterMgr.moveToNext. Ads of interaction type 4 also get a
 * download listener.
 */
package org.cocos2dx.lib.adapters.csj;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class CsjSplashAdapter extends AdSplashAdapter {
    /**
     * Time limit handed to loadSplashAd; a request that runs past it ends in onTimeout.
     */
    private static final int AD_TIME_OUT = 3000;
    private TTAdNative mTTAdNative;

    public static void load(AdRegistry registry) {

        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTSplashAd") != null) {
                registry.registerSplashClass(networkType(), CsjSplashAdapter.class);
            }
        } catch (java.lang.ClassNotFoundException e1) {
        }

    }

    @Override
    public void showSplash(Ration ration, Class<Activity> nextClass, RelativeLayout layout) {
        FilterMgr.logInfo("show csj Splash  ");
        CsjBannerAdapter.sdkInit(ration.getKey1());
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(FilterMgr.getInstance().getActivity());
        //创建AdSlot对象,用于传递广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ration.getKey4())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                //开屏广告加载失败
                System.out.println("csj splash fail   " + code + "   reason : " + message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                System.out.println("onSplashAdLoad");
                // A null ad returns without navigating, so nothing moves the app on from here.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    layout.addView(view);
                } else {
                    // Without a view the app moves on at once, yet the interaction listener below
                    // is still attached.
                    goToMainActivity();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {

                        // Skipping takes the delayed route through goToMainActivity.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {

                        // On onAdTimeOver the app goes straight to nextClass instead of taking the
                        // delayed route.
                        FilterMgr.getInstance().moveToNext(FilterMgr.getInstance().getActivity(), nextClass);
                    }

                });
                //在开屏可以设置下载监听
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, set on the first onDownloadActive call.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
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
            }
        }, AD_TIME_OUT);

    }

    private void goToMainActivity() {
        // Ignores nextClass and leaves the next step to FilterMgr.moveToNextDelay, called with 2.
        FilterMgr.getInstance().moveToNextDelay(2);
    }

    /**
     * Same network type as the other adapters in this package.
     */
    private static int networkType() {
        return 62;
    }
}
