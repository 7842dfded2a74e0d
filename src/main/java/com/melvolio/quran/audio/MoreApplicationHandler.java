/*
 * Background task that, after a ten-second pause, picks at random one of the listed apps that is
 * not installed and, when the stored next-show date has passed or none is stored, shows a dialog
 * promoting it. doInBackground fills applicationDetail and sets showDialog; onPostExecute reads
 * both on the UI thread. The next-show date is kept in preferences as a date-only yyyy/MM/dd
 * string and moved one day ahead each time the dialog is due. The context must be an Activity,
 * since both the finishing check and the store link cast it.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoreApplicationHandler extends AsyncTask<String, String, String> {

    /**
     * Days added to today to form the next allowed show date.
     */
    private Integer UPDATE_INTERVAL_DAY = 1;

    private Context context;
    private boolean showDialog = false;
    /**
     * Filled only when some listed app is absent; otherwise it keeps null strings and icon 0, but
     * showDialog also stays false then.
     */
    private ApplicationDetail applicationDetail = new ApplicationDetail();

    /**
     * applicationNames, iconIds, packages and descritions are parallel arrays: one index describes
     * one app, so they must keep the same length and order.
     */
    private String[] applicationNames = {
            MainActivity.QURAN_APP_NAME,
            "Hafizi Quran",
            "Tasbih (تسبيح)",
            "Contact Backup",
            "Dua 4 Kids",
            "Duplicate Contacts",
            "Kids Learn Alphabet",
    };
    private int[] iconIds = {
            R.drawable.quran_icon,
            R.drawable.dralevio_quran,
            R.drawable.tasbi,
            R.drawable.contact_backup_100,
            R.drawable.dua_urdu,
            R.drawable.duplicate_100,
            R.drawable.kids_alphabet,
    };

    private String[] packages = {
            MainActivity.QURAN_APP_Package_NAME,
            "com.melvolio.hafeziquran",
            "com.melvolio.tasbih",
            "com.melvolio.contact",
            "com.dua.android",
            "com.melvolio.contact_duplicacy",
            "com.melvolio.alphabet",
    };

    private String[] descritions = {
            "Meaning in your language. \nSearch with your word/arabic to find related ayat.\nAudio for different reciters, sura & ayat wise.\n",
            "Whole “Hafizi Quran 15 lines” in Offline.\nQuick chapter / sura jump option.\n",
            " Keep each of your zikr counts. \n Customise your wazifa or dhikr.",
            "Take your Contacts Backup to any Android/iPhone without any external service. Don’t loose Contacts again. Secure them on own inbox/dropbox/device. Transfer to any new Android/iPhone without having duplicates. QR-Scan,Share numbers. ",
            "Dua from Quran & Hadis with audio, meaning, source, pronunciation in Urdu.",
            "Your contacts are the most important data in your phone. \nIs it messed up? \nMake it clean and organised in single tap.",
            "Kids Learn, Write,Play with English Alphabet,number,human body.Images,audios.",
    };

    public MoreApplicationHandler(Context context)
    {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Fixed delay before any work; an interrupt is only logged, and the task carries on.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<String> nextApplicationList = new ArrayList<>();
        // Keeps every package that Utils.isAppInstalled does not report as present.
        for (String item : packages) {
            if (!Utils.isAppInstalled(context, item)) {
                nextApplicationList.add(item);
            }
        }

        // After the shuffle, element 0 is a random pick among the absent apps.
        Collections.shuffle(nextApplicationList);

        if (nextApplicationList.size() > 0) {
            Log.i("DREG", "Found available application : " + nextApplicationList.size());
            // Maps the picked package back to its index to read the other arrays; for example,
            // picking com.melvolio.tasbih gives i = 2, with the name Tasbih and the tasbi icon.
            for (int i = 0; i < packages.length; i++) {
                if (!packages[i].equals(nextApplicationList.get(0))) {
                    continue;
                }
                applicationDetail.packageName = packages[i];
                applicationDetail.applicationName = applicationNames[i];
                applicationDetail.applicationDescription = descritions[i];
                applicationDetail.iconId = iconIds[i];
                break;

            }


            // Date-only pattern, so a stored value parses to midnight at the start of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String key = Constants.KEY_SHOW_MORE_APPLICATION_DATE;
            if (Utils.isSharedPreferencesContains(context, key)) {
                String dateTime = Utils.getString(context, key);
                Calendar nextAppShowCalendar = Calendar.getInstance();
                Date currentDate = nextAppShowCalendar.getTime();
                try {
                    // If parsing fails, the calendar keeps the same instant as currentDate;
                    // after() is then false and no dialog is shown.
                    nextAppShowCalendar.setTime(sdf.parse(dateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // True at any moment after the stored day has begun, because the stored date
                // parses to that day's midnight.
                boolean isAfter = currentDate.after(nextAppShowCalendar.getTime());

                Log.i("DREG", "Date1: " + sdf.format(nextAppShowCalendar.getTime()) + "\nDate2: " + sdf.format(currentDate));
                Log.i("DREG", "Is After: " + isAfter);

                if (isAfter) {
                    showDialog = true;
                    // The next date is computed from today, not from the stored date, so a long
                    // gap does not make the dialog show several times in a row.
                    nextAppShowCalendar.setTime(currentDate);
                    nextAppShowCalendar.add(Calendar.DATE, UPDATE_INTERVAL_DAY);
                    Log.i("DREG", "Dialog shown.\nNext Date: " + sdf.format(nextAppShowCalendar.getTime()));
                    Utils.putString(this.context, key, sdf.format(nextAppShowCalendar.getTime()));
                }
            } else {
                // No stored date means the first run: the dialog is shown, and the next one is
                // scheduled for tomorrow.
                showDialog = true;
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, UPDATE_INTERVAL_DAY);
                Log.i("DREG", "Dialog First time shown.\nNext Date: " + sdf.format(c.getTime()));
                Utils.putString(this.context, key, sdf.format(c.getTime()));
            }
        } else {
            Log.i("DREG", "No uninstalled appllication : " + nextApplicationList.size());
        }

        // The result is unused; onPostExecute only passes it on to super.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // showDialog is written in doInBackground. AsyncTask makes that write visible here on the
        // UI thread. An activity that has finished meanwhile gets no dialog.
        if (showDialog && !((Activity) context).isFinishing()) {
            showApplicationDialog(context);
        } else {
            Log.i("DREG", "Not Showing Dialog");
        }
        super.onPostExecute(s);
    }

    /**
     * The dialog is built on the field context, while the resource strings and the store link use
     * the contexts parameter; both must be Activities.
     */
    public void showApplicationDialog(final Context contexts) {

        final Dialog dialog;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_download);
        // A transparent window background stops the default dialog frame from showing around the
        // layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside are ignored, so the two buttons are the on-screen ways to close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
        // The icon is applied as the view's background from the chosen array entry.
        imageView.setBackgroundResource(applicationDetail.iconId);
        TextView tvChangeTranslator = (TextView) dialog.findViewById(R.id.tvChangeTranslator);
        tvChangeTranslator.setText(applicationDetail.applicationName);
        TextView tvReadMe = (TextView) dialog.findViewById(R.id.tvReadMe);
        tvReadMe.setText(applicationDetail.applicationDescription);


        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setText(contexts.getResources().getString(R.string.cancel));

        // if decline button is clicked, close the custom dialog
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });

        Button buttonDownload = (Button) dialog.findViewById(R.id.buttonDownload);
        buttonDownload.setText(contexts.getResources().getString(R.string.download));

        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the store page opens, so it does not remain when the
                // user returns.
                dialog.dismiss();
                Utils.gotoPlaystoreLink((Activity) contexts, applicationDetail.packageName);
            }
        });
        dialog.show();
    }

    /**
     * Data for the one app picked for promotion.
     */
    class ApplicationDetail {
        public String applicationName;
        public String applicationDescription;
        public int iconId;
        public String packageName;
    }

}
