/*
 * Holds app-wide values in a class with no methods: preference and intent-extra key strings,
 * language codes, folder names and web addresses, plus mutable static fields that screens share
 * while the app runs. Fields marked final hold fixed values, but the rest can be reassigned from
 * anywhere in the process. HafiziActivity.onCreate writes isArabicFontSupported and the device
 * size and density fields, and its showToast reads deviceHeight. ROOT and DELETE_FILE_DIRECTORY
 * are computed once, when the class is first initialised.
 */
package com.dralevio;

import android.os.Environment;

public class Constants {

	/**
	 * Unlike the final key constants, this key and KEY_SEARCH can be reassigned at runtime, so
	 * readers get whatever value was last stored.
	 */
	public static String SELECTED_KEYBOARD="key_keyboard_selected";
	public static final String SP_SELECTED_KEYBOARD = "sp_keyboard_selected";
	public static String KEY_SEARCH="key_search";
	public static int SELECTED_INDEX = 0;
	public static boolean isArabicFontSupported = false;

	/**
	 * Three distinct state codes, with 0 meaning no state; they only work as long as the values
	 * stay unique.
	 */
	public static final int STATE_NO = 0;
	public static final int STATE_SURA = 1;
	public static final int STATE_PARA = 2;

	/**
	 * A mutable starting value; any screen can change it.
	 */
	public static int currentItem = 611;

	public static int suraIndex=0;
	public static int suraendIndex=0;
	public static final float SPACING_FACTOR = 0.5f;
	public static final float ARABIC_SPACING_FACTOR = 0.6f;
	public static boolean isAdloaded = false;
	public static final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String CONTACT_EMAIL = "info@publisher.example";
	public static final String TAG = "LogoQuiz";

	public static String ACTIVITY = null;

	public static String menuNameOne="Play verse by verse";
	public static String menuNameTwo="Increase font size";
	public static String menuNameThree="Decrease font size";
	public static String menuNameFour="Restore font size";
	public static String menuNameFive="Play with translation";

	public static String KEY_ARABIC_VERSES_FONT_SIZE = "keyarabicfontsize";
	public static String KEY_VERSES_OTHERS_FONT_SIZE = "keyothersfontsize";
	public static String KEY_SURA_FONT_SIZE = "keysurafontsize";
	public static int showToast=1;
	public static boolean isEnableAllplay = false;
	public static String folderName = "";
	public static String AudiofileName = "";
	public static String ReciterName = "";
	public static String suraName = "";
	public static String fileUrl = "";
	public static String fileName = "";
	public static final String KEY_NATIVE_SPEAKING_ENABLE = "NATIVE_SPEAKING_ENABLE";
	public static final String KEY_START_INDEX = "key_start_index";
	public static final String KEY_END_INDEX = "key_end_index";
	public static final String KEY_CONTINUOUS_PLAY = "key_continuous_play";
	public static final String KEY_STATE = "key_state";
	public static final String KEY_DRALEVIO = "key_dralevio";
	public static final String KEY_MESSAGE = "key_message";
	public static final String INDEX_LABEL_CLICKED = "index_label_clicked";
	public static final String KEY_TAB_CLICKED = "key_tab_clicked";

	public static final String APP_FOLDER = "Quran_English/";
	/**
	 * Evaluated once at class initialisation from the external storage directory, with a trailing
	 * slash so folder names can be appended directly.
	 */
	public static final String ROOT = Environment
			.getExternalStorageDirectory() + "/";
	/**
	 * Refers to TRANSLATION_FOLDER before its declaration; this works because a final String
	 * literal is a compile-time constant and is already inlined. The result is ROOT followed by
	 * "Quran_English/TRANSLATION/".
	 */
	public static final String DELETE_FILE_DIRECTORY =  Constants.ROOT
			+ Constants.APP_FOLDER + Constants.TRANSLATION_FOLDER;
	/**
	 * A String.format pattern that takes two integers, each zero-padded to three digits; for
	 * example, 2 and 7 give "002007.mp3".
	 */
	public static final String FILE_DOWNLOAD_URL = "http://1c.houseofquran.com/Gamedi1/%03d%03d.mp3";
	public static final String TRANSLATION_URL = "http://chakuri.net/quran_mp3/english/";
	public static final String TRANSLATION_FOLDER = "TRANSLATION/";
	public static final String JSON_FILE_FOLDER_NAME = "json/";
	public static final String FONTS_FILE_FOLDER_NAME = "fonts/";
	public static final String DATABSE_FILE_FOLDER_NAME = "db/";
	public static final String APP_FILES_FOLDER = "bappi/";
	public static final String DRALEVIO_FOLDER = "Quran_APP/Dralevio";
	public static final String DRALEVIO_DIRECTORY = "Dralevio";
	public static final String NOTETEXT = "notetext";
	public static final String IMAGEPATH = "image_path";
	public static final String DEVELOPER_URL = "market://search?q=pub:Example+Publisher";
	public static final String MORE_URL = "http://publisher.example/gallerybeta/#thumbs_container";
	public static final String BASE_URL = "http://vps.publisher.example:8080/reciter_1/";
	public static final long SPLASH_TIME = 1500;
	/**
	 * Evaluated at compile time to 60000.
	 */
	public static final long ONE_MINUTE = 60 * 1000;
	public static boolean mediaPlayerstarted = false;
	/**
	 * These start at 0 and are filled in by HafiziActivity.onCreate; code that reads them before
	 * that runs gets 0.
	 */
	public static float devicedensity = 0;
	public static int deviceWiedth = 0;
	public static int deviceHeight = 0;

	public static final String KEY_VERSESLIST_SELECTED_LANG = "VERSESLIST_SELECTED_LANG";
	public static final String KEY_SURALIST_SELECTED_LANG = "SURALIST_SELECTED_LANG";
	public static final String KEY_SELECTED_TRANS_CODE = "SELECTED_TRANS_CODE";
	public static final String KEY_RESET_LANGUAGES_CODE = "RESET_LANGUAGE_CODE";
	public static final String LANG_CODE_BENGALI = "bn_muhi";
	public static final String LANG_CODE_HINDI = "hindi";
	public static final String LANG_CODE_PERSIAN = "persian";
	public static final String LANG_CODE_DEFAULT = "en_shhint";
	public static final String LANG_CODE_NONE = "none";
	public static final String LANG_TITLE_NONE = "NO TRANSLATE";
	/**
	 * Integer language selectors, separate from the string codes bn, all and ar below.
	 */
	public static final int ARABIC_LANG = 1;
	public static final int BANGLA_LANG = 2;
	public static final int ALL_LANG = 3;

	public static final String KEY_BOOKMARK_CHANGED = "BOOKMARK_CHANGED";
	public static final String KEY_BOOKMARK_CHANGED_CODE = "BOOKMARK_CHANGED_CODE";

	public static final String BANGLA = "bn";
	public static final String ALL = "all";
	public static final String ARABIC = "ar";
	public static final String KEY_SURA_ID = "SURA_ID";
	public static final String KEY_SURA_NAMES_ARA = "SURA_NAMES_ARA";
	public static final String KEY_SURA_NAMES_ENG = "SURA_NAMES_ENG";
	public static final String KEY_SURA_MEANING = "SURA_MEANING";
	
}
