package org.cocos2dx.lib.filter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrirex.demo.HelloLua;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Test support: a fresh app state for each test, the started game, and time passing on the main looper. */
public class TestApp {

    /** Robolectric keeps the app's static singletons across tests; each test starts without them. */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {FilterMgr.class, AdConfig.class, AppUpdate.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field button = AppPrivacyPolicy.class.getDeclaredField("button");
        button.setAccessible(true);
        button.set(null, null);
    }

    public static <T extends HelloLua> T startGame(Class<T> game) {
        T activity = Robolectric.buildActivity(game).setup().get();
        idle(100);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets FilterMgr's 2 s Timer (a thread of its own) fire, then runs what it left on the main looper. */
    public static void waitForMoveOn() throws InterruptedException {
        Thread.sleep(2500);
        idle(0);
    }
}
