/*
 * Points the inherited copy-and-open logic at a second asset file, so manageDatabase must run
 * before openDataBase here just as for the main database.
 */
package com.db;

import android.content.Context;

/**
 * The meaning database (sura titles and meanings per language, verse counts), copied from the
 * assets like the main one.
 */
public class DataBaseHelper_suraMeaning extends DataBaseHelper {
    public static final String DB_NAME = "sura_meaning.db";

    public DataBaseHelper_suraMeaning(Context context) {
        super(context, DB_NAME);
    }

    public static void manageDatabase(Context context) throws Exception {
        copyFromAssets(context, DB_NAME);
    }
}
