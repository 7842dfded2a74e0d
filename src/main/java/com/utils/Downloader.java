/*
 * Resolves audio file locations under external storage and fills them over HTTP. downloadFile asks
 * getFile for the target only after a 200 answer, writes the body there and always disconnects in
 * the finally block. getFile creates missing folders as a side effect, so its result can be
 * written to at once.
 */
package com.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where downloaded audio lives: external storage, Constants.APP_FOLDER, then the reciter's folder.
 */
public class Downloader {

    /** The file for this folder and name; the folder is created when missing. */
    public static File getFile(String folderName, String fileName, Context context) {
        // folderName is appended to Constants.APP_FOLDER with no separator in between, which is
        // why callers pass it with a trailing slash, as in "abdurrahmaan_as-sudays/".
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.APP_FOLDER + folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /** Downloads url into getFile(folderName, fileName); a failed answer leaves no file. */
    public static void downloadFile(String folderName, String fileName, String url, Context context) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5 * 1000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(getFile(folderName, fileName, context))) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
