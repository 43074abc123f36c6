/*
 * Stores followed artists and saved stories in two tables that share their columns, filled from an
 * App_Model by values(). Lookups and inserts both key on song_id, the primary key, so each id
 * appears at most once per table.
 */
package com.tormelia.hits.videos.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormelia.hits.videos.model.App_Model;

/**
 * The app's own SQLite store: the artists the user follows and the stories the user saved, each
 * keyed by its server id.
 */
public class ViaMusic_Database extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "viamusic.db";
    /**
     * Version 1 with no upgrade steps: onCreate runs only when the database file does not exist
     * yet.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FOLLOWING = "following";
    private static final String TABLE_SAVED = "saved";

    public ViaMusic_Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FOLLOWING + " (song_id TEXT PRIMARY KEY, song_name TEXT,"
                + " songs_count TEXT, thumbnail TEXT, video_id TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SAVED + " (song_id TEXT PRIMARY KEY, song_name TEXT,"
                + " songs_count TEXT, thumbnail TEXT, video_id TEXT, song_url_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** How many times the artist with this id is followed: 0 or 1. */
    public int ceckFol(String id) {
        return count(TABLE_FOLLOWING, id);
    }

    public void add_VideoToFol(App_Model model) {
        // A second insert of the same song_id breaks the primary key; SQLiteDatabase.insert then
        // returns -1 instead of throwing, so the row stays single and ceckFol still returns 1.
        getWritableDatabase().insert(TABLE_FOLLOWING, null, values(model));
    }

    /** How many times the story with this id is saved: 0 or 1. */
    public int ceckSaved(String id) {
        return count(TABLE_SAVED, id);
    }

    public void add_VideoToSaved(App_Model model) {
        ContentValues values = values(model);
        // The saved table has one more column than the following table, and only this insert fills
        // it.
        values.put("song_url_path", model.getSong_url_path());
        getWritableDatabase().insert(TABLE_SAVED, null, values);
    }

    private int count(String table, String id) {
        // The id is passed as a bound argument, so any characters in it are matched literally.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, "song_id = ?", new String[]{id});
    }

    /**
     * Shared by both inserts; songsCount goes into the songs_count column.
     */
    private ContentValues values(App_Model model) {
        ContentValues values = new ContentValues();
        values.put("song_id", model.getSong_id());
        values.put("song_name", model.getSong_name());
        values.put("songs_count", model.getSongsCount());
        values.put("thumbnail", model.getThumbnail());
        values.put("video_id", model.getVideo_id());
        return values;
    }
}
