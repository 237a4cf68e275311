/*
 * Working replacement for the Baidu ad SDK's file downloader (outside code, not served): start() fetches the URL into
 * folder + fileName off the main thread, then notifies its observers with the state COMPLETED or ERROR.
 */
package com.baidu.mobads.openad.a;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Observable;

public class b extends Observable implements IOAdDownloader {
    private final URL url;
    private final File folder;
    private final File file;
    private volatile DownloadStatus state = DownloadStatus.NONE;

    /** The flag the image cache passes (true) has no bearing on a plain whole-file download. */
    public b(Context context, URL url, String folder, String fileName, boolean flag) {
        this.url = url;
        this.folder = new File(folder);
        this.file = new File(folder, fileName);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                folder.mkdirs();
                try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    state = DownloadStatus.COMPLETED;
                } catch (IOException e) {
                    file.delete();
                    state = DownloadStatus.ERROR;
                }
                setChanged();
                notifyObservers();
            }
        }).start();
    }

    @Override
    public DownloadStatus getState() {
        return state;
    }
}
