/*
 * A static data layer over one SQLite database of suras, verses and their translation tables.
 * initDB opens the database through DataBaseHelper and stores a read handle and a write handle in
 * shared static fields; every other method uses those fields, so initDB must run first, and
 * closeDB resets them to null. Each read method runs one query, copies each cursor row into string
 * arrays or a list, closes the cursor and returns the list. On any exception a read method prints
 * the stack trace and returns whatever rows it had collected. A sura's verses_start is the global
 * verse id of its first verse, so verse n of a sura has id verses_start + n - 1.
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
public class DatabaseAccessor {

	/**
	 * Shared by every method here; null until initDB succeeds and again after closeDB.
	 */
	public static DataBaseHelper myDbHelper = null;
	public static SQLiteDatabase rdb = null;
	public static SQLiteDatabase wdb = null;

	/**
	 * Synchronized and idempotent: only the first call that opens the database keeps the helper.
	 * Both handles come from that one helper.
	 */
	public static final synchronized void initDB(Context context) throws Exception {
		// Opens again when either the helper or the write handle is null, so a call after closeDB
		// reopens the database; otherwise the call changes nothing.
		if (myDbHelper == null || wdb == null) {
			myDbHelper = new DataBaseHelper(context);
			myDbHelper.openDataBase();
			rdb = myDbHelper.getReadableDatabase();
			wdb = myDbHelper.getWritableDatabase();
		}
	}

	public static final synchronized void closeDB() {
		if (myDbHelper != null) {

			myDbHelper.close();
			rdb.close();
			wdb.close();
			// Clearing all three fields lets a later initDB pass its null check and open a fresh
			// helper.
			myDbHelper = null;
			rdb = null;
			wdb = null;
		}
	}

	/**
	 * One {code, title} pair per row of trans, in table order since there is no ORDER BY; empty if
	 * the query fails.
	 */
	public static List<String[]> getLanaguages() {

		List<String[]> ret = new ArrayList<String[]>();
		try {

			String[] columns = new String[] { "code", "title" };
			String tableName = "trans";

			Cursor cursor = rdb.query(tableName, columns, null, null, null, null, null);

			while (cursor.moveToNext()) {
				String[] row = new String[] { cursor.getString(0), cursor.getString(1) };
				ret.add(row);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static List<String[]> getSuras() {
		List<String[]> ret = new ArrayList<String[]>();
		try {

			// Unlike getSura, this reads the English name and meaning and also verses_start, which
			// the verse-range methods need as their startVerse.
			String[] columns = new String[] { "id", "name_ara", "name_eng", "meaning", "verses_count", "is_makki", "verses_start" };
			String tableName = "sura";
			Cursor cursor = rdb.query(tableName, columns, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String[] row = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6) };
				// [0] = ID
				// [1] = name_arabic
				// [2] = name_english
				// [3] = meaning
				// [4] = verse count
				// [5] = isMakki?
				// [6] = first verse id
				ret.add(row);
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the Bengali name and meaning columns and no verses_start; the list holds every sura
	 * row whose id equals suraID, and is empty when none does.
	 */
	public static List<String[]> getSura(int suraID) {
		List<String[]> ret = new ArrayList<String[]>();
		try {

			String[] columns = new String[] { "id", "name_ara", "name_bng", "meaning_bng", "verses_count", "is_makki" };
			String tableName = "sura";
			String selection = "id = " + suraID;
			Cursor cursor = rdb.query(tableName, columns, selection, null, null, null, null);
			while (cursor.moveToNext()) {
				String[] row = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)

				};
				// [0] = ID
				// [1] = name_arabic
				// [2] = name_bengali
				// [3] = meaning_bengali
				// [4] = verse count
				// [5] = isMakki?
				ret.add(row);
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}




	public static List<String[]> getBookmark(String transCode) {
		List<String[]> ret = new ArrayList<String[]>();
		try {
			String qry;
			// Keeps only verses whose bookmark flag is 1, joined to their sura and bn_muhi
			// translation, in global id order; row layout is id, text, special_chars, Bengali
			// content, bookmark flag, sura id, Bengali sura name, verses_start.
			qry = "SELECT verses.id,verses.modified_content,verses.special_chars,bn_muhi.content,bookmark,sura_id,sura.name_bng,sura.verses_start FROM verses,sura,bn_muhi  " +
					"WHERE (bookmark=1) and verses.sura_id=sura.id and verses.id=bn_muhi.verses_id ORDER BY verses.id";
			Log.i("DREG", "QRY1=" + qry);
			Cursor cursor = rdb.rawQuery(qry, null);
			while (cursor.moveToNext()) {
				String[] row = new String[] { cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7)
				};

				ret.add(row);
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The id is bound as a parameter; returns -1 when no sura matches or the query fails, and if
	 * several rows match the last one wins.
	 */
	public static int getSuraStartVerse(String suraID) {

		int verse = -1;

		try {

			String qry = "SELECT verses_start from sura where id=?";
			Log.i("DREG", "QRY=" + qry);
			Cursor cursor = rdb.rawQuery(qry, new String[] { suraID });


			while (cursor.moveToNext()) {
				verse = Integer.parseInt( cursor.getString(0) );
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return verse;
	}


	public static List<String[]> getSearchedList(String searchKey) {
		List<String[]> ret = new ArrayList<String[]>();
		try {

			String qry = "SELECT verses.id,verses.modified_content,verses.special_chars,bookmark,sura_id,bn_muhi.content,sura.name_bng,sura.verses_start FROM verses,bn_muhi,sura where verses.id=bn_muhi.verses_id and bn_muhi.content Like ? and verses.sura_id=sura.id ORDER BY verses.id";

			Log.i("DREG", "QRY=" + qry);
			// The key is wrapped in % so LIKE matches it anywhere in the Bengali content; a % or _
			// inside the key still acts as a wildcard.
			Cursor cursor = rdb.rawQuery(qry, new String[] { "%" + searchKey + "%" });
			while (cursor.moveToNext()) {
				// Index 3 is an empty placeholder, so the rest shift by one: [4] bookmark, [5]
				// sura_id, [6] Bengali content, [7] Bengali sura name, [8] verses_start.
				String[] row = new String[]{cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2),
						"",
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7)
				};


				ret.add(row);
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Unlike the String overload, a missing sura does not become -1: ret stays empty, and the
	 * final parse throws NumberFormatException to the caller.
	 */
	public static int getSuraStartVerse(int suraID) {
		Log.v("myError", "suraID: " + suraID);
		String ret = "";
		try {
			String qry = "SELECT verses_start FROM sura where id=" + suraID;
			Cursor cursor = rdb.rawQuery(qry, null);

		    Log.v("myError", "Cursor lenght "+cursor.getCount() + " column count: " + cursor.getColumnCount() + " " + cursor.getColumnName(0));
		    
			while (cursor.moveToNext()) {
				ret = cursor.getString(0);
			}
			Log.v("myError", "retvalue: " + ret + ";");
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("myError", "Found Exception: " + e.getMessage());
		}
		return Integer.parseInt(ret);
	}

	public static ArrayList<String> getVerses(int suraID, int startVerse, int fromInt, int toInt) {
		Log.v("oxford", "sura Index: " + suraID);
		Log.v("oxford", "sura starting verse: " + startVerse);
		ArrayList<String> ret = new ArrayList<String>();
		try {
			// Turns 1-based verse numbers within the sura into global ids: startVerse 8, fromInt
			// 1, toInt 7 selects ids 8 through 14; suraID is only logged, and without ORDER BY the
			// rows come in table order.
			String qry = "SELECT modified_content FROM verses WHERE id>=" + (startVerse+fromInt-1) + " AND id<=" + (startVerse+toInt-1);
			Cursor cursor = rdb.rawQuery(qry, null);
			while (cursor.moveToNext()) {
				ret.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	public static ArrayList<String> getMeaning(int suraID, int startVerse, int fromInt, int toInt,String language) {
		Log.v("oxford", "sura Index: " + suraID);
		Log.v("oxford", "sura starting verse: " + startVerse);
		String table_name="";
		// Malay and Indonesian share indo_bahasa. An unlisted language leaves table_name empty, so
		// the query cannot run and an empty list comes back; a null language throws
		// NullPointerException, since this check sits outside the try.
		if(language.equals("bengali"))
			table_name="bn_muhi";
		else if (language.equals("english"))
			table_name="en_shhint";
		else if(language.equals("french"))
			table_name="fr_hamid";
		else if(language.equals("german"))
			table_name="ger_abu";
		else if(language.equals("indonesian"))
			table_name="indo_bahasa";
		else if(language.equals("malay"))
			table_name="indo_bahasa";
		else if(language.equals("spanish"))
			table_name="spanish_asad";
		else if(language.equals("turkish"))
			table_name="turkish_golpi";
		else if(language.equals("urdu"))
			table_name="urdu_kanzuliman";

		ArrayList<String> ret = new ArrayList<String>();
		try {
			// Uses the same global id range as getVerses, applied to verses_id of the chosen
			// translation table.
			String qry = "SELECT content FROM "+table_name+" WHERE verses_id>=" + (startVerse+fromInt-1) + " AND verses_id<=" + (startVerse+toInt-1);
			Cursor cursor = rdb.rawQuery(qry, null);
			while (cursor.moveToNext()) {
				ret.add(cursor.getString(0));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	
	public static List<String[]> getBookmarkVerses(String transCode) {
		List<String[]> ret = new ArrayList<String[]>();
		try {
			String qry;
			// With "none" no translation table is joined, and index 3 of each nine-slot row stays
			// null so that both branches share one layout: id, text, special_chars, translation,
			// sura_id, sura_ar, sura_en, meaning, verse_no.
			if ("none".equals(transCode)) {
				qry = "SELECT verses.id,verses.modified_content,verses.special_chars, bookmark.sura_id, " +
						"bookmark.sura_ar,bookmark.sura_en,bookmark.meaning, bookmark.verse_no " +
						"FROM verses,bookmark " +
						" WHERE (verses.id = bookmark.verses_id) ORDER BY  bookmark.time desc";
				Cursor cursor = rdb.rawQuery(qry, null);
				while (cursor.moveToNext()) {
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
				qry = "SELECT verses.id,verses.modified_content,verses.special_chars,%s.content,bookmark.sura_id, bookmark.sura_ar,bookmark.sura_en,bookmark.meaning,bookmark.verse_no " +
						"FROM verses,%s,bookmark " +
						" WHERE ((verses.id=%s.verses_id) AND (verses.id = bookmark.verses_id)) ORDER BY  bookmark.time desc";
				// transCode is inserted as the translation table name in all three places; newest
				// bookmarks come first through bookmark.time desc.
				qry = String.format(qry, transCode, transCode, transCode);
				Cursor cursor = rdb.rawQuery(qry, null);
				while (cursor.moveToNext()) {
					String[] row = new String[] { cursor.getString(0),
							cursor.getString(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(4),
							cursor.getString(5),
							cursor.getString(6),
							cursor.getString(7),
							cursor.getString(8)

					};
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
		List<String> ret = new ArrayList<String>();

		try {
			String qry;
			String[] selections = null;

			// Single quotes are doubled and % is appended, so prefix ab'c becomes the pattern
			// ab''c% and matches words starting with ab'c; the table name and maxCount are
			// inserted as given, and results are sorted ascending and capped at maxCount.
			qry = String.format("SELECT word FROM %s WHERE word like '%s' ORDER BY word ASC LIMIT %d ", tableName, prefix.replace("'", "''") + "%", maxCount);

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

	public static List<String> getAllSearchWords() {
		List<String> ret = new ArrayList<String>();
		try {
			String qry;
			String[] selections = null;

			// Returns the whole bn_muhi_words list alphabetically, with no limit.
			qry = "SELECT word FROM bn_muhi_words ORDER BY word ASC";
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
	 * Works in two passes. The first picks up to max random matching verses, keeps each nine-slot
	 * row in map by id and joins the ids into a comma list. The second query looks up the sura of
	 * those ids and fills slots 4 to 8. Only rows the second query returns reach ret, in that
	 * query's order.
	 */
	public static List<String[]> searchVerses(String transCode, String searchKey, int max) {
		List<String[]> ret = new ArrayList<String[]>();
		try {
			String qry;
			String s = "%" + searchKey + "%";
			String ids = null;
			Cursor cursor;
			Map<String,String[]> map=new HashMap<String,String[]>();
			if ("none".equals(transCode)) {
				// Without a translation, only the Arabic verse text is searched, so slot 3 of each
				// row stays null.
				qry = "SELECT verses.id,verses.modified_content,verses.special_chars " +
						" FROM verses " +
						" WHERE  (verses.id IN ( SELECT id FROM  ( SELECT distinct id  from verses WHERE modified_content like ?) ORDER BY RANDOM() LIMIT %d ))";
				qry = String.format(qry, max);
				Log.i("DREG", "QRY=" + qry);
				cursor = rdb.rawQuery(qry, new String[] { s });
				while (cursor.moveToNext()) {

					String row[] = new String[9];
					row[0] = cursor.getString(0);
					row[1] = cursor.getString(1);
					row[2] = cursor.getString(2);
					// Builds a list such as 12,40,97 for the IN clause of the second query.
					if(ids==null)
						ids=row[0];
					else
						ids+=",".concat(row[0]);
					map.put(row[0],row);
				}
				cursor.close();
			}
			else {
				// The union matches a verse when either its translation or its verse text contains
				// the key, and RANDOM() makes repeated searches return different subsets when more
				// than max verses match.
				qry = "SELECT verses.id,verses.modified_content,verses.special_chars, %s.content " +
						"FROM verses,%s " +
						" WHERE  " +
						"((id=verses_id) AND " +
						" (verses_id IN ( " +
						"SELECT id FROM  ( " +
						"SELECT distinct verses_id as id FROM  %s WHERE content like ? union  SELECT id  from verses WHERE  modified_content like ?) ORDER BY RANDOM() LIMIT %d " +
						")))";
				qry = String.format(qry, transCode, transCode,transCode, max);
				Log.i("DREG", "QRY=" + qry);
				// The same pattern is bound twice, once for each ? of the union.
				cursor = rdb.rawQuery(qry, new String[] { s, s });
				while (cursor.moveToNext()) {

					String row[] = new String[9];
					row[0] = cursor.getString(0);
					row[1] = cursor.getString(1);
					row[2] = cursor.getString(2);
					row[3] = cursor.getString(3);
					if(ids==null)
						ids=row[0];
					else
						ids+=",".concat(row[0]);
					map.put(row[0],row);
				}
				cursor.close();
			}

			// Skipped when nothing matched, because the IN list would be empty; ret then stays
			// empty.
			if(ids!=null){
                qry = "SELECT verses.id,sura.id,name_ara,name_eng,meaning,verses_start FROM sura,verses " +
                        "WHERE (verses.id IN (%s) AND (verses.sura_id = sura.id))";
                qry=String.format(qry, ids);

                cursor = rdb.rawQuery(qry, null);
                while(cursor.moveToNext()){
                    String id=cursor.getString(0);
                    String row[]=map.get(id);
                    if(row!=null){
                        // Slots 4 to 7 get sura id, Arabic name, English name and meaning; slot 8
                        // is the number within the sura, e.g. id 15 in a sura starting at 8 gives
                        // 15 - 8 + 1 = 8.
                        row[4]=cursor.getString(1);
                        row[5]=cursor.getString(2);
                        row[6]=cursor.getString(3);
                        row[7]=cursor.getString(4);
                        // verse number within the sura
                        row[8]=Integer.toString(Integer.parseInt(row[0])-Integer.parseInt(cursor.getString(5))+1);
                        ret.add(row);
                    }
                }
                cursor.close();
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Stores value in verses.bookmark for the row matching both ids, which is the flag getBookmark
	 * filters on; returns true whenever update returns without throwing, even when no row matched.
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
	 * Removes every row of the bookmark table for this verse, the table getBookmarkVerses reads;
	 * verses.bookmark is left as it is, and errors are printed and ignored.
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
