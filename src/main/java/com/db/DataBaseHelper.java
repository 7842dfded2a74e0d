/*
 * Manages one prebuilt SQLite file that ships in the app's assets. copyFromAssets copies it once
 * into the database path. It writes to a ".part" file and renames that file at the end, so a copy
 * cut off partway leaves no target and is redone on the next call. openDataBase then opens the
 * target read-write, and both getters hand back that one handle instead of letting
 * SQLiteOpenHelper create or upgrade a database. The copy must therefore run before openDataBase,
 * and openDataBase before either getter, or the getters return null.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The main database (suras, verses and their translations), shipped in the assets and copied to
 * the app's database path on first use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "quran.db";

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;

    public DataBaseHelper(Context context) {
        this(context, DB_NAME);
    }

    protected DataBaseHelper(Context context, String dbName) {
        // Version 1 with no cursor factory. Because onCreate and onUpgrade do nothing, the whole
        // schema comes from the copied asset.
        super(context, dbName, null, 1);
        this.context = context;
        this.dbName = dbName;
    }

    public static void manageDatabase(Context context) throws Exception {
        copyFromAssets(context, DB_NAME);
    }

    /** Copies the asset named dbName to the database path, unless it is there already. */
    protected static void copyFromAssets(Context context, String dbName) throws Exception {
        File target = context.getDatabasePath(dbName);
        // Only the file's presence is checked, so a copy made earlier is never replaced, even when
        // the asset holds different data.
        if (target.exists()) {
            return;
        }
        // The database folder may not exist yet on a fresh install, and FileOutputStream would
        // fail without it.
        target.getParentFile().mkdirs();
        File partial = new File(target.getPath() + ".part");
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        partial.renameTo(target);
    }

    public void openDataBase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return database;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return database;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            // The handle is closed here as well as by super.close(), because openDataBase opened
            // it directly rather than through the helper.
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
