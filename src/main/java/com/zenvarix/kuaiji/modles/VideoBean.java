/*
 * Carries one video between screens and storage. It is Serializable so that PlayerActivity.launch
 * can pass it as an Intent extra, and MyVideoSqlite maps each field to a column of the same
 * meaning.
 */
package com.zenvarix.kuaiji.modles;

import java.io.Serializable;

/**
 * One video: its card text and links, and when it was last played and stored as a favourite.
 */
public class VideoBean implements Serializable {
    private String title;
    private String imageUrl;
    /**
     * Key of the row in both MyVideoSqlite tables, and the URI PlayerActivity parses and plays;
     * MyCachedAdapter fills it with a file URI of a saved download.
     */
    private String videoUrl;
    private String onlineTime;
    /**
     * Written to the play_time column, by which MyVideoSqlite sorts play records newest first, so
     * it should be set before insertPlayRecordVideoInfo.
     */
    private long playTime;
    private long storeUpTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getStoreUpTime() {
        return storeUpTime;
    }

    public void setStoreUpTime(long storeUpTime) {
        this.storeUpTime = storeUpTime;
    }
}
