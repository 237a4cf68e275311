/*
 * Working replacement for the downloader SDK's notification poster (outside code, not served): posts a download's
 * notification under its id through the system NotificationManager.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** The status is the download's; the notification shows it already. */
    public void a(int id, int status, Notification notification) {
        NotificationManager manager = (NotificationManager) ActivityThread.currentApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
