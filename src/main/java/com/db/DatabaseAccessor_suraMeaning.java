/*
 * Static data access over one SQLite database opened through DataBaseHelper_suraMeaning, covering
 * sura details, verse search, bookmarks and word completion. initDB must run first, because every
 * reader uses the shared rdb handle and the two bookmark writers use wdb. closeDB releases and
 * nulls them so that a later initDB opens them again. Each query builds its SQL, copies Cursor
 * columns into String arrays or strings, then closes the cursor. Any exception is printed and the
 * method returns its default: an empty or partly filled list, an empty string, -1 or false.
 * searchVerses joins two queries through a map keyed by verse id.
 */
package com.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class DatabaseAccessor_suraMeaning {

    /**
     * Shared by every static method; null until initDB succeeds and again after closeDB.
     */
    public static DataBaseHelper_suraMeaning myDbHelper = null;
    public static SQLiteDatabase rdb = null;
    public static SQLiteDatabase wdb = null;

    /**
     * Only the first call that opens the database keeps the helper and handles. Later calls do
     * nothing and ignore their context until closeDB resets them.
     */
    final static public synchronized void initDB(Context context) throws Exception {
        // Testing wdb as well as the helper means an earlier call that failed after creating the
        // helper, for example in openDataBase, is retried from scratch.
        if (myDbHelper == null || wdb == null) {
            myDbHelper = new DataBaseHelper_suraMeaning(context);
            myDbHelper.openDataBase();
            rdb = myDbHelper.getReadableDatabase();
            wdb = myDbHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the helper, then both handles, and nulls all three so the next initDB check sees them
     * as unopened; it does nothing when nothing was opened.
     */
    final static public synchronized void closeDB() {
        if (myDbHelper != null) {
            myDbHelper.close();
            rdb.close();
            wdb.close();
            myDbHelper = null;
            rdb = null;
            wdb = null;
        }
    }

    /**
     * Returns one {code, title} pair per trans row, in whatever order SQLite yields them, since
     * there is no ORDER BY.
     */
    public static List<String[]> getLanaguages() {

        List<String[]> ret = new ArrayList<String[]>();
        try {

            String[] columns = new String[]{"code", "title"};
            String tableName = "trans";
            Cursor cursor = rdb.query(tableName, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {

                String[] row = new String[]{cursor.getString(0), cursor.getString(1)};
                ret.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Each row holds the seven columns in the order listed, all read as strings, so verses_count
     * and verses_start must be parsed by the caller.
     */
    public static List<String[]> getSuras() {
        List<String[]> ret = new ArrayList<String[]>();
        try {


            String[] columns = new String[]{"id", "name_ara", "name_eng", "meaning", "verses_count", "is_makki", "verses_start"};
            String tableName = "sura";
            Cursor cursor = rdb.query(tableName, columns, null, null, null, null, null);
            while (cursor.moveToNext()) {

                String[] row = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)};
                ret.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike getSuras, this reads the Bengali name and meaning and has no verses_start column, so
     * each row has six entries; the int id is concatenated into the selection, and a missing id
     * gives an empty list.
     */
    public static List<String[]> getSura(int suraID) {
        List<String[]> ret = new ArrayList<String[]>();
        try {
            String[] columns = new String[]{"id", "name_ara", "name_bng", "meaning_bng", "verses_count", "is_makki"};
            String tableName = "sura";
            String selection = "id = " + suraID;
            Cursor cursor = rdb.query(tableName, columns, selection, null, null, null, null);
            while (cursor.moveToNext()) {
                String[] row = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)};
                ret.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Lists verses whose verses.bookmark flag is 1, joined to their sura and to the bn_muhi
     * translation and ordered by verse id; each row is id, modified_content, special_chars,
     * bn_muhi content, bookmark, sura_id, name_bng, verses_start.
     */
    public static List<String[]> getBookmark(String transCode) {
        List<String[]> ret = new ArrayList<>();
        try {
            String qry = "SELECT verses.id,verses.modified_content,verses.special_chars,bn_muhi.content,bookmark,sura_id,sura.name_bng,sura.verses_start FROM verses,sura,bn_muhi  WHERE (bookmark=1) and verses.sura_id=sura.id and verses.id=bn_muhi.verses_id ORDER BY verses.id";

            Log.i("DREG", "QRY1=" + qry);
            Cursor cursor = rdb.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                String[] row = new String[]{cursor.getString(0),
                        cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7)};
                ret.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The id is bound as a parameter; if several rows match, the last one wins, and no row, a null
     * value or a non-numeric value (parseInt throws, caught below) all give -1.
     */
    public static int getSuraStartVerse(String suraID) {
        int verse = -1;
        try {
            String qry = "SELECT verses_start from sura where id=?";
            Log.i("DREG", "QRY=" + qry);
            Cursor cursor = rdb.rawQuery(qry, new String[]{suraID});
            while (cursor.moveToNext()) {
                verse = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verse;
    }

    /**
     * Returns the raw verses_count, not a last verse id: a sura of 7 verses yields 7, and a caller
     * needing the final verse id must add it to getSuraStartVerse itself.
     */
    public static int getSuraendingVerse(String suraID) {
        int verse = -1;
        try {
            String qry = "SELECT verses_count from sura where id=?";
            Log.i("DREG", "QRY=" + qry);
            Cursor cursor = rdb.rawQuery(qry, new String[]{suraID});
            while (cursor.moveToNext()) {
                verse = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verse;
    }

    /**
     * The column name is spliced into the SQL, so it must be a real column of sura; an unknown
     * name makes rawQuery throw, and the caught exception leaves the result as "".
     */
    public static String getSuraNameMeaning(int suraID, String language_column_name) {

        Log.v("myDB", suraID + "");
        Log.v("myDB", language_column_name);
        String name_meaning = "";
        try {
            String qry = "SELECT " + language_column_name + " from sura where id=" + suraID;
            Log.v("myDB", "qry" + qry);
            Cursor cursor = rdb.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                name_meaning = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name_meaning;
    }

    /**
     * Reads from the separate sura1 and sura_details1 tables; the language is bound as a
     * parameter, and the meaning from the last matching row is returned, or "" when none match.
     */
    public static String getSuraNameMeaning2(int suraID, String languageName) {

        Log.v("myDB", suraID + "");
        String name_meaning = "";
        try {
            String qry = "SELECT sura_details1.meaning FROM sura1,sura_details1 WHERE sura1.id = sura_details1.sura_id AND sura_details1.language=? AND sura1.id='" + suraID + "'";
            Log.v("myDB", "qry" + qry);
            Cursor cursor = rdb.rawQuery(qry, new String[]{languageName});
            while (cursor.moveToNext()) {
                name_meaning = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name_meaning;
    }

    /**
     * Same join and fallbacks as getSuraNameMeaning2, but returns the title column instead of
     * meaning.
     */
    public static String getSuraName2(int suraID, String languageName) {


        Log.v("myDB", suraID + "");
        String name_meaning = "";
        try {
            String qry = "SELECT sura_details1.title FROM sura1,sura_details1 WHERE sura1.id = sura_details1.sura_id AND sura_details1.language=? AND sura1.id='" + suraID + "'";
            Log.v("myDB", "qry" + qry);
            Cursor cursor = rdb.rawQuery(qry, new String[]{languageName});
            while (cursor.moveToNext()) {
                name_meaning = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name_meaning;
    }

    /**
     * Matches the key anywhere in the bn_muhi translation text; any % or _ inside the key also
     * acts as a LIKE wildcard.
     */
    public static List<String[]> getSearchedList(String searchKey) {
        List<String[]> ret = new ArrayList<>();
        try {

            String qry = "SELECT verses.id,verses.modified_content,verses.special_chars,bookmark,sura_id,bn_muhi.content,sura.name_bng,sura.verses_start FROM verses,bn_muhi,sura where verses.id=bn_muhi.verses_id and bn_muhi.content Like ?"
                    + " and verses.sura_id=sura.id ORDER BY verses.id";
            Log.i("DREG", "QRY=" + qry);
            Cursor cursor = rdb.rawQuery(qry, new String[]{"%" + searchKey + "%"});
            while (cursor.moveToNext()) {
                // Index 3 is filled with "" so the later columns sit one slot further on: [4]
                // bookmark, [5] sura_id, [6] bn_muhi content, [7] name_bng, [8] verses_start, a
                // different layout from getBookmark.
                String[] row = new String[]{
                        cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), "", cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)};
                ret.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the bookmark table, not the verses.bookmark flag, newest first by bookmark.time; both
     * branches give nine-slot rows laid out as id, modified_content, special_chars, translation
     * content, sura_id, sura_ar, sura_en, meaning, verse_no.
     */
    public static List<String[]> getBookmarkVerses(String transCode) {
        List<String[]> ret = new ArrayList<String[]>();
        try {
            // "none" means no translation table is joined; any other code is taken as a table
            // name.
            if ("none".equals(transCode)) {
                String qry = "SELECT verses.id,verses.modified_content,verses.special_chars, bookmark.sura_id, bookmark.sura_ar,bookmark.sura_en,bookmark.meaning, bookmark.verse_no FROM verses,bookmark  WHERE (verses.id = bookmark.verses_id) ORDER BY  bookmark.time desc";

                Cursor cursor = rdb.rawQuery(qry, null);
                while (cursor.moveToNext()) {
                    // index 3 (translation content) stays empty without a translation
                    String[] row = new String[9];
                    row[0] = cursor.getString(0);
                    row[1] = cursor.getString(1);
                    row[2] = cursor.getString(2);
                    row[4] = cursor.getString(3);
                    row[5] = cursor.getString(4);
                    row[6] = cursor.getString(5);
                    row[7] = cursor.getString(6);
                    row[8] = cursor.getString(7);
                    ret.add(row);
                }
                cursor.close();
            } else {
                String qry = "SELECT verses.id,verses.modified_content,verses.special_chars,%s.content,bookmark.sura_id, bookmark.sura_ar,bookmark.sura_en,bookmark.meaning,bookmark.verse_no"
                        + " FROM verses,%s,bookmark "
                        + " WHERE ((verses.id=%s.verses_id) AND (verses.id = bookmark.verses_id))"
                        + " ORDER BY  bookmark.time desc";

                // All three %s become the code, so it must name a table with content and verses_id
                // columns; for example "bn_muhi" selects bn_muhi.content and joins on
                // bn_muhi.verses_id.
                qry = String.format(qry, transCode, transCode, transCode);
                Cursor cursor = rdb.rawQuery(qry, null);
                while (cursor.moveToNext()) {
                    String[] row = new String[]{cursor.getString(0),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)};
                    ret.add(row);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static List<String> searchWords(String tableName, String prefix, int maxCount) {
        List<String> ret = new ArrayList<>();
        try {
            String[] selections = null;
            // Single quotes in the prefix are doubled before the % is appended, so "don't" becomes
            // 'don''t%' and stays inside the literal as a prefix match; at most maxCount words
            // come back in ascending order.
            String qry = String.format("SELECT word FROM %s WHERE word like '%s' ORDER BY word ASC LIMIT %d ", tableName, prefix.replace("'", "''") + "%", maxCount);
            Cursor cursor = rdb.rawQuery(qry, selections);
            Log.i("DREG", "Query =" + qry);
            while (cursor.moveToNext()) {
                ret.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike searchWords, this has no prefix or limit and returns every word of bn_muhi_words in
     * ascending order.
     */
    public static List<String> getAllSearchWords() {
        List<String> ret = new ArrayList<>();
        try {
            String[] selections = null;
            String qry = "SELECT word FROM bn_muhi_words" + " ORDER BY word ASC";
            Cursor cursor = rdb.rawQuery(qry, selections);
            Log.i("DREG", "Query =" + qry);

            while (cursor.moveToNext()) {
                ret.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Picks up to max matching verses in random order, then fills in sura details; the nine slots
     * end up as id, modified_content, special_chars, translation content (null in "none" mode),
     * sura id, name_ara, name_eng, meaning and the verse number within its sura.
     */
    public static List<String[]> searchVerses(String transCode, String searchKey, int max) {
        List<String[]> ret = new ArrayList<String[]>();
        try {
            String s = "%" + searchKey + "%";
            String qry;
            Cursor cursor;
            String ids = null;
            Map<String, String[]> map = new HashMap<String, String[]>();

            if ("none".equals(transCode)) {

                String qry1 = "SELECT verses.id,verses.modified_content,verses.special_chars "
                        + " FROM verses "
                        + " WHERE  (verses.id IN ( SELECT id FROM  ( SELECT distinct id  from verses WHERE modified_content like ?) ORDER BY RANDOM() LIMIT %d ))";

                // Only the LIMIT is formatted in; the LIKE pattern is bound through ?, because a
                // literal % inside the format string would be read as a format specifier.
                qry1 = String.format(qry1, max);
                Log.i("DREG", "QRY=" + qry1);
                cursor = rdb.rawQuery(qry1, new String[]{s});
                while (cursor.moveToNext()) {
                    String[] row = new String[9];
                    row[0] = cursor.getString(0);
                    row[1] = cursor.getString(1);
                    row[2] = cursor.getString(2);
                    // Builds the comma-separated id list for the IN clause below, for example
                    // "5,17,230"; it stays null when nothing matched.
                    ids = ids == null ? row[0] : (ids + ",".concat(row[0]));
                    map.put(row[0], row);
                }
                cursor.close();

            } else {
                // The union finds verses whose translation or whose Arabic modified_content
                // contains the key, and distinct plus the random limit keeps at most max ids.
                qry = "SELECT verses.id,verses.modified_content,verses.special_chars, %s.content"
                        + " FROM verses,%s "
                        + " WHERE  ((id=verses_id) AND  (verses_id IN ( SELECT id FROM  ( SELECT distinct verses_id as id FROM  %s WHERE content like ? union  SELECT id  from verses WHERE  modified_content like ?) ORDER BY RANDOM() LIMIT %d )))";
                qry = String.format(qry, transCode, transCode, transCode, max);
                Log.i("DREG", "QRY=" + qry);
                cursor = rdb.rawQuery(qry, new String[]{s, s});
                while (cursor.moveToNext()) {
                    String[] row = new String[9];
                    row[0] = cursor.getString(0);
                    row[1] = cursor.getString(1);
                    row[2] = cursor.getString(2);
                    row[3] = cursor.getString(3);
                    ids = ids == null ? row[0] : (ids + ",".concat(row[0]));
                    map.put(row[0], row);
                }
                cursor.close();
            }
            // fill in sura details and the verse number within the sura for the found verses
            if (ids != null) {
                qry = "SELECT verses.id,sura.id,name_ara,name_eng,meaning,verses_start"
                        + " FROM sura,verses WHERE (verses.id IN (%s) AND (verses.sura_id = sura.id))";
                qry = String.format(qry, ids);
                cursor = rdb.rawQuery(qry, null);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String[] row = map.get(id);
                    // Only rows gathered in the first pass are completed and added, so result
                    // order follows this second query, which has no ORDER BY.
                    if (row != null) {
                        row[4] = cursor.getString(1);
                        row[5] = cursor.getString(2);
                        row[6] = cursor.getString(3);
                        row[7] = cursor.getString(4);
                        // The verse number within the sura is the global id minus the sura's first
                        // id plus one: id 10 in a sura starting at 8 gives 3.
                        row[8] = Integer.toString(Integer.parseInt(row[0]) - Integer.parseInt(cursor.getString(5)) + 1);
                        ret.add(row);
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sets verses.bookmark for the row matching both ids; getBookmark lists rows whose value is 1.
     * It returns true whenever update does not throw, even if no row matched, because the count is
     * only logged.
     */
    public static boolean addToBookmark(int versesId, int suraId, int value) {
        boolean ret = false;
        try {
            String tableName = "verses";
            ContentValues values = new ContentValues();
            values.put("bookmark", "" + value);
            long update = wdb.update(tableName, values, "id=" + versesId + " and sura_id=" + suraId, null);
            Log.i("DREG", "Update =" + update);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes rows from the bookmark table read by getBookmarkVerses and leaves the
     * verses.bookmark flag that addToBookmark sets unchanged.
     */
    public static void deleteFromBookmark(int versesId) {
        try {
            String tableName = "bookmark";
            wdb.delete(tableName, " verses_id = " + versesId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
