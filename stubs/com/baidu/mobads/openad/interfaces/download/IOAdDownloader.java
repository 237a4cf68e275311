/*
 * Working replacement for the Baidu ad SDK's downloader interface (outside code, not served): a download's state.
 */
package com.baidu.mobads.openad.interfaces.download;

public interface IOAdDownloader {

    enum DownloadStatus { NONE, COMPLETED, ERROR }

    DownloadStatus getState();
}
