/*
 * Shows the surahs of the reciter chosen on the previous screen, with names and meanings in a
 * user-chosen language. Each row can be bookmarked, or played and downloaded first when needed.
 * Setup runs in a fixed order: onCreate calls initDB, which opens the meaning database and binds
 * the flag image, then initialize, which reads the reciter fields from ReciterListActivity, builds
 * the list and attaches the adapter. Bookmarks for all reciters live in one delimited preference
 * string that the three bookmark methods parse the same way. Choosing a row fills the shared
 * Constants fields and currentItem before PlayerActivity starts, and onResume reads them back when
 * PlayerActivity.fromBackButton is set.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.DataBaseHelper_suraMeaning;
import com.db.DatabaseAccessor_suraMeaning;
import com.google.android.gms.ads.AdView;
import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.Downloader;
import com.utils.DownloaderTask;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state is static and shared across instances: context, currentItem and bookmarkStringValue
 * are overwritten by whichever instance or bookmark call ran last.
 */
public class AudioListActivity extends Activity {
    static MediaPlayer mediaPlayer;
    public static Typeface fontMyriadLight;
    static Context context;
    /**
     * Index of the row whose play button was last tapped; onResume scrolls back to it after
     * returning from the player.
     */
    public static int currentItem = 0;
    public static String bookmarkStringKey = "bookmarkstringkey";
    /**
     * Scratch buffer reused by every bookmark method; it holds the whole stored bookmark string
     * while one of them runs.
     */
    public static String bookmarkStringValue = "";
    static DownloadFileAndPlay downloadAndPlay;
    String reciterName = "";
    String reciterAlias = "reciteralias";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    TextView titleTextView;
    ListView suraListView;
    SuraListAdapter aSuraListAdapter;
    ArrayList<Sura> suraList;
    ImageView imgFlag;
    boolean isPlaying;
    /**
     * fileName, url and file are scratch fields overwritten by every getView call and click; their
     * values belong to whichever row was handled last.
     */
    String fileName;
    String url;
    /**
     * Replaced in initialize by the reciter alias plus "/", which becomes both the remote path
     * segment and the local folder name.
     */
    String ReciterFolder = "abdulmun3im_abdulmubdi2/";
    File file;
    AdView bannaerAdView;
    private ImageView huzur_image;
    /**
     * Database language key passed to the surah name and meaning queries; it comes from the saved
     * preference or from a tap in the language dialog.
     */
    private String languageName;
    private String imgName;
    private ArrayList<CountryLanguage> languages;
    CountryLanguageListAdapter countryLanguageListAdapter;
    private String meaning_column_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // With no saved language the dialog opens; its click handler then sets languageName,
        // rebuilds the list and saves the choice.
        String savedLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("selectedLanguage", null);
        if (savedLanguage == null) {
            showLanguageDialog();
        } else {
            languageName = PreferenceManager.getDefaultSharedPreferences(this).getString("selectedLanguage", null);
        }
        Log.v("advert", "audioListActivity er onCreate call hoy");
        sp = Utils.getMySharedPreferences(this);
        editor = Utils.getMySharedPreferencesEditor(this);
        huzur_image = (ImageView) findViewById(R.id.huzur_image);
        Intent intent = getIntent();
        if (intent != null) {
            // The reciter image is looked up by drawable name; getIdentifier returns 0 when no
            // such drawable exists, so the generic reciter icon is used instead.
            imgName = intent.getExtras().getString("ImageName");
            int icon = getResources().getIdentifier(
                    "drawable/" + imgName, "drawable", getPackageName());
            Log.d("FFFF", imgName);
            if (icon == 0) {
                icon = R.drawable.reciter_icon;
            }
            huzur_image.setImageResource(icon);
        }
        // initDB must run before initialize, because initialize sets a click listener on imgFlag
        // and queries the database that initDB prepares.
        initDB();
        initialize();
    }

    private void initDB() {
        context = this;
        // Any failure while preparing the database is swallowed, so setup continues and the list
        // is still built.
        try {
            DataBaseHelper_suraMeaning.manageDatabase(context);
            DatabaseAccessor_suraMeaning.initDB(context);
        } catch (Exception e) {
        }
        imgFlag = (ImageView) findViewById(R.id.imgFlag);
        // With no saved flag, the "bangladesh" drawable name is tried first.
        String flagImg = PreferenceManager.getDefaultSharedPreferences(context).getString("SelectedLanguageImage", "bangladesh");
        int icon = getResources().getIdentifier(
                "drawable/" + flagImg, "drawable", getPackageName());
        if (icon == 0) {
            icon = R.drawable.reciter_icon;
        }
        imgFlag.setImageResource(icon);
    }

    private void initialize() {
        // Resets the remembered row, so a language change scrolls back to the top on the next
        // restore.
        currentItem = 0;
        context = this;
        fontMyriadLight = Typeface.createFromAsset(context.getAssets(),
                "fonts/ufonts.com_myriadpro-light-opentype.otf");
        // These static fields must already be set by ReciterListActivity; they choose the folder,
        // the alias stored in bookmarks and the reciter name.
        ReciterFolder = ReciterListActivity.reciterAlias + "/";
        reciterAlias = ReciterListActivity.reciterAlias;
        reciterName = ReciterListActivity.reciterName;
        // Constants.ReciterName is the key onResume uses to look up the bookmark of the surah just
        // played.
        Constants.ReciterName = reciterName;
        isPlaying = false;
        suraListView = (ListView) findViewById(R.id.sura_list);
        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setTypeface(ReciterListActivity.fontFrench);
        bannaerAdView = (AdView) findViewById(R.id.adView);

        // The list is rebuilt from scratch on each call, so a language change replaces every name
        // and meaning and drops the old bookmark flags before they are recomputed below.
        suraList = new ArrayList<>();
        //Build the sura list; names and meanings come from the meaning database
        getSuraData();
        // Each row's bookmark flag is recomputed by scanning the stored string for a record with
        // the same surah id and reciter name.
        for (int i = 0; i < suraList.size(); i++) {
            boolean isBookmarded = isBookmarkExist(suraList.get(i).getSuraId(),
                    suraList.get(i).getBookmarkReciterName());
            if (isBookmarded) suraList.get(i).setBookmark(true);
            else suraList.get(i).setBookmark(false);
        }
        // The adapter holds this same list object, so flag changes made on suraList later are seen
        // by the adapter.
        aSuraListAdapter = new SuraListAdapter(AudioListActivity.this, suraList);
        suraListView.setAdapter(aSuraListAdapter);
        imgFlag.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        }));
    }

    public void showLanguageDialog() {
        // The language list is read again from the asset each time the dialog opens.
        setCountryLanguage();
        countryLanguageListAdapter = new CountryLanguageListAdapter(AudioListActivity.this, languages);
        final Dialog dialog = new Dialog(AudioListActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_countries);
        ListView dialogList = (ListView) dialog.findViewById(R.id.countryList);
        dialogList.setAdapter(countryLanguageListAdapter);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final CountryLanguage countryLanguage = (CountryLanguage) countryLanguageListAdapter.getItem(i);
                // languageName must be set before initialize runs, because getSuraData reads it to
                // query names in the new language.
                languageName = countryLanguage.getLanguageDBName();
                int icon = getResources().getIdentifier(
                        "drawable/" + countryLanguage.getLanguageImage(), "drawable", getPackageName());
                if (icon == 0) {
                    icon = R.drawable.bangladesh;
                }
                imgFlag.setImageResource(icon);
                // initialize builds a new list and adapter, so the screen shows the new language
                // right away.
                initialize();
                dialog.dismiss();
                // The choice is saved after the list is rebuilt; commit writes at once, so a
                // restart picks up the same language and flag.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SelectedLanguageImage", countryLanguage.getLanguageImage()).commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selectedLanguage", countryLanguage.getLanguageDBName()).commit();
            }
        });
        dialog.show();
    }

    //One entry per item of the json file; names and meanings come from the meaning database
    private void getSuraData() {

        try {
            byte[] buffer = Utils.getAssetsFileData(context, "sura_list2.json");
            JSONArray jsonArray = new JSONArray(
                    new String(buffer));
            // Ids start at 1 and move in step with i, so the row at i = 0 gets id 1 and is queried
            // as surah 1.
            int id = 1;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Sura aSura = new Sura();
                String suraNameEng = DatabaseAccessor_suraMeaning.getSuraName2(i + 1, languageName);
                String suraMeaningEng = DatabaseAccessor_suraMeaning.getSuraNameMeaning2(i + 1, languageName);
                aSura.setSuraName(suraNameEng);
                aSura.setSuraMeaning(suraMeaningEng);
                aSura.setSuraId(id++);
                // Every row carries the current reciter, so the same surah can be bookmarked
                // separately for each reciter.
                aSura.setBookmarkReciterName(reciterName);
                aSura.setReciterAlias(reciterAlias);
                //add initially loaded data to suralist
                suraList.add(aSura);
            }

        } catch (Exception e) {
            // On a read or parse failure the list keeps only the rows added so far, possibly none.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the user leaves the player; only then is the played row's bookmark flag
        // rechecked, since it may have changed there.
        if (PlayerActivity.fromBackButton) {
            boolean isBookmarded = isBookMarked(AudioListActivity.this,
                    Constants.ReciterName, Constants.id);
            // Constants.position holds the number string written by the play click; parseInt turns
            // it back to the surah number, and minus 1 gives the list index, so surah 5 maps to
            // index 4.
            if (isBookmarded)
                suraList.get(Integer.parseInt(Constants.position) - 1)
                        .setBookmark(true);
            else
                suraList.get(Integer.parseInt(Constants.position) - 1)
                        .setBookmark(false);
            // Cleared so later resumes skip the refresh until the player sets it again.
            PlayerActivity.fromBackButton = false;
            aSuraListAdapter = new SuraListAdapter(AudioListActivity.this, suraList);
            suraListView.setAdapter(aSuraListAdapter);
            // Restores the scroll position to the row last played.
            suraListView.setSelection(currentItem);
        }
        Log.v("myDB", "list notify hobe");
        // Runs on every resume so getView rechecks local files and shows a play icon for surahs
        // downloaded meanwhile.
        aSuraListAdapter.notifyDataSetChanged();
        AdUtils.showBannerAd(bannaerAdView, this);
    }

    /**
     * Each JSON entry must have "name", "image" and "language" keys; getString throws when one is
     * missing, and the list then keeps only the entries read before it.
     */
    private void setCountryLanguage() {
        languages = new ArrayList<>();
        try {
            byte[] buffer = Utils.getAssetsFileData(this, "country_meaning.json");
            JSONArray jsonArray = new JSONArray(
                    new String(buffer));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CountryLanguage cLanguage = new CountryLanguage();
                // This local variable shadows the field of the same name, so the selected language
                // is not changed here.
                String languageName = jsonObject.getString("name");
                String languageImage = jsonObject.getString("image");
                String languagedb = jsonObject.getString("language");
                cLanguage.setLanguageName(languageName);
                cLanguage.setLanguageImage(languageImage);
                cLanguage.setLanguageDBName(languagedb);
                languages.add(cLanguage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one bookmark and reports what happened: it returns true when a record for this id
     * and reciter existed and was removed, and false when a new record was appended. Records are
     * joined by '.', with seven ','-separated fields: id, reciter name, surah name, meaning, date,
     * alias and file name. Toggling id 2 for reciter R on a store with one record for id 1 leaves
     * the old record and appends one starting with "2,R,".
     */
    public static boolean handleBoomarkOperation(Context context, int id,
                                                 String reciterName, String suraName, String suraMeaning, String reciteralias, String bookmarkFileName) {
        // This pattern emits only digits, '/', ':' and a space, so the date never disturbs the '.'
        // and ',' split. HH is the 24-hour clock.
        DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        dateFormatter.setLenient(false);

        Date today = new Date();
        String dateText = dateFormatter.format(today);
        boolean bookmarkExists = false;
        bookmarkStringValue = "";
        bookmarkStringValue = Utils.getResponse(context,
                bookmarkStringKey).trim();

        // The dot is escaped because split takes a regular expression, where an unescaped '.'
        // matches any character.
        String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
        ArrayList<String> bookmarkStringList = new ArrayList<String>();
        for (int i = 0; i < bookmarStringdArray.length; i++) {
            // The trailing '.' on the stored string, or an empty store, yields empty pieces; these
            // are skipped so parsing never sees a blank record.
            if (!(bookmarStringdArray[i].equals("")))
                bookmarkStringList.add(bookmarStringdArray[i]);
        }
        for (int i = 0; i < bookmarkStringList.size(); i++) {
            String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
                    .split(",");
            // Only the first two fields are read to match a record: the numeric surah id and the
            // reciter name.
            int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
            String recitername = bookmarSingleStringdArray[1];
            if (recitername.equals(reciterName) && suraid == id) {
                bookmarkExists = true;
                bookmarkStringList.remove(i);
                // Stops at the first match, so at most one record is removed per call.
                break;
            }
        }

        // The kept records are re-joined with a trailing '.' each, the same form the split above
        // reads back.
        if (bookmarkExists) {
            bookmarkStringValue = "";
            for (int i = 0; i < bookmarkStringList.size(); i++) {
                bookmarkStringValue += bookmarkStringList.get(i) + ".";
            }
            Utils.putResponse(context, bookmarkStringKey,
                    bookmarkStringValue.trim());

        } else {
            bookmarkStringValue = "";
            for (int i = 0; i < bookmarkStringList.size(); i++) {
                bookmarkStringValue += bookmarkStringList.get(i) + ".";
            }
            // The new record goes at the end, after all existing ones, with the current time in
            // the stored date field.
            bookmarkStringValue += id + "," + reciterName + "," + suraName
                    + "," + suraMeaning + "," + dateText + "," + reciteralias
                    + "," + bookmarkFileName + ".";
            Utils.putResponse(context, bookmarkStringKey,
                    bookmarkStringValue.trim());
        }
        return bookmarkExists;
    }

    /**
     * Uses the same parse and match as handleBoomarkOperation but never writes; removing from the
     * local list has no effect on the store.
     */
    public boolean isBookmarkExist(int id, String reciterName) {
        boolean bookmarkExists = false;
        bookmarkStringValue = "";
        bookmarkStringValue = Utils.getResponse(AudioListActivity.this,
                bookmarkStringKey).trim();
        String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
        ArrayList<String> bookmarkStringList = new ArrayList<String>();
        for (int i = 0; i < bookmarStringdArray.length; i++) {
            if (!(bookmarStringdArray[i].equals("")))
                bookmarkStringList.add(bookmarStringdArray[i]);
        }
        for (int i = 0; i < bookmarkStringList.size(); i++) {
            String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
                    .split(",");
            int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
            String recitername = bookmarSingleStringdArray[1];
            if (recitername.equals(reciterName) && suraid == id) {
                bookmarkExists = true;
                bookmarkStringList.remove(i);
                break;
            }
        }
        // True when any record matches both the surah id and the reciter name; an empty store
        // gives false.
        return bookmarkExists;
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Static form of the same lookup, taking a Context so onResume can call it with values from
     * Constants; the argument order is reciter name, then id.
     */
    public static boolean isBookMarked(Context context,
                                       String reciterName, int id) {
        boolean bookmarkExists = false;
        bookmarkStringValue = "";
        bookmarkStringValue = Utils.getResponse(context,
                bookmarkStringKey).trim();
        String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
        ArrayList<String> bookmarkStringList = new ArrayList<String>();
        for (int i = 0; i < bookmarStringdArray.length; i++) {
            if (!(bookmarStringdArray[i].equals("")))
                bookmarkStringList.add(bookmarStringdArray[i]);
        }
        for (int i = 0; i < bookmarkStringList.size(); i++) {
            String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
                    .split(",");
            int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
            String recitername = bookmarSingleStringdArray[1];
            if (recitername.equals(reciterName) && suraid == id) {
                bookmarkExists = true;
                bookmarkStringList.remove(i);
                break;
            }
        }
        return bookmarkExists;
    }

    /**
     * Checks the remote file size and free storage, then downloads and opens the player. The two
     * flags are set on the worker thread in doInBackground and read on the UI thread in
     * onPostExecute to pick the result.
     */
    class DownloadFileAndPlay extends AsyncTask<String, String, String> {

        boolean fileNotfound;
        boolean isSpaceAvailable;
        ProgressDialog pd;
        String suraID;
        String fileName;
        String url;

        public DownloadFileAndPlay(String suraID, String fileName, String url) {
            this.suraID = suraID;
            this.fileName = fileName;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            // Flags are reset before each run so results from an earlier run of this task never
            // carry over.
            isSpaceAvailable = true;
            fileNotfound = false;
            pd = new ProgressDialog(AudioListActivity.this);
            pd.setMessage("Downloading file");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            double file_size = 0;
            int size = 0;
            try {
                URL mediaUrl = new URL(url);

                try {
                    URLConnection urlConnection = mediaUrl.openConnection();
                    urlConnection.connect();
                    // If the URL is malformed or the connection fails, size stays 0, and the file
                    // is then reported as not found.
                    size = urlConnection.getContentLength();
                    // A double division, so 3,500,000 bytes yields 3.34 MB.
                    file_size = urlConnection.getContentLength() / 1048576.0;

                } catch (IOException e) {

                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            StatFs stat_fs = new StatFs(Environment
                    .getExternalStorageDirectory().getPath());
            // Free bytes on external storage are converted to MB; for example 100,000 free blocks
            // of 4,096 bytes give 409,600,000 bytes, about 390.6 MB.
            double MB_Available = (stat_fs.getAvailableBlocks() * (double) stat_fs
                    .getBlockSize()) / 1048576;
            Log.i("DREG", "Url =" + url);
            if (size == 0) {
                fileNotfound = true;
            } else {
                fileNotfound = false;
                // Under 1 MB free the download is refused whatever the file size; otherwise the
                // free MB must exceed the file size in MB.
                if (MB_Available <= 1) {
                    isSpaceAvailable = false;
                } else if (MB_Available > file_size) {
                    isSpaceAvailable = true;
                    try {
                        Log.i("DREG", "File Name=" + fileName);
                        Log.i("DREG", "Url =" + url);
                        // Any exception from the download is only printed; onPostExecute then
                        // finds no file and does nothing.
                        Downloader.downloadFile(suraID, fileName, url,
                                AudioListActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isSpaceAvailable = false;
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed first on every path, so it never stays on screen after
            // the task ends.
            pd.dismiss();
            if (!fileNotfound) {
                if (isSpaceAvailable) {
                    File file = Downloader.getFile(suraID, fileName,
                            AudioListActivity.this);
                    // The player only opens when the file is really on disk after the download; if
                    // it is not, nothing is shown.
                    if (file.exists() && file.isFile()) {

                        Constants.AudiofileName = fileName;

                        Intent intent = new Intent(AudioListActivity.this,
                                PlayerActivity.class);

                        // Saves the reciter image name in preferences before starting the player.
                        PreferenceManager.getDefaultSharedPreferences(AudioListActivity.context).edit().putString("ReciterImageSave", imgName).commit();
                        startActivity(intent);

                    }
                } else {

                    showToast("You do not have sufficient memory");
                }
            } else {
                showToast("File not found");
            }

        }

    }

    /**
     * Binds each surah row and handles its play and bookmark buttons; it holds the activity's list
     * object itself, so flags set through it change suraList as well.
     */
    public class SuraListAdapter extends BaseAdapter {

        ArrayList<Sura> arrayListOfAdapter = new ArrayList<Sura>();
        private LayoutInflater mInflater;
        Context context;

        public SuraListAdapter(Context context,
                               ArrayList<Sura> suras) {
            this.arrayListOfAdapter = suras;
            this.context = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayListOfAdapter.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arrayListOfAdapter.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so nothing here may rely on item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            try {
                final Sura aSura = (Sura) getItem(position);
                ViewHolder holder;
                // Rows are inflated once and then recycled; the ViewHolder in the tag avoids
                // repeated findViewById calls on reused rows.
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.sura_list_content_audio, null);
                    holder = new ViewHolder();
                    holder.suraNameView = (TextView) convertView
                            .findViewById(R.id.sura_name);
                    holder.suraMeaningView = (TextView) convertView
                            .findViewById(R.id.sura_meaning);
                    holder.playImageView = (ImageView) convertView
                            .findViewById(R.id.playView);
                    holder.bookmarkImageView = (ImageView) convertView
                            .findViewById(R.id.bookmarkView);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The file name is built from the 1-based surah number, so the row at position 0
                // maps to surah 1.
                fileName = Utils.getThreeDigits(position + 1) + ".mp3";
                url = "https://download.quranicaudio.com/quran/"
                        + ReciterFolder + fileName;
                file = Downloader
                        .getFile(ReciterFolder, fileName, AudioListActivity.this);
                // The icon reflects whether the audio is already on disk: play when present,
                // download when not.
                if (file.exists() && file.isFile()) {
                    holder.playImageView.setImageResource(R.drawable.play);

                } else {
                    holder.playImageView.setImageResource(R.drawable.download_icon);

                }

                // Logs the bookmark state for the row at index 113 only; it does not change what
                // is shown.
                if (position == 113) {
                    if (aSura.isBookmark()) {
                        Log.v("myDB", "sura is bookmarked");
                    } else {
                        Log.v("myDB", "sura is not bookmarked");
                    }
                }

                if (aSura.isBookmark()) {
                    holder.bookmarkImageView.setImageResource(R.drawable.bookmark_remove);
                } else {
                    holder.bookmarkImageView.setImageResource(R.drawable.bookmark_add);
                }

                // Listeners are set again on each bind, so a recycled row always acts on its
                // current position and surah.
                holder.bookmarkImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the play path, the name stored in the bookmark has no ".mp3"
                        // suffix.
                        fileName = Utils.getThreeDigits(position + 1);
                        if (AudioListActivity.handleBoomarkOperation(context,
                                aSura.getSuraId(), aSura
                                        .getBookmarkReciterName(), aSura
                                        .getSuraName(), aSura.getSuraMeaning(),
                                aSura.getReciterAlias(), fileName)) {
                            // A true result means the record was removed, so the row switches to
                            // the add-bookmark icon; false means it was just added.
                            arrayListOfAdapter.get(position).setBookmark(false);
                            aSuraListAdapter.notifyDataSetChanged();

                            showToast("Bookmark removed");
                        } else {
                            arrayListOfAdapter.get(position).setBookmark(true);
                            aSuraListAdapter.notifyDataSetChanged();
                            showToast("Bookmarked");
                        }

                    }
                });

                holder.suraNameView.setText(String.valueOf(position + 1) + ". " + aSura.getSuraName());
                holder.suraNameView.setTypeface(fontMyriadLight);
                holder.suraMeaningView.setText(aSura.getSuraMeaning());

                holder.playImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Stores the chosen surah in the shared Constants fields and currentItem;
                        // onResume later uses Constants.position, Constants.id and currentItem to
                        // refresh the bookmark and restore the scroll.
                        Constants.position = Utils.getThreeDigits(position + 1);
                        currentItem = position;
                        Constants.suraName = aSura.getSuraName();
                        Constants.id = aSura.getSuraId();
                        Constants.suraMeaning = aSura.getSuraMeaning();
                        Constants.reciterAlias = aSura.getReciterAlias();
                        Constants.bookmarkFileName = aSura.getBookmarkFileName();
                        fileName = Utils.getThreeDigits(position + 1) + ".mp3";
                        url = "https://download.quranicaudio.com/quran/"
                                + ReciterFolder + fileName;
                        file = Downloader.getFile(ReciterFolder, fileName,
                                AudioListActivity.this);
                        // When the file is already local the player starts at once with no network
                        // access.
                        if (file.exists() && file.isFile()) {
                            Constants.AudiofileName = fileName;
                            Constants.folderName = ReciterFolder;
                            Intent intent = new Intent(AudioListActivity.this,
                                    PlayerActivity.class);
                            PreferenceManager.getDefaultSharedPreferences(SuraListAdapter.this.context).edit().putString("ReciterImageSave", imgName).commit();
                            Log.e("hhhhhh", imgName);
                            startActivity(intent);

                        } else {
                            // The remote URL, file name and folder are stored before the download
                            // begins.
                            Constants.fileUrl = url;
                            Constants.fileName = fileName;
                            Constants.folderName = ReciterFolder;
                            boolean onlineAvailable = isNetworkAvailable();
                            if (onlineAvailable) {
                                // Created inside a click handler, so it is bound to the main
                                // thread's looper and can start the activity when DownloaderTask
                                // sends its message.
                                Handler handler = new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        Constants.AudiofileName = Utils.getThreeDigits(position + 1) + ".mp3";

                                        Intent intent = new Intent(AudioListActivity.this,
                                                PlayerActivity.class);
                                        PreferenceManager.getDefaultSharedPreferences(SuraListAdapter.this.context).edit().putString("ReciterImageSave", imgName).commit();
                                        Log.e("hhhhhh", imgName);
                                        startActivity(intent);
                                        super.handleMessage(msg);
                                    }
                                };
                                // DownloaderTask receives the reciter folder and surah name, then
                                // the file name and URL as execute arguments in that order.
                                new DownloaderTask(AudioListActivity.this, ReciterFolder,
                                        aSura.getSuraName(), handler).execute(fileName, url);
                            } else {
                                // Offline with no local copy, only a toast is shown and nothing is
                                // downloaded.
                                Utils.showToast(context, "No internet", true);
                            }

                        }

                    }
                });
            } catch (Exception e) {
                // Any exception while binding is only printed, and whatever convertView holds at
                // that point is returned.
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView suraNameView, suraMeaningView;
            ImageView playImageView, bookmarkImageView;
        }

    }

    /**
     * Fills the language dialog with one row per entry read from the country asset, each with its
     * name and flag.
     */
    public class CountryLanguageListAdapter extends BaseAdapter {


        ArrayList<CountryLanguage> languageSupport = new ArrayList<CountryLanguage>();
        private LayoutInflater mInflater;
        Context context;

        public CountryLanguageListAdapter(Context context, ArrayList<CountryLanguage> countryLanguage) {
            this.languageSupport = countryLanguage;
            this.context = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return languageSupport.size();
        }

        @Override
        public Object getItem(int i) {
            return languageSupport.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // This local variable shadows the list field of the same name and holds only the entry
            // for row i.
            CountryLanguage languageSupport = (CountryLanguage) getItem(i);
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(
                        R.layout.country_list_design, null);
                holder = new ViewHolder();

                holder.mainLayout = (LinearLayout) view
                        .findViewById(R.id.lnBangla);
                holder.languageName = (TextView) view
                        .findViewById(R.id.countryText);
                holder.languageImage = (ImageView) view.findViewById(R.id.countryImage);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.languageName.setText(languageSupport.getLanguageName());
            String lnImage = languageSupport.getLanguageImage();
            Log.e("lnImage", lnImage);
            int icon = getResources().getIdentifier(
                    "drawable/" + languageSupport.getLanguageImage(), "drawable", getPackageName());
            // A flag name with no matching drawable falls back to the "bangladesh" image, as in
            // the dialog's click handler.
            if (icon == 0) {
                icon = R.drawable.bangladesh;
            }
            holder.languageImage.setImageResource(icon);

            return view;
        }

        class ViewHolder {
            TextView languageName;
            LinearLayout mainLayout;
            ImageView languageImage;
        }
    }
}
