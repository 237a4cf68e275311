/*
 * Checks that a download notification redraws only when its status changes or a redraw is forced,
 * and that it is posted through NotificationManager only after a task is bound, under the number
 * that task was built with.
 */
package com.ss.android.socialbase.downloader.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.g.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {

    /**
     * Counts updateNotification calls instead of building a real notification.
     */
    static class CountingNotification extends DownloadNotification {
        int updates;

        CountingNotification() {
            super(0, "untitled");
        }

        @Override
        public void updateNotification(a model, boolean show) {
            updates++;
        }
    }

    @Test
    public void redrawsOnStatusChangesAndPostsUnderTheTaskId() {
        CountingNotification notification = new CountingNotification();
        notification.updateStatus(1, null, true);
        // The same status again, without the fourth argument, adds no redraw.
        notification.updateStatus(1, null, true);
        assertEquals(1, notification.updates);
        // With the fourth argument true, the same status redraws.
        notification.updateStatus(1, null, true, true);
        assertEquals(2, notification.updates);
        // setProgress also redraws and, as asserted next, leaves the status at 4 and the current
        // bytes at 50.
        notification.setProgress(50, 100);
        assertEquals(3, notification.updates);
        assertEquals(4, notification.getStatus());
        assertEquals(50, notification.getCurrentBytes());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = new Notification();
        notification.showNotification(posted);
        // Before bindTask nothing is posted.
        assertEquals(0, shadowOf(manager).size());
        notification.bindTask(new c(7, "game.apk"));
        assertEquals("game.apk", notification.getTitle());
        notification.showNotification(posted);
        assertSame(posted, shadowOf(manager).getNotification(7));
    }
}
