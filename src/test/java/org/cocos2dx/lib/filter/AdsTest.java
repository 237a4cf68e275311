/*
 * Robolectric tests of the ad flow, driven through FilterMgr.commonCall and, for splash,
 * FilterMgr.showSplash: banners placed top or bottom with their close button, rolling through
 * AdConfig's rations when a load fails and skipping slots set to "false", interstitials loaded and
 * then shown, splash ads that hand on to the game, reward video reports back to the game activity,
 * and the date gate that blocks all ads. Tests change AdConfig's ration list in place to set up
 * each case.
 */
package org.cocos2dx.lib.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalrirex.demo.HelloHelper;
import com.dalrirex.demo.HelloLua;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.adapters.csj.CsjRewardVideoAdapter;
import org.cocos2dx.lib.adfilter.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A game activity with the callbacks that FilterMgr reports reward videos to. */
    public static class RewardGame extends HelloLua {
        /**
         * Load states and reward results in arrival order, so a test compares the whole sequence.
         */
        final List<Object> reports = new ArrayList<>();

        public void loadRewardVideoCallback(int status) {
            reports.add(status);
        }

        public void showRewardVideoCallback(boolean rewarded) {
            reports.add(rewarded);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /**
     * The banner view inside the banner layout, or null when none is there.
     */
    private static ViewGroup banner() {
        return FilterMgr.getInstance().getBannerLayout().findViewById(R.id.banner_view);
    }

    /**
     * Every test call goes through commonCall with 0 as the third argument, followed by
     * TestApp.idle(100) before the caller asserts.
     */
    private static void call(String key1, String key2) {
        FilterMgr.getInstance().commonCall(key1, key2, 0);
        TestApp.idle(100);
    }

    @Test
    public void luaAdCallsGoThroughCommonCall() {
        TestApp.startGame(HelloLua.class);
        TestApp.idle(5000);
        int shown = 0;
        // A hundred tries, since the banner is expected on some but not all of them; each one that
        // shows must be gone after showAD("3").
        for (int i = 0; i < 100; i++) {
            HelloHelper.showAD("1");
            TestApp.idle(100);
            if (banner() != null) {
                shown++;
                HelloHelper.showAD("3");
                TestApp.idle(100);
                assertNull(banner());
            }
        }
        assertTrue(shown > 0 && shown < 100);

        for (int i = 0; i < 100; i++) {
            // Opening the app's own package a hundred times must give some toasts but fewer than a
            // hundred, the last one with the message below.
            HelloLua.commonCall("openapp", "com.dalrirex.learnvegetable");
        }
        TestApp.idle(100);
        assertTrue(ShadowToast.shownToastCount() > 0 && ShadowToast.shownToastCount() < 100);
        assertEquals("亲，您正在打开该应用呢。", ShadowToast.getTextOfLatestToast());

        // This call returns false and must leave no task scheduled on the main looper.
        assertFalse(FilterMgr.getInstance().commonCall("initbdkey1", "YOUR_BAIDU_APP_ID", 0));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void bannerShowsWhereAskedAndHides() {
        TestApp.startGame(HelloLua.class);
        FilterMgr filterMgr = FilterMgr.getInstance();
        RelativeLayout bannerLayout = filterMgr.getBannerLayout();
        RelativeLayout close = filterMgr.getBannerCloseLayout();
        call("showb", "");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        // An empty position puts the banner at the bottom, centred, as setBannerPos does for
        // anything but "top".
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(1, banner().getChildCount());
        assertEquals(View.VISIBLE, bannerLayout.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(R.id.banner_view, ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRule(RelativeLayout.ALIGN_TOP));

        // Clicking close makes the banner layout and the close button invisible, keeping both in
        // place.
        close.performClick();
        assertEquals(View.INVISIBLE, bannerLayout.getVisibility());
        assertEquals(View.INVISIBLE, close.getVisibility());

        call("showb", "top");
        params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(View.VISIBLE, bannerLayout.getVisibility());
        assertEquals(2, bannerLayout.getChildCount()); // the close button and one banner

        call("hideb", "");
        // Hiding removes the banner view, not just its visibility.
        assertNull(banner());
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    @Test
    public void bannerRollsPastFailuresAndSkipsFalseSlots() {
        TestApp.startGame(HelloLua.class);
        List<Ration> rations = AdConfig.getInstance().rations;
        rations.clear();
        // "false" as the banner slot means no banner at all.
        rations.add(new Ration(62, "app", "false", "", ""));
        call("showb", "");
        assertNull(banner());

        rations.set(0, new Ration(62, "app", "", "", "")); // no code id: the load fails
        rations.add(new Ration(62, "app", "banner2", "", ""));
        call("showb", "");
        // The first banner starts empty because its load fails.
        ViewGroup first = banner();
        assertEquals(0, first.getChildCount());
        // After the failure the next ration is tried and a new banner view takes the old one's
        // place, now holding the ad.
        TestApp.idle(3000);
        assertNotSame(first, banner());
        assertEquals(1, banner().getChildCount());

        // With both rations failing, the roll runs past the end, where AdConfig.rationAt gives
        // null, so the last banner stays and no new one appears.
        rations.set(1, new Ration(62, "app", "", "", ""));
        call("showb", "");
        TestApp.idle(3000);
        ViewGroup last = banner();
        TestApp.idle(6000);
        assertSame(last, banner());
    }

    @Test
    public void interstitialLoadsShowsAndLoadsTheNext() {
        TestApp.startGame(HelloLua.class);
        call("showf", "");
        // The first showf only loads, so there is no dialog yet; the second shows the loaded ad.
        assertNull(ShadowDialog.getLatestDialog());
        call("showf", "");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // A third showf shows a different dialog, the one loaded after the previous show.
        call("showf", "");
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialRollsToTheNextRationOnError() {
        TestApp.startGame(HelloLua.class);
        List<Ration> rations = AdConfig.getInstance().rations;
        // The first ration has an empty interstitial slot, so its load fails and the roll goes on
        // to the second, instl2, after the wait below.
        rations.set(0, new Ration(62, "app", "banner", "", ""));
        rations.add(new Ration(62, "app", "banner", "instl2", ""));
        call("showf", "");
        call("showf", "");
        assertNull(ShadowDialog.getLatestDialog());
        TestApp.idle(3000);
        call("showf", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Activity splash(String splashId) {
        // Both permissions granted, so agreeing in the tips goes straight to
        // FilterMgr.requestSplash instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // The splash moves on to HelloLua; the slot under test is the splashId argument.
        FilterMgr.showSplash(splash, HelloLua.class, 62, "app", splashId, 0, 0, 0, 0);
        // The latest alert is the privacy tips; agreeing starts the splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        return splash;
    }

    @Test
    public void splashAdShowsInTheSplashLayoutThenStartsNext() {
        Activity splash = splash("splash");
        ViewGroup back = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, ((ViewGroup) back.getChildAt(1)).getChildCount()); // the logo and the ad
        // Nothing is started while the ad is up.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After three seconds the splash has started HelloLua and finished.
        TestApp.idle(3000);
        assertEquals(HelloLua.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutSlotMovesOnAfterTwoSeconds() throws Exception {
        // An empty slot shows no ad; the test waits for the move on instead.
        Activity splash = splash("");
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestApp.waitForMoveOn();
        assertEquals(HelloLua.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardVideoReportsLoadAndReward() throws Exception {
        RewardGame game = TestApp.startGame(RewardGame.class);
        call("showRewardVideo", "");
        // Before initRewardVideoParams a show reports only a failed reward.
        assertEquals(Arrays.asList(false), game.reports);

        FilterMgr.initRewardVideoParams("app", "reward", "user", "coin", 5);
        game.reports.clear();
        call("loadRewardVideo", "");
        // A load reports loading, then success.
        assertEquals(Arrays.asList(AdConstants.LOAD_REWARD_VIDEO_LOADING, AdConstants.LOAD_REWARD_VIDEO_SUCCESS), game.reports);
        game.reports.clear();
        call("showRewardVideo", "");
        // Showing reports the state back at unstart, then the reward.
        assertEquals(Arrays.asList(AdConstants.LOAD_REWARD_VIDEO_UNSTART, true), game.reports);

        // The SDK answers the verification as failed, then a video is closed before its reward.
        Field adapter = FilterMgr.class.getDeclaredField("rewardVideoAdapter");
        adapter.setAccessible(true);
        for (boolean verifyFails : new boolean[] {true, false}) {
            call("loadRewardVideo", "");
            game.reports.clear();
            // Read after each load, then its callbacks are called by hand.
            CsjRewardVideoAdapter video = (CsjRewardVideoAdapter) adapter.get(FilterMgr.getInstance());
            if (verifyFails) {
                video.onRewardVerify(false, 5, "coin");
            }
            video.onAdClose();
            // Either way the close reports unstart and no reward.
            assertEquals(Arrays.asList(AdConstants.LOAD_REWARD_VIDEO_UNSTART, false), game.reports);
        }

        // An empty position id makes the load report loading, then fail.
        FilterMgr.initRewardVideoParams("app", "", "user", "coin", 5);
        game.reports.clear();
        call("loadRewardVideo", "");
        assertEquals(Arrays.asList(AdConstants.LOAD_REWARD_VIDEO_LOADING, AdConstants.LOAD_REWARD_VIDEO_FAIL), game.reports);
    }

    @Test
    public void adsRunOnlyPastTheGateDate() throws Exception {
        // With the expire check true, only the dateFlag field below stops the ads.
        assertTrue(FilterMgr.isExpireDate());
        TestApp.startGame(HelloLua.class);
        Field dateFlag = FilterMgr.class.getDeclaredField("dateFlag");
        dateFlag.setAccessible(true);
        // Clearing the private dateFlag by reflection must stop every banner and interstitial
        // call.
        dateFlag.set(FilterMgr.getInstance(), false);
        call("showb", "");
        call("showf", "");
        call("showf", "");
        assertNull(banner());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
