/*
 * Keeps two SQLite tables of identical shape in video.db, one for played videos and one for
 * favourites, each keyed by video URL. Writes turn a VideoBean into column values through
 * toValues, and reads go through query, which turns each row back into a VideoBean. Each public
 * method opens the database, runs its one statement and closes it again, so no connection is held
 * between calls.
 */
package com.zenvarix.kuaiji.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvarix.kuaiji.modles.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Play records and favourites, one row per video URL in each table.
 */
public class MyVideoSqlite extends SQLiteOpenHelper {
    private static final String DB_NAME = "video.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_PLAY_RECORD = "play_record";
    private static final String TABLE_FAVOURITE = "favourite";

    public MyVideoSqlite(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get the same columns so that toValues and query serve either one; video_url
        // as PRIMARY KEY is what makes a second insert of the same video a conflict.
        for (String table : new String[]{TABLE_PLAY_RECORD, TABLE_FAVOURITE}) {
            db.execSQL("CREATE TABLE " + table + " (video_url TEXT PRIMARY KEY, title TEXT,"
                    + " image_url TEXT, online_time TEXT, play_time INTEGER, store_up_time INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the video with its store-up time; false when it is already a favourite.
     */
    public boolean insertFavouriteVideoInfo(VideoBean videoBean) {
        SQLiteDatabase db = getWritableDatabase();
        // With CONFLICT_IGNORE an existing video_url is left untouched and the call returns -1, so
        // the first store-up time is kept; for example, storing the same URL twice returns true
        // and then false, and an error also gives false.
        long row = db.insertWithOnConflict(TABLE_FAVOURITE, null, toValues(videoBean),
                SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        return row != -1;
    }

    /**
     * Stores the video with its play time; playing it again replaces its row, so its time moves.
     */
    public void insertPlayRecordVideoInfo(VideoBean videoBean) {
        SQLiteDatabase db = getWritableDatabase();
        // CONFLICT_REPLACE deletes the old row and inserts a new one, so the video gets a new
        // rowid as well as the new play_time.
        db.insertWithOnConflict(TABLE_PLAY_RECORD, null, toValues(videoBean),
                SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public List<VideoBean> getPlayRecordVideoList() {
        // Newest play first; rowid DESC breaks ties between equal play times in favour of the row
        // inserted later.
        return query(TABLE_PLAY_RECORD, "play_time DESC, rowid DESC");
    }

    public List<VideoBean> getFavouriteVideoList() {
        return query(TABLE_FAVOURITE, "store_up_time DESC, rowid DESC");
    }

    private ContentValues toValues(VideoBean videoBean) {
        ContentValues values = new ContentValues();
        values.put("video_url", videoBean.getVideoUrl());
        values.put("title", videoBean.getTitle());
        values.put("image_url", videoBean.getImageUrl());
        values.put("online_time", videoBean.getOnlineTime());
        values.put("play_time", videoBean.getPlayTime());
        values.put("store_up_time", videoBean.getStoreUpTime());
        return values;
    }

    private List<VideoBean> query(String table, String orderBy) {
        List<VideoBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // This column order fixes the indexes 0 to 5 read below; adding or moving a column means
        // changing both places.
        Cursor cursor = db.query(table, new String[]{"video_url", "title", "image_url",
                "online_time", "play_time", "store_up_time"}, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            VideoBean videoBean = new VideoBean();
            videoBean.setVideoUrl(cursor.getString(0));
            videoBean.setTitle(cursor.getString(1));
            videoBean.setImageUrl(cursor.getString(2));
            videoBean.setOnlineTime(cursor.getString(3));
            videoBean.setPlayTime(cursor.getLong(4));
            videoBean.setStoreUpTime(cursor.getLong(5));
            list.add(videoBean);
        }
        cursor.close();
        db.close();
        return list;
    }
}
