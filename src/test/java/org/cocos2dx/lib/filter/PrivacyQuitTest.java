/*
 * Checks the privacy prompt, the privacy policy button, the quit prompt, opening other apps and
 * the wall ad on Robolectric activities. Most tests drive the app through FilterMgr's commonCall
 * with a key and an argument. They then advance the main looper so that posted work runs, and
 * inspect the latest AlertDialog, the view tree or the started intents. Each test begins with the
 * static singletons cleared by TestApp.reset, but stored data survives within a test, which is
 * what the remembered-agreement check relies on.
 */
package org.cocos2dx.lib.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalrirex.demo.HelloLua;
import com.dalrirex.demo.SplashActivity;
import com.lechuan.midunovel.view.FoxWallView;

import org.cocos2dx.lib.adfilter.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PrivacyQuitTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /**
     * ShadowAlertDialog records the most recently created dialog, so comparing this before and
     * after an action tells whether the action opened a new one.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling for zero time runs only what the click posted for the current moment.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        TestApp.idle(0);
    }

    /**
     * Idling 100 ms also lets work posted with a short delay run before the test inspects the
     * result.
     */
    private static void call(String key1, String key2) {
        FilterMgr.getInstance().commonCall(key1, key2, 0);
        TestApp.idle(100);
    }

    /**
     * The neutral button opens the policy in a second dialog while the tips stay up, and the
     * positive button agrees and leads on to a permission request.
     */
    @Test
    public void privacyTipsOpenThePolicyAndAgreeIsRemembered() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog tips = dialog();
        click(tips, AlertDialog.BUTTON_NEUTRAL);
        assertNotSame(tips, dialog());
        assertTrue(tips.isShowing());
        click(tips, AlertDialog.BUTTON_POSITIVE);
        assertFalse(tips.isShowing());
        assertNotNull(shadowOf(first).getLastRequestedPermission());

        AlertDialog last = dialog();
        // Only the singletons are cleared here, not what the app stored, so a second splash in the
        // same test shows whether the agreement was kept.
        TestApp.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is unchanged, so the second splash asked nothing before requesting the
        // permission.
        assertSame(last, dialog());
        assertNotNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void disagreeClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void privacyButtonShowsWhereAskedAndOpensThePolicy() {
        HelloLua game = TestApp.startGame(HelloLua.class);
        // The argument is the gravity as a decimal integer: TOP (48) | RIGHT (5) is sent as "53".
        call("showPrivacyPolicy", String.valueOf(Gravity.TOP | Gravity.RIGHT));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The policy button is taken to be the newest child of the content view.
        Button button = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        button.performClick();
        assertEquals("Privacy Policy", shadowOf(dialog()).getTitle());

        // By this code "showb" leaves the button GONE and "hideb" makes it VISIBLE again, keeping
        // the gravity set earlier.
        call("showb", "");
        assertEquals(View.GONE, button.getVisibility());
        call("hideb", "");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);

        AlertDialog shown = dialog();
        // This key opens the policy dialog directly, without the button.
        call("showPrivacyPolicyView", "");
        assertNotSame(shown, dialog());
        assertEquals("Privacy Policy", shadowOf(dialog()).getTitle());

        // A non-numeric gravity is parsed on the calling thread, so the NumberFormatException
        // reaches the test through commonCall.
        assertThrows(NumberFormatException.class, () -> call("showPrivacyPolicy", "top"));
    }

    @Test
    public void quitAsksInEnglishAndNoDismisses() {
        TestApp.startGame(HelloLua.class);
        call("quit", "");
        AlertDialog quit = dialog();
        assertEquals("Are you sure you want to quit?", shadowOf(quit).getMessage());
        click(quit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void quitAsksInChinese() {
        TestApp.startGame(HelloLua.class);
        call("quit", "");
        assertEquals("你确定要退出吗？", shadowOf(dialog()).getMessage());
        assertEquals("否", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void openAppLaunchesAnInstalledAppOrOpensItsMarketPage() {
        HelloLua game = TestApp.startGame(HelloLua.class);
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        // Registers an installed package with a MAIN/LAUNCHER activity, so "openapp" starts that
        // activity; the absent package falls back to its market details URI.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        packages.installPackage(other);
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        call("openapp", "com.example.other");
        assertEquals(main, shadowOf(game).getNextStartedActivity().getComponent());
        call("openapp", "com.example.absent");
        assertEquals("market://details?id=com.example.absent", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void wallAdShowsOnceHidesAndShowsAgain() {
        HelloLua game = TestApp.startGame(HelloLua.class);
        // "rightbottom" becomes BOTTOM|RIGHT, and "lefttop" later becomes TOP|LEFT.
        call("showfbad", "rightbottom");
        FoxWallView wall = game.findViewById(R.id.TMAw1);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) wall.getLayoutParams()).gravity);
        assertEquals("AD 10001", wall.getText().toString());
        View overlay = (View) wall.getParent();
        // Hiding acts on the wall's parent overlay, and showing again reuses the same wall view
        // instead of adding another.
        call("hidefbad", "");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        call("showfbad", "lefttop");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertSame(wall, game.findViewById(R.id.TMAw1));
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) wall.getLayoutParams()).gravity);
    }
}
