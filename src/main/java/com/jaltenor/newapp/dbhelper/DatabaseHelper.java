/*
 * Stores two lists of videos in a local SQLite database, a viewing history and a downloads list,
 * as two tables with the same columns. The insert methods copy each field of a
 * VideoResponse.VideoModel into a new row and stamp it with the current time. The list methods
 * return open cursors ordered newest first, and the caller must close them. The check and delete
 * methods match rows on id, category and title together. Each insert rewrites the shared
 * dateformat and datetime fields.
 */
package com.jaltenor.newapp.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltenor.newapp.category.model.VideoResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Captures the time of construction; it only seeds the first value of datetime, and the
     * inserts read a fresh Calendar instead.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Year first with a 24-hour time, so that ordering v_video_date as text is chronological.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The v_video_date text of the last insert: each insert formats the time it runs.
     */
    private String datetime = dateformat.format(c.getTime());
    /**
     * File name handed to SQLiteOpenHelper, which creates the database on first use and opens it
     * afterwards.
     */
    public static final String DATABASE_NAME = "video.db";

    /**
     * Both tables have the same schema, so every column constant below addresses either table.
     */
    public static final String TABLE_HISTORY = "video_history";
    public static final String TABLE_DOWNLOAD = "video_download";

    /**
     * These names must match the literal column names in the CREATE TABLE statements in onCreate,
     * which do not use the constants; renaming one means editing the SQL as well.
     */
    public static final String V_ID = "v_id";
    public static final String V_THUMBNAIL = "v_thumbnail";
    public static final String V_PATH = "v_path";
    public static final String V_SIZE = "v_size";
    public static final String V_VIEW = "v_view";
    public static final String V_CATEGORY = "v_category";
    public static final String V_TITLE = "v_title";
    public static final String V_LANGUAGE = "v_language";
    public static final String V_LANGUAGE_ID = "v_language_id";
    public static final String V_VIDEO_OF_DAY = "v_video_of_day";
    public static final String V_VIDEO_DATE = "v_video_date";



    public DatabaseHelper(Context context)
    {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which drops both
        // tables and their rows.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // ID is an autoincrement surrogate key, and nothing is UNIQUE, so the same video can be
        // stored more than once. Every data column has TEXT affinity, so numeric ids are stored as
        // text and readers must parse them back, as DownloadActivity does with Integer.parseInt.
        db.execSQL(

                "create table " + TABLE_HISTORY +
                        " (ID INTEGER PRIMARY KEY AUTOINCREMENT,v_id TEXT,v_thumbnail TEXT,v_path TEXT," +
                        "v_size TEXT," +
                        "v_view TEXT," +
                        "v_category TEXT," +
                        "v_title TEXT," +
                        "v_language TEXT," +
                        "v_language_id TEXT," +
                        "v_video_of_day TEXT," +
                        " v_video_date TEXT)"
        );

        db.execSQL(

                "create table " + TABLE_DOWNLOAD +
                        " (ID INTEGER PRIMARY KEY AUTOINCREMENT,v_id TEXT,v_thumbnail TEXT,v_path TEXT," +
                        "v_size TEXT," +
                        "v_view TEXT," +
                        "v_category TEXT," +
                        "v_title TEXT," +
                        "v_language TEXT," +
                        "v_language_id TEXT," +
                        "v_video_of_day TEXT," +
                        " v_video_date TEXT)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any upgrade discards all history and downloads before recreating the empty tables.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_DOWNLOAD);
        onCreate(db);
    }

    /**
     * Appends a history row stamped with the current time. Returns true unless SQLiteDatabase.insert
     * signals failure with -1. It does not check for an existing row; checkIsHistory answers that.
     */
    public boolean insertVideo(VideoResponse.VideoModel videoModel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID,videoModel.getVId());
        contentValues.put(V_THUMBNAIL,videoModel.getVThumbnail());
        contentValues.put(V_PATH,videoModel.getVPath());
        contentValues.put(V_SIZE,videoModel.getVSize());
        contentValues.put(V_VIEW,videoModel.getVView());
        contentValues.put(V_CATEGORY,videoModel.getVCategory());
        contentValues.put(V_TITLE,videoModel.getVTitle());
        contentValues.put(V_LANGUAGE,videoModel.getVLanguage());
        contentValues.put(V_LANGUAGE_ID,videoModel.getVLanguageId());
        contentValues.put(V_VIDEO_OF_DAY,videoModel.getVVideoOfDay());
        // Each row gets its own insertion time from a new Calendar, not the construction time held
        // in c.
        datetime = dateformat.format(Calendar.getInstance().getTime());
        contentValues.put(V_VIDEO_DATE, datetime);
        long result = db.insert(TABLE_HISTORY, null, contentValues);
        if (result == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Same as insertVideo but writes to the download table; it also appends without looking for a
     * duplicate, which checkIsDownloaded can detect.
     */
    public boolean insertDownload(VideoResponse.VideoModel videoModel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID,videoModel.getVId());
        contentValues.put(V_THUMBNAIL,videoModel.getVThumbnail());
        contentValues.put(V_PATH,videoModel.getVPath());
        contentValues.put(V_SIZE,videoModel.getVSize());
        contentValues.put(V_VIEW,videoModel.getVView());
        contentValues.put(V_CATEGORY,videoModel.getVCategory());
        contentValues.put(V_TITLE,videoModel.getVTitle());
        contentValues.put(V_LANGUAGE,videoModel.getVLanguage());
        contentValues.put(V_LANGUAGE_ID,videoModel.getVLanguageId());
        contentValues.put(V_VIDEO_OF_DAY,videoModel.getVVideoOfDay());
        datetime = dateformat.format(Calendar.getInstance().getTime());
        contentValues.put(V_VIDEO_DATE, datetime);

        long result = db.insert(TABLE_DOWNLOAD, null, contentValues);
        if (result == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Newest history first, because the yyyy-MM-dd HH:mm:ss text sorts in time order. The returned
     * cursor stays open until the caller closes it.
     */
    public Cursor getAllVideo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_HISTORY+ " ORDER BY " + V_VIDEO_DATE + " DESC", null);
    }

    /**
     * Newest downloads first, by the same text ordering of v_video_date; the caller owns and must
     * close the cursor.
     */
    public Cursor getAllDownloadVideo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_DOWNLOAD+ " ORDER BY " + V_VIDEO_DATE + " DESC", null);
    }

    /**
     * True when at least one download row matches all three values; a row matching only the id, or
     * only the title, does not count. The id is compared as text, so pass it in the form it was
     * stored, e.g. String.valueOf(id).
     */
    public boolean checkIsDownloaded(String videoId, String category, String title)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, V_ID + " =? AND "+V_CATEGORY+" = ? AND "+V_TITLE+" = ? ",
                new String[]{videoId,category,title}, null, null, null);
        // The cursor is closed on both branches, so only the row count leaves this method.
        if (cursor.getCount() <= 0)
        {
            cursor.close();
            return false;
        }
        else
        {
            cursor.close();
            return true;
        }
    }

    /**
     * True when at least one history row matches id, category and title together, compared as
     * text.
     */
    public boolean checkIsHistory(String videoId, String category, String title)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_HISTORY, null, V_ID + " =? AND "+V_CATEGORY+" = ? AND "+V_TITLE+" = ? ",
                new String[]{videoId,category,title}, null, null, null);
        if (cursor.getCount() <= 0)
        {
            cursor.close();
            return false;
        }
        else {
            cursor.close();
            return true;
        }
    }

    /**
     * Removes every matching history row, so duplicates from repeated inserts go together; no row
     * matching is not an error.
     */
    public void deleteHistoryVideo(String videoId,String category, String title)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HISTORY,V_ID + " =? AND "+V_CATEGORY+" = ? AND "+V_TITLE+" = ? ",
                new String[]{videoId,category,title});
    }

    /**
     * Removes every download row with this id, category and title; it leaves the video file on
     * disk to the caller.
     */
    public void deleteDownloadVideo(String videoId,String category, String title)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DOWNLOAD,V_ID + " =? AND "+V_CATEGORY+" = ? AND "+V_TITLE+" = ? ",
                new String[]{videoId,category,title});
    }

}
