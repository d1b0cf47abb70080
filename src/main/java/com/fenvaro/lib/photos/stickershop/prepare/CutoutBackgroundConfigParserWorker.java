/*
 * getParser returns the worker itself as the ConfigFileParser. parseConfig hands the group table
 * and then the item table to parseTables. The stencil and mosaic workers call the same parseTables
 * with their own table names, so a change to it changes all three.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.WorkerParameters;

import app.download.DownloadDatabaseHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import parser.ConfigFileParser;

/**
 * Applies the cutout backgrounds' config file (cutout_background) to the download database: its
 * "CutoutBackgroundGroup" and "CutoutBackground" arrays of rows.
 */
public class CutoutBackgroundConfigParserWorker extends DownLoadConfigFileWorker
        implements ConfigFileParser {

    public CutoutBackgroundConfigParserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ConfigFileParser getParser() {
        return this;
    }

    @Override
    public boolean parseConfig(JSONObject jsonObject, Context context) {
        return parseTables(jsonObject, context, "CutoutBackgroundGroup", "CutoutBackground");
    }

    /**
     * Writes each named table's array of the config, keyed by id: a new row is inserted, a known
     * one gets the config's columns and keeps the others (its download state). Keys that are no
     * column of the table are skipped; "isDeleted" removes the row. False if a write fails.
     */
    static boolean parseTables(JSONObject jsonObject, Context context, String... tables) {
        RoomDatabase database = DownloadDatabaseHolder.getInstance(context).database;
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        try {
            // One transaction spans every table. If any write throws, endTransaction runs without
            // setTransactionSuccessful and all tables roll back together.
            database.beginTransaction();
            try {
                for (String table : tables) {
                    JSONArray rows = jsonObject.getJSONArray(table);
                    // A config without this table's array leaves the table untouched.
                    if (rows == null) {
                        continue;
                    }
                    Set<String> columns = new HashSet<>();
                    try (Cursor cursor = db.query("PRAGMA table_info(`" + table + "`)")) {
                        while (cursor.moveToNext()) {
                            columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                        }
                    }
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        String[] id = {row.getString("id")};
                        // getBooleanValue gives false when the key is missing, so only rows marked
                        // true are deleted.
                        if (row.getBooleanValue("isDeleted")) {
                            db.delete(table, "id = ?", id);
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        for (Map.Entry<String, Object> entry : row.entrySet()) {
                            Object value = entry.getValue();
                            if (!columns.contains(entry.getKey())) {
                                continue;
                            }
                            // SQLite has no boolean type, so true and false are stored as 1 and 0.
                            // Numbers go in as long, so 2.7 would be stored as 2.
                            if (value instanceof Boolean) {
                                values.put(entry.getKey(), (Boolean) value ? 1 : 0);
                            } else if (value instanceof Number) {
                                values.put(entry.getKey(), ((Number) value).longValue());
                            } else {
                                // Anything else, such as a string or nested JSON, is stored as its
                                // text. A null value stores NULL.
                                values.put(entry.getKey(), value == null ? null : value.toString());
                            }
                        }
                        // The update runs first so columns absent from the config keep their
                        // stored values. Zero rows changed means the id is new, so the row is
                        // inserted. A conflict aborts and throws, which fails the whole run.
                        if (db.update(table, SQLiteDatabase.CONFLICT_ABORT, values, "id = ?", id) == 0) {
                            db.insert(table, SQLiteDatabase.CONFLICT_ABORT, values);
                        }
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // True only after the commit. Any exception, including one from opening the database,
            // returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
