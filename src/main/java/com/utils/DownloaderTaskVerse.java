/*
 * An AsyncTask that downloads one verse audio file into the app's folder on external storage. It
 * reads the file name, URL and folder from Constants, and it counts a file that is already on disk
 * as a success. onPreExecute enables the audio-play ad flag and configures a progress dialog, and
 * cancelling that dialog cancels the task. Progress updates are only logged. onPostExecute either
 * sends empty message 0 to the handler, or shows a toast and dismisses VersePlayerActivity's
 * static progress dialog if it is showing. onCancelled deletes the partly written file.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.melvolio.quran.audio.VersePlayerActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTaskVerse extends AsyncTask<String, String, String> {
    private final String TAG = Constants.TAG;
    public final File ROOT = Environment.getExternalStorageDirectory();
    private String suraName, from, to, reciterName;
    private String requestedFileName;
    private long lengthOfFile;
    private long completed;
    private Handler handler;
    private Context mContext;
    private ProgressDialog mProDialog;
    /**
     * This becomes true either because the file was already on disk or because every byte arrived.
     */
    private boolean isDownloadSucceeded = false;
    private boolean isCanceled = false;
    private String message;
    private String reciterFolder;

    public DownloaderTaskVerse(Context context, String reciterFolder, String message, Handler handler) {
        super();
        mContext = context;
        this.handler = handler;
        this.message = message;
        this.reciterFolder = reciterFolder;
    }

    @Override
    protected void onPreExecute() {
        // This is the same flag that DownloaderTask sets, so a verse download also makes the
        // audio-play interstitial eligible.
        AdUtils.audioPlay_showAd = true;
        Log.v("advert", "audioPlay_showAd er value true kora hoise");

        Log.v("newTesting", "download shuru hoise");
        mProDialog = Utils.getProgressDialogBar(mContext);
        mProDialog.setTitle("Downloading");
        mProDialog.setMessage("Sura Verses: ");
        mProDialog.setIndeterminate(false);
        mProDialog.setCanceledOnTouchOutside(false);
        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) interrupts the background thread and sends the task to onCancelled,
                // which deletes the file.
                cancel(true);
            }
        });
        mProDialog.setMax(100);
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

    }

    @Override
    protected String doInBackground(String... params) {
        if (!isCanceled) {
            System.out.println("json file calling");
            try {
                // Reading params[1] needs two arguments; with fewer, the exception is caught below
                // and downloadFile is never called.
                Log.i("TEST", "URL: " + params[1] + params[0]);
                requestedFileName = params[0];
                Log.e("alex-2", (Constants.fileName + "   " + Constants.fileUrl + " "));
                // The target comes from Constants.fileName and Constants.fileUrl, which must be
                // set before execute().
                downloadFile(Constants.fileName, Constants.fileUrl, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("json file cancelled");
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {

        Log.i("DREG", "Percentage: " + values[0]);
        // The percentage is only logged; it is not passed to mProDialog.
        Log.v("download", "progressUpdate call hoy");
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("json onpost execute");
        if (isDownloadSucceeded) {
            // This runs both for a fresh download and for a file already on disk.
            handler.sendEmptyMessage(0);
        } else {
            Utils.showToast(mContext, "Check your internet connection!!!", true);
            // On failure, the player screen's static dialog is closed here, so it is not left open
            // after the toast.
            if (VersePlayerActivity.mProDialog != null && VersePlayerActivity.mProDialog.isShowing()) {
                VersePlayerActivity.mProDialog.dismiss();
            } else {
                Log.v("newTesting", "mProgDialog null paay");
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCancelled(String result) {
        System.out.println("json cancel called ");
        isCanceled = true;
        System.out.println("json cancel on oncancel execute ");
        final File file = Downloader
                .getFile(Constants.folderName, Constants.fileName, mContext);
        // The file is deleted through the DELETE_FILE_DIRECTORY path, which matches the Quran
        // Audio/<folderName>/<fileName> layout of getFile.
        if (file.exists() && file.isFile()) {
            System.out.println("json file exists and is file  ");
            boolean delValue = Utils.deleteFile(Constants.DELETE_FILE_DIRECTORY + Constants.folderName + "/" + Constants.fileName);
            System.out.println("json file delete value " + delValue);
        }
        super.onCancelled(result);
    }

    public void downloadFile(String fileName, String fileURL, Context context) throws Exception {
        final File file = getFile(fileName, context);
        Log.i("TEST", "DownloaderTask - FilePath: " + file.getAbsolutePath());
        // A file already on disk counts as success, and the network block below is skipped.
        if (file.exists()) {
            isDownloadSucceeded = true;
        }

        if (!file.exists()) {
            try {
                URL url = new URL(fileURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // This sets only a 5-second connect timeout; reading has no timeout.
                urlConnection.setConnectTimeout(5 * 1000);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                lengthOfFile = urlConnection.getContentLength();
                Log.i("DREG", "File length: " + lengthOfFile);
                int status = urlConnection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputFile = new BufferedInputStream(
                            url.openStream(), (1024 * 10));
                    OutputStream outFile = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    int count;
                    long total = 0;
                    while ((count = inputFile.read(data)) != -1) {
                        total += count;
                        completed = total;
                        // The multiplication is done in long: 300000 bytes of 600000 gives 50. A
                        // zero length throws ArithmeticException, which the catch below handles.
                        publishProgress(""
                                + (int) ((total * 100) / lengthOfFile));
                        outFile.write(data, 0, count);

                    }// end while
                    Log.i("TEST", "Length Of File: " + lengthOfFile + "\nTotal Downloaded: " + total);
                    // Success needs an exact byte match; a length of -1 never matches, so the file
                    // is deleted.
                    if (lengthOfFile == total) {
                        isDownloadSucceeded = true;
                        Log.i("TEST", "Download Succeeded.");
                    }

                    outFile.flush();
                    outFile.close();
                    inputFile.close();
                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A partial file is removed, so that a retry downloads it again.
            if (!isDownloadSucceeded) {
                file.delete();
            }
        }
    }// end downloadFile


    public final File getFile(String fileName, Context context) {
        File file = null;
        try {
            // The path is ROOT/Quran Audio/<Constants.folderName>/; mkdirs creates any missing
            // parent folders.
            File dir = new File(ROOT, Constants.APP_FOLDER + Constants.folderName + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;

    }

    public long getTotalLength() {
        // Integer division gives whole kilobytes, so 2048 bytes becomes 2.
        long len = lengthOfFile / 1024;
        return len;
    }// end getTotalLength

    public long getCompletedLength() {
        long len = completed / 1024;
        return len;
    }// end getCompletedLength

    public long getCompletedPercentage() {
        long percentage = 0;
        // The guard skips the division when the length is 0 or unknown (-1); for example, 250 of
        // 1000 bytes gives 25.
        if (lengthOfFile > 0) {
            percentage = (completed * 100) / lengthOfFile;
        } else {
            Log.i("DREG", "Total is Zero");
        }
        return percentage;
    }// end getCompleted Percentage

}
