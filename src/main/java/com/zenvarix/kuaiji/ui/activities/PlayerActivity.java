/*
 * Plays one video and lets the user download it. launch passes the VideoBean as an Intent extra;
 * onCreate reads it back, titles the toolbar, plays its videoUrl in a VideoView with standard
 * controls, and wires the cache button to DownloadManager. The main screen hears of a download
 * through broadcasts with MainActivity's action strings: one right after the download is created
 * and two when it finishes.
 */
package com.zenvarix.kuaiji.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

/**
 * Plays one video under its title; the 缓存 button downloads it for offline viewing.
 */
public class PlayerActivity extends AppCompatActivity {
    private static final String EXTRA_BEAN = "VideoBean";

    public static void launch(Activity activity, VideoBean videoBean) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra(EXTRA_BEAN, videoBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        final VideoBean videoBean = (VideoBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(videoBean.getTitle());
        setSupportActionBar(toolbar);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // videoUrl may be a web address or, coming from MyCachedAdapter, a file URI of a saved
        // download; Uri.parse accepts both.
        videoView.setVideoURI(Uri.parse(videoBean.getVideoUrl()));
        videoView.start();

        findViewById(R.id.cache_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFinish may arrive after this screen is gone, and the application context is
                // still valid then, so the broadcasts are sent through it.
                final Context appContext = getApplicationContext();
                DownloadManager.getInstance().createDownload(videoBean.getVideoUrl(), videoBean.getTitle(),
                        videoBean.getImageUrl(), new DownloadManager.OnDownloadFinishListener() {
                            @Override
                            public void onFinish(DownloadInfo info) {
                                // Both lists change: the video leaves 正在缓存 and joins 已经缓存.
                                appContext.sendBroadcast(new Intent(MainActivity.UPDATE_ACTION));
                                appContext.sendBroadcast(new Intent(MainActivity.UPDATE_ACTION_CACHED));
                            }
                        });
                // Sent at once, before onFinish, so the 正在缓存 list can pick up the new download.
                sendBroadcast(new Intent(MainActivity.UPDATE_ACTION));
            }
        });
    }
}
