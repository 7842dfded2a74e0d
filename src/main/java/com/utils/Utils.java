/*
 * Static helpers with no state of their own. The preference methods all read and write one private
 * preferences file, named by Constants.MyPREFERENCES, and each writer commits synchronously.
 * Bookmarks are kept in that file as one delimited string, which getbookmarkArrayList parses into
 * Sura objects. The asset readers report failure by returning null. The link helpers build
 * ACTION_VIEW intents, and gotoPlaystoreLink relies on the exception that loadSiteURL lets through
 * to fall back to the web page.
 */
package com.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.melvolio.quran.audio.PlayerActivity;
import com.melvolio.quran.audio.Sura;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared helpers: the app's own preferences, assets, toasts, bookmarks and links to other apps.
 */
public class Utils {

    public static SharedPreferences getMySharedPreferences(Context context) {
        // This is a named private file, separate from the default shared preferences, so keys
        // written here are not visible through PreferenceManager.
        return context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getMySharedPreferencesEditor(Context context) {
        return getMySharedPreferences(context).edit();
    }

    /** A key never written gives "". */
    public static String getResponse(Context context, String key) {
        return getMySharedPreferences(context).getString(key, "");
    }

    public static void putResponse(Context context, String key, String value) {
        // commit writes before returning, so a read made straight afterwards sees the new value.
        getMySharedPreferencesEditor(context).putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Same as getResponse: same file and the same "" for a missing key.
        return getResponse(context, key);
    }

    public static void putString(Context context, String key, String value) {
        putResponse(context, key, value);
    }

    public static int getInt(Context context, String key) {
        // A missing key gives 0, so a counter can be incremented without being set first.
        return getMySharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getMySharedPreferencesEditor(context).putInt(key, value).commit();
    }

    public static boolean getBoolValue(Context context, String key) {
        return getMySharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolValue(Context context, String key, boolean value) {
        getMySharedPreferencesEditor(context).putBoolean(key, value).commit();
    }

    /**
     * The getters give 0, false or "" both for a stored default and for a missing key; only this
     * method tells the two apart.
     */
    public static boolean isSharedPreferencesContains(Context context, String key) {
        return getMySharedPreferences(context).contains(key);
    }

    /** The whole asset, or null when it cannot be read. */
    public static byte[] getAssetsFileData(Context context, String fileName) {
        // try-with-resources closes the asset stream on both paths. A missing asset or a read
        // error is printed and gives null, so callers must check for null.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // decodeStream also returns null for bytes it cannot decode, so null here covers both
            // an unreadable asset and an undecodable one.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 7 gives "007": the file and bookmark names of a sura. */
    public static String getThreeDigits(int number) {
        // Locale.US keeps ASCII digits whatever the device locale. Numbers above 999 simply grow,
        // so 1234 gives "1234".
        return String.format(Locale.US, "%03d", number);
    }

    /** Section labels "1" to "count", one per list position, which the list adapters parse. */
    public static ArrayList<String> getSelections(int count) {
        ArrayList<String> sections = new ArrayList<String>();
        // A count of 0 or less gives an empty list, and 3 gives "1", "2", "3".
        for (int i = 1; i <= count; i++) {
            sections.add(String.valueOf(i));
        }
        return sections;
    }

    /** The online address of mushaf page i. */
    public static String getImageUrl2(int page) {
        // The page number is not padded: page 5 gives the file name qm5.jpg.
        return "http://publisher.example/dralevio_images/" + String.format(Locale.US, "qm%d.jpg", page);
    }

    public static void showToast(Context context, String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog getProgressDialogBar(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Cancelable, so back dismisses it; callers set the message and show it themselves.
        dialog.setCancelable(true);
        return dialog;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // && short-circuits, so delete runs only for an existing file. The result is false both
        // for a missing path and for a failed delete.
        return file.exists() && file.delete();
    }

    /**
     * The stored bookmarks, in order. Each record ends in '.' and holds id, reciter name, sura name,
     * meaning, time, reciter alias and file name, split by ','.
     */
    public static ArrayList<Sura> getbookmarkArrayList(Context context) {
        ArrayList<Sura> suras = new ArrayList<Sura>();
        // A missing key gives "", which splits into one empty record that the check below skips,
        // so no bookmarks means an empty list.
        String stored = getResponse(context, PlayerActivity.bookmarkStringKey).trim();
        // split takes a regex, so the dot is escaped. Consecutive dots produce empty records,
        // which are skipped.
        for (String record : stored.split("\\.")) {
            if (record.equals("")) {
                continue;
            }
            // For example, "62,A,S,M,t,a,062.mp3." gives one Sura with id 62 and file name
            // "062.mp3". A record with fewer than six fields throws
            // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
            String[] fields = record.split(",");
            Sura sura = new Sura();
            sura.setSuraId(Integer.parseInt(fields[0]));
            sura.setBookmarkReciterName(fields[1]);
            sura.setSuraName(fields[2]);
            sura.setSuraMeaning(fields[3]);
            sura.setBookmartTime(fields[4]);
            sura.setReciterAlias(fields[5]);
            // A record with only six fields is accepted and gets an empty file name.
            sura.setBookmarkFileName(fields.length > 6 ? fields[6] : "");
            sura.setBookmark(true);
            suras.add(sura);
        }
        return suras;
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Flags 0 asks for no extra data. Only whether the call throws matters.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(packageName, context.getPackageManager());
    }

    public static boolean isGooglePlayServiceAvailable(Context context) {
        // Checks only that this package is present, not its version.
        return isAppInstalled(context, "com.google.android.gms");
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a missing package or one with no launcher
        // activity, and in that case nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Opens the store page of an app: the store app when there is one, else its web page. */
    public static void gotoPlaystoreLink(Activity activity, String packageName) {
        try {
            // When no installed app handles the market: scheme, startActivity throws
            // ActivityNotFoundException and the https store page is opened instead.
            loadSiteURL(activity, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            loadSiteURL(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void gotoLink1(Activity activity, String packageName) {
        gotoPlaystoreLink(activity, packageName);
    }

    public static void loadSiteURL(Context context, String url) {
        // Throws ActivityNotFoundException when nothing handles the URL; gotoPlaystoreLink depends
        // on that.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
