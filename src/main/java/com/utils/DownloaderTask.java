/*
 * An AsyncTask that downloads one file into the app's folder on external storage and shows a
 * horizontal progress dialog while it runs. onPreExecute enables the audio-play ad flag and builds
 * the dialog, using a reciter name from the default shared preferences. doInBackground calls
 * downloadFile with Constants.fileName and Constants.fileUrl, and downloadFile streams the bytes
 * and publishes a whole-number percentage for each chunk. onPostExecute closes the dialog and then
 * either sends empty message 0 to the handler or shows an error toast. Cancelling the dialog
 * cancels the task, and onCancelled deletes the target file.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTask extends AsyncTask<String, String, String> {
    private final String TAG = Constants.TAG;
    /**
     * Taken from the Content-Length header; getContentLength returns -1 when the server sends no
     * length.
     */
    private long lengthOfFile;
    private long completed;
    private Handler handler;
    private Context mContext;
    public final File ROOT = Environment.getExternalStorageDirectory();
    private String requestedFileName;
    private ProgressDialog mProDialog;
    /**
     * This is set to true only when the number of bytes read equals lengthOfFile.
     */
    private boolean isDownloadSucceeded = false;
    private boolean isCanceled = false;
    private String message;
    private String reciterFolder;

    public DownloaderTask(Context context, String reciterFolder, String message, Handler handler) {
        super();
        mContext = context;
        this.handler = handler;
        this.message = message;
        this.reciterFolder = reciterFolder;
    }

    @Override
    protected void onPreExecute() {


        AdUtils.audioPlay_showAd = true;
        Log.v("advert", "audioPlay_showAd er value true kora hoise");

        Log.v("download", "download shuru hoise");
        mProDialog = Utils.getProgressDialogBar(mContext);
        mProDialog.setTitle("Downloading");
        // Falls back to the given default name when the preference key has never been written.
        String huzurName = PreferenceManager.getDefaultSharedPreferences(mContext).getString("DownloadHuzurName", "Mahmoud Khalil Al-Husary");
        Log.e("Name", huzurName);
        mProDialog.setMessage(huzurName+"\n"+message);
        mProDialog.setIndeterminate(false);
        mProDialog.setCanceledOnTouchOutside(false);

        mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // cancel(true) interrupts the background thread, and the framework then calls
                // onCancelled instead of onPostExecute.
                cancel(true);
            }
        });
        mProDialog.setMax(100);
        mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        if (!isCanceled) {
            System.out.println("json file calling");
            try {
                // Reading params[1] needs at least two arguments; with fewer, the exception goes
                // to the catch below and nothing is downloaded.
                Log.i("TEST", "URL: " + params[1] + params[0]);
                requestedFileName = params[0];
                Log.e("alex-2",(Constants.fileName + "   "+ Constants.fileUrl+ " "));

                // The file name and URL come from Constants, not from params, so they must be set
                // before execute().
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
        Log.v("download", "progressUpdate call hoy");
        // values[0] is the whole-number percentage string built in downloadFile, and it matches
        // the dialog's maximum of 100.
        mProDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("json onpost execute");
        mProDialog.dismiss();

        // The handler is told only about success, with what = 0.
        if (isDownloadSucceeded) {
            handler.sendEmptyMessage(0);
        } else {
            Utils.showToast(mContext, "Error in downloading", true);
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
        // The file is deleted through a path built from DELETE_FILE_DIRECTORY, which follows the
        // same Quran Audio/<folderName>/<fileName> layout that getFile uses.
        if (file.exists() && file.isFile()) {
            System.out.println("json file exists and is file  ");
            boolean delValue = Utils.deleteFile(Constants.DELETE_FILE_DIRECTORY + Constants.folderName + "/" + Constants.fileName);

            System.out.println("json file delete value " + delValue);
        }
        super.onCancelled(result);
    }

    public void downloadFile(String fileName, String fileURL, Context context)
            throws Exception {
        final File file = getFile(fileName, context);

        Log.i("TEST", "DownloaderTask - FilePath: " + file.getAbsolutePath());
        // If the file already exists, no request is made and the method returns at once.
        if (!file.exists()) {
            try {
                URL url = new URL(fileURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                // This sets only a 5-second connect timeout; reading has no timeout set here.
                urlConnection.setConnectTimeout(5 * 1000);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                lengthOfFile = urlConnection.getContentLength();
                Log.i("DREG", "File length: " + lengthOfFile);
                int status = urlConnection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    // The bytes are read through url.openStream(), a second connection to the same
                    // URL, with a 10 KB buffer.
                    InputStream inputFile = new BufferedInputStream(
                            url.openStream(), (1024 * 10));
                    OutputStream outFile = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    int count;
                    long total = 0;
                    while ((count = inputFile.read(data)) != -1) {
                        total += count;
                        completed = total;
                        // The multiplication is done in long to avoid overflow: 512000 bytes of
                        // 1024000 gives 50. A zero length throws ArithmeticException, which the
                        // catch below handles.
                        publishProgress(""
                                + (int) ((total * 100) / lengthOfFile));
                        outFile.write(data, 0, count);

                    }// end while
                    Log.i("TEST", "Length Of File: " + lengthOfFile + "\nTotal Downloaded: " + total);
                    // Success needs an exact byte match, so an unknown length of -1 never counts
                    // as success and the file is deleted.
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

    // Returns the target file inside the current reciter folder, creating the folder if needed.
    public final File getFile(String fileName, Context context) {
        File file = null;
        try {
            // The directory comes from Constants.folderName, not from a parameter; mkdirs creates
            // every missing parent folder.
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
        // Integer division gives whole kilobytes, so 1536000 bytes becomes 1500.
        long len = lengthOfFile / 1024;
        return len;
    }// end getTotalLength

    public long getCompletedLength() {
        long len = completed / 1024;
        return len;
    }// end getCompletedLength

    public long getCompletedPercentage() {
        long percentage = 0;
        // The guard skips the division when the length is 0 or unknown (-1); for example, 300 of
        // 1200 bytes gives 25.
        if (lengthOfFile > 0) {
            percentage = (completed * 100) / lengthOfFile;
        } else {
            Log.i("DREG", "Total is Zero");
        }
        return percentage;
    }// end getCompleted Percentage



}
