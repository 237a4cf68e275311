/*
 * Holds the state of one download's notification: id, title, byte counts, status, start time,
 * update count and a showing flag. Subclasses build the real Notification in updateNotification. A
 * status change through updateStatus redraws only when the status actually changes or a redraw is
 * forced, while setProgress always redraws. A subclass is expected to store its result in the
 * protected notification field and pass it to showNotification, which hands id, status and
 * notification to b.a().a.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;

import com.ss.android.socialbase.downloader.e.a;
import com.ss.android.socialbase.downloader.g.c;

public abstract class DownloadNotification {
    private long currentBytes;
    /**
     * Zero means no id, and showNotification does nothing while the id stays zero.
     */
    private int downloadId = 0;
    protected Notification notification;
    private boolean showing;
    private int status = 0;
    private long startTime;
    private long totalBytes;
    private String title;
    private int updateCount;

    public abstract void updateNotification(a model, boolean show);

    public DownloadNotification(int mDownloadId, String mTitle) {
        this.downloadId = mDownloadId;
        this.title = mTitle;
    }

    /**
     * A null task keeps the id and title given to the constructor.
     */
    public void bindTask(c task) {
        if (task != null) {
            this.downloadId = task.g();
            this.title = task.i();
        }
    }

    public int getId() {
        return this.downloadId;
    }

    public long getCurrentBytes() {
        return this.currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getTitle() {
        return this.title;
    }

    public int getStatus() {
        return this.status;
    }

    public void updateStatus(int status, a model, boolean show) {
        updateStatus(status, model, show, false);
    }

    public void updateStatus(int status, a model, boolean show, boolean isForce) {
        // Example: while the status is 4, updateStatus(4, m, true) stores nothing and draws
        // nothing, but updateStatus(4, m, true, true) or any other status redraws.
        if (isForce || this.status != status) {
            this.status = status;
            updateNotification(model, show);
        }
    }

    public long getStartTime() {
        // Set lazily: the first call records the current time, and later calls return that same
        // value.
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }
        return this.startTime;
    }

    public void setProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        // Sets status 4 directly, skipping the equality check in updateStatus, so every progress
        // report redraws; the model passed is null.
        this.status = 4;
        updateNotification(null, false);
    }

    public void showNotification(Notification mNotification) {
        if (!(this.downloadId == 0 || mNotification == null)) {
            b.a().a(this.downloadId, this.status, mNotification);
        }
    }

    public synchronized void incrementUpdateCount() {
        this.updateCount++;
    }

    public int getUpdateCount() {
        return this.updateCount;
    }

    public boolean isShowing() {
        return this.showing;
    }

    protected void setShowing(boolean showing) {
        this.showing = showing;
    }

    public Notification getNotification() {
        return this.notification;
    }
}
