/*
 * Working replacement for the downloader SDK's download model (outside code, not served): DownloadNotification only
 * hands it on to its subclass's updateNotification, so it has no members of its own here.
 */
package com.ss.android.socialbase.downloader.e;

public class a {
}
