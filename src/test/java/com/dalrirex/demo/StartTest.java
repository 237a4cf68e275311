/*
 * Robolectric tests of the app's start: the launcher opens the splash activity, the privacy tips
 * and the permission answer lead on to the game activity, the game activity hosts the engine view
 * and FilterMgr's banner layouts and logs its lifecycle, and the splash screen swallows the back
 * and home keys.
 */
package com.dalrirex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void launcherStartsSplashThenGame() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The launcher intent of the app's package must resolve to SplashActivity.
        Intent launch = pm.getLaunchIntentForPackage("com.dalrirex.learnvegetable");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        View back = content.getChildAt(0);
        // The first content child is the splash backdrop, drawn from the baby_splash1 drawable.
        assertEquals(org.cocos2dx.lib.adfilter.R.drawable.baby_splash1,
                shadowOf(back.getBackground()).getCreatedFromResId());

        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        // Agreeing with nothing granted yet leads to a permission request, READ_PHONE_STATE first
        // as in Permission's list.
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // 100 is Permission's request code; even with both permissions denied the start goes on to
        // the game.
        splash.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestApp.idle(100);
        TestApp.waitForMoveOn();

        // The splash starts the game activity and finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HelloLua.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HelloLua game = Robolectric.buildActivity(HelloLua.class, next).setup().get();
        // Once created, the game is FilterMgr's activity and its content holds the banner layout.
        assertSame(game, FilterMgr.getInstance().getActivity());
        assertSame(game.findViewById(android.R.id.content), FilterMgr.getInstance().getBannerLayout().getParent());
    }

    @Test
    public void gameShowsEngineViewAndRunsInitload() {
        ActivityController<HelloLua> controller = Robolectric.buildActivity(HelloLua.class).setup();
        HelloLua game = controller.get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The engine view is the content's first child, with the banner layout added to the same
        // content and the close layout inside the banner layout.
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
        RelativeLayout bannerLayout = FilterMgr.getInstance().getBannerLayout();
        assertSame(content, bannerLayout.getParent());
        assertSame(bannerLayout, FilterMgr.getInstance().getBannerCloseLayout().getParent());
        // The tag's last message records the resume with the activity's class name; the pause
        // check at the end expects the matching message.
        assertEquals("onResume " + HelloLua.class.getName(), lastLog("MobclickAgent"));

        TestApp.idle(3500); // initload, its update and feedback checks, and the first interstitial load
        assertEquals("init com.dalrirex.learnvegetable", lastLog("FoxSDK"));
        assertEquals("init app YOUR_CSJ_APP_ID (Learn Vegetable)", lastLog("TTAdSdk"));

        controller.pause();
        assertEquals("onPause " + HelloLua.class.getName(), lastLog("MobclickAgent"));
    }

    private static String lastLog(String tag) {
        // The last message logged under the tag; the list must not be empty or get fails.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void splashConsumesBackAndHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A full back press, down then up, must leave the splash running.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        // onKeyDown reports home as handled and other keys, such as A, as not handled.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
