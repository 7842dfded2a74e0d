/*
 * Holds app-wide values: store and server URLs, preference keys, translation column names, ad
 * counters and storage paths. It also holds mutable static fields that carry the current download
 * and sura selection between screens. The download tasks read fileName, fileUrl and folderName
 * from here, not from their arguments, so callers must set these fields before starting a task.
 * Because they are static, a value stays set until some code overwrites it.
 */
package com.utils;

import android.os.Environment;

public class Constants {
    //URLs
    public static final String DEVELOPER_URL = "market://search?q=pub:Example+Publisher";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.melvolio.quran.audio";

    public static final String BASE_URL = "http://vps.publisher.example:8080/reciter_1sxsx/";
    public static final String translationUrl = "http://files.publisher.example/quran_mp3/";
    public static final String reciterUrl = "https://download.quranicaudio.com/quran/";
    public static final String BASE_URL_VERSE = "http://cdn.publisher.example/";

    //MyPreferences
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String INDEX_LABEL_CLICKED = "index_label_clicked";
    public static String AudiofileName = "";
    public static String ReciterName = "";

    public static final String KEY_SHOW_MORE_APPLICATION_DATE = "key_show_more_application";

    //Translation
    public static final String meaning_column_name_tag = "meaning_column_name";
    public static final String meaning_eng_column_name = "meaning";
    public static final String meaning_hn_column_name = "meaning_hn";
    public static final String meaning_fr_column_name = "meaning_fr";
    public static final String meaning_id_column_name = "meaning_id";
    public static final String meaning_bng_column_name = "meaning_bng";
    public static final String meaning_ur_column_name = "meaning_ur";
    public static final String meaning_tr_column_name = "meaning_tr";
    public static final String meaning_es_column_name = "meaning_es";
    public static final String meaning_gr_column_name = "meaning_de";

    public static int addConditionIncrement = 0;
    public static int addConditionValue = 5;
    public static boolean isAddshown = false;

    //ADMOB_INTERSTITIAL_AD_UNIT_ID
    public static final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static boolean IS_GREATER_EQUAL_THAN_LOLLIPOP = false;
    public static boolean IS_GREATER_THAN_HONEYCOMB = true;


    public static String language_key_tag = "language_key_tag";

    public static final String feedback_email = "info@publisher.example";


    public static boolean isBanglaFontSupported = false;

    public static final String KEY_START_INDEX = "key_start_index";
    public static final String KEY_END_INDEX = "key_end_index";

    //FOR DOWNLOAD FILE
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/";

    public static final String TAG = "LogoQuiz";
    public static final String APP_FOLDER = "Quran Audio/";
    public static final String APP_FILES_FOLDER = "alex/";

    public static final String DRALEVIO_FOLDER = "Dralevio Images";
    public static final String DIRECTORY_LOGO_QUIZ = "logo_quiz/";

    /**
     * Resolves to the external storage root followed by "Quran Audio/". The download tasks append
     * folderName + "/" + fileName, which gives the same path that their getFile methods build.
     */
    public static final String DELETE_FILE_DIRECTORY = Constants.ROOT
            + APP_FOLDER;
    public static final String LANG_CODE_NONE = "none";
    /**
     * fileUrl and fileName are the source and target of the next download, and folderName picks
     * the subdirectory under APP_FOLDER.
     */
    public static String fileUrl = "", fileName = "", folderName = "", reciterAlias = "";
    public static String suraName = "";
    public static int id = 0;
    public static String position = "";
    public static String suraMeaning = "";
    public static String bookmarkFileName = "";

    public static final String KEY_STATE = "key_state";
    //Quran
    public static final int STATE_SURA = 1;
    public static final int STATE_PARA = 2;
    //Current Item
    public static int currentItem = 611;
    public static int suraIndex = 0;
    public static int suraendIndex = 0;
    public static int SELECTED_INDEX = 0;
}
