/*
 * Working replacement for the downloader SDK's download task (outside code, not served): its id and title.
 */
package com.ss.android.socialbase.downloader.g;

public class c {
    private final int id;
    private final String title;

    public c(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /** The download id. */
    public int g() {
        return id;
    }

    /** The download title. */
    public String i() {
        return title;
    }
}
