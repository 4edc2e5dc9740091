/*
 * Stand-in for Youku's download record (its SDK is not served): one download of DownloadManager.
 */
package com.youku.service.download;

public class DownloadInfo {
    public String taskId;
    public String title;
    public String imgUrl;
    /** Category label; none is known for a video cached from the player. */
    public String cats;
    public String videoUrl;
    /** The file the video is saved to. */
    public String savePath;
    /** Bytes in all, as the server gave them, and bytes saved so far. */
    public volatile long size;
    public volatile long downloadedSize;
    /** 0 downloading, 1 done, 3 paused, -1 failed and waiting to be resumed. */
    public volatile int state;

    volatile Thread worker;
    DownloadManager.OnDownloadFinishListener listener;
}
