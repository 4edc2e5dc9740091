/*
 * Stand-in for Youku's download service (its SDK is not served). It really fetches each video's
 * URL over HTTP, on a thread of its own, into the app's files (download/<taskId>), and keeps the
 * downloads in memory: in progress in getDownloadingData(), finished in getDownloadedData().
 */
package com.youku.service.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {
    private static DownloadManager sInstance;

    private final File mDir;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadInfo> mDownloading = new LinkedHashMap<>();
    private final Map<String, DownloadInfo> mDownloaded = new LinkedHashMap<>();
    private int mNextTaskId = 1;

    private DownloadManager(Context context) {
        mDir = new File(context.getFilesDir(), "download");
    }

    /**
     * Called once by the Application; a new application starts with no downloads.
     */
    public static synchronized void init(Context context) {
        sInstance = new DownloadManager(context);
    }

    public static synchronized DownloadManager getInstance() {
        return sInstance;
    }

    public interface OnDownloadFinishListener {
        /** Called on the main thread once the whole file is saved. */
        void onFinish(DownloadInfo info);
    }

    /**
     * Starts fetching the URL; the download is listed at once as in progress.
     */
    public synchronized DownloadInfo createDownload(String videoUrl, String title, String imgUrl,
                                                    OnDownloadFinishListener listener) {
        DownloadInfo info = new DownloadInfo();
        info.taskId = String.valueOf(mNextTaskId++);
        info.videoUrl = videoUrl;
        info.title = title;
        info.imgUrl = imgUrl;
        info.savePath = new File(mDir, info.taskId).getPath();
        info.listener = listener;
        mDownloading.put(info.taskId, info);
        start(info);
        return info;
    }

    /** A copy of the downloads in progress, by task id, oldest first. */
    public synchronized Map<String, DownloadInfo> getDownloadingData() {
        return new LinkedHashMap<>(mDownloading);
    }

    /** A copy of the finished downloads, by task id, oldest first. */
    public synchronized Map<String, DownloadInfo> getDownloadedData() {
        return new LinkedHashMap<>(mDownloaded);
    }

    public synchronized void pauseDownload(String taskId) {
        DownloadInfo info = mDownloading.get(taskId);
        if (info != null) {
            info.worker = null;
            info.state = 3;
        }
    }

    /**
     * Resumes a paused or failed download; it is fetched again from its first byte.
     */
    public synchronized void startDownload(String taskId) {
        DownloadInfo info = mDownloading.get(taskId);
        if (info != null && info.worker == null) {
            start(info);
        }
    }

    /**
     * Stops a download in progress and deletes its file; false when there was no such download.
     */
    public synchronized boolean deleteDownloading(String taskId) {
        DownloadInfo info = mDownloading.remove(taskId);
        if (info == null) {
            return false;
        }
        info.worker = null;
        new File(info.savePath).delete();
        return true;
    }

    private void start(final DownloadInfo info) {
        info.state = 0;
        info.downloadedSize = 0;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(info, Thread.currentThread());
            }
        }, "download-" + info.taskId);
        info.worker = worker;
        worker.start();
    }

    /**
     * Runs on the download's own thread; stops early once pause or delete took the download from
     * this thread.
     */
    private void fetch(final DownloadInfo info, final Thread me) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.videoUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            info.size = connection.getContentLengthLong();
            mDir.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(info.savePath)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.worker != me) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (info.worker == me) {
                    info.worker = null;
                    info.state = -1;
                }
            }
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(info, me);
            }
        });
    }

    private void finish(DownloadInfo info, Thread me) {
        synchronized (this) {
            if (info.worker != me || mDownloading.remove(info.taskId) == null) {
                return;
            }
            info.worker = null;
            info.size = info.downloadedSize;
            info.state = 1;
            mDownloaded.put(info.taskId, info);
        }
        if (info.listener != null) {
            info.listener.onFinish(info);
        }
    }
}
