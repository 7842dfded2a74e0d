/*
 * Serves as the home screen. On a first launch it shows a non-cancelable language picker built
 * from a bundled JSON asset and saves the choice in the default preferences. On later launches it
 * reads that choice, loads an interstitial ad after a two-second background wait, and starts
 * MoreApplicationHandler. Image buttons open other screens or a 'more' dialog. The saved language
 * string is the shared key: onCreate maps it to the static QURAN_APP_NAME and
 * QURAN_APP_Package_NAME fields, and the other-apps dialog maps it again to a store link and
 * title.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db.DataBaseHelper;
import com.db.DatabaseAccessor;
import com.dralevio.HafiziActivity;
import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static fields below belong to the class, not the instance, so other classes can read them
 * and values from an earlier creation stay in place until they are overwritten.
 */
public class MainActivity extends Activity {

	ImageView dralevioImageView, suraListImageView, bookmarkImageView, imgMore, imgVerse;
	ImageView translationImageView;
	/**
	 * Both are set to "english" by the translation button just before the translation list opens,
	 * and are null until then.
	 */
	public static String reciterName = null, reciterAlias = null;
	/**
	 * Editor for Utils' own preference file, which is a different store from the default
	 * preferences that hold the selected language; the translation button and the launch counter
	 * write through this file.
	 */
	SharedPreferences.Editor editor;
	Context context;
	CountryLanguageListAdapter countryLanguageListAdapter;
	private SharedPreferences storePageInfoPreference;
	SharedPreferences sp;
	/**
	 * True from onResume until onDestroy; onPause does not clear it, so it stays true while the
	 * activity sits in the background.
	 */
	public static boolean is_active = false;
	/**
	 * Filled from the saved language in onCreate; a language missing from that chain leaves it
	 * null, or at whatever an earlier creation set.
	 */
	public static String QURAN_APP_NAME = null;
	public static String QURAN_APP_Package_NAME = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		editor = Utils.getMySharedPreferencesEditor(MainActivity.this);
		String savedLanguage = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("selectedLanguage", null);
		// Null means no language has been picked yet; the picker's result is not read back during
		// this call, so the rest of onCreate falls through to the English defaults below.
		if (savedLanguage == null) {
			showLanguageDialog();
		} else {
			languageName = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("selectedLanguage", null);
			// Advertisement waits two seconds on a background thread, then starts loading the
			// interstitial on the UI thread.
			new Advertisement().execute();
		}

		// Assigned after showLanguageDialog has run, which is fine because the picker's click
		// handler reads context only when a row is tapped, and by then this line has executed.
		context = this;
		initDB();

		// Shared ad state in Constants: the shown flag is reset and the counter grows by one on
		// every creation of this activity.
		Constants.isAddshown = false;
		Constants.addConditionIncrement++;
		System.out.println("json add condition " + Constants.addConditionIncrement);

		dralevioImageView = (ImageView) findViewById(R.id.dralevio_logo);
		suraListImageView = (ImageView) findViewById(R.id.sura_list_logo);
		bookmarkImageView = (ImageView) findViewById(R.id.bookmark_logo);
		translationImageView = (ImageView) findViewById(R.id.imgTranslation);
		imgMore = (ImageView) findViewById(R.id.imgMore);
		imgVerse = (ImageView) findViewById(R.id.imgVerse);

		// for Sura
		suraListImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, ReciterListActivity.class);
				startActivity(intent);
			}
		});

		bookmarkImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, BookmarkReciterActivity.class);
				startActivity(intent);
			}
		});

		dralevioImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, HafiziActivity.class);
				startActivity(intent);
			}
		});
		
		translationImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this,TranslationAudioListActivity.class);
				// These static fields are set before launch so the next screen can read them, and
				// the same pair is persisted below under the "ForTrans" keys; commit() writes
				// synchronously, so the values are stored before startActivity runs.
				reciterAlias = "english";
				reciterName = "english";
				intent.putExtra("meaning_column_name", "meaning");
				// The "meaning" value written under Constants.language_key_tag matches the
				// meaning_column_name extra passed to the translation list.
				editor.putString(Constants.language_key_tag, "meaning").commit();
				PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
						.putString("reciterAliasForTrans", reciterAlias)
						.putString("reciterNameForTrans", reciterName).commit();
				startActivity(intent);
			}
		});

		imgMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMoreDialog();
			}
		});
		
		imgVerse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, VerseReciterListActivity.class);
				startActivity(i);
			}
		});
		
		sp= Utils.getMySharedPreferences(this);
		// Launch counter in Utils' preferences: when the key is absent it is stored as 0, and each
		// later run adds one until it reaches 5, where it stays. Example: a stored 4 becomes 5,
		// while a stored 5 is left unchanged and only logged.
		if (sp.contains("run_counter"))
        {
			int run_counter = sp.getInt("run_counter", 0);
			if (run_counter < 5)
			{
				run_counter++;
				Utils.getMySharedPreferencesEditor(this).putInt("run_counter", run_counter).commit();
				Log.v("counter", "counter increment hobe: "+run_counter);
			}
			else
			{
				Log.v("counter", "ad show korbe");
				
			}
			
        }
		else
        {
			Utils.getMySharedPreferencesEditor(this).putInt("run_counter", 0).commit();
			Log.v("counter", "counter 0 set holo");
        }
		
		
		
		
// Reads the same key as savedLanguage and maps each known value to a title and package pair. A
// value that matches no branch leaves both static fields as they were, and null selects the
// English pair. Example: "urdu" sets the Urdu title and the Urdu package name.
String select_language = PreferenceManager.getDefaultSharedPreferences(this).getString("selectedLanguage", null);
		
		if (select_language != null) {
			if (select_language.equals("english")) {
				QURAN_APP_NAME = "Quran English";
				QURAN_APP_Package_NAME = "com.melvolio.quranenglish";
			} else if (select_language.equals("bangla")) {
				QURAN_APP_NAME = "Quran Bangla";
				QURAN_APP_Package_NAME = "com.melvolio.quran";
			} else if (select_language.equals("urdu")) {
				QURAN_APP_NAME = "Quran Urdu";
				QURAN_APP_Package_NAME = "com.melvolio.quranurdu";
			} else if (select_language.equals("hindi")) {
				QURAN_APP_NAME = "Quran Hindi";
				QURAN_APP_Package_NAME = "com.melvolio.quranhindi";
			} else if (select_language.equals("indonesian")) {
				QURAN_APP_NAME = "Al-Quran Indonesia";
				QURAN_APP_Package_NAME = "com.melvolio.quranindonesia";
			} else if (select_language.equals("turkish")) {
				QURAN_APP_NAME = "Kur'an-ı Kerim";
				QURAN_APP_Package_NAME = "com.melvolio.quranturkish";
			} else if (select_language.equals("spanish")) {
				QURAN_APP_NAME = "Corán en español";
				QURAN_APP_Package_NAME = "com.melvolio.quranspanish";
			} else if (select_language.equals("french")) {
				QURAN_APP_NAME = "Coran en Français";
				QURAN_APP_Package_NAME = "com.melvolio.quranfrench";
			} else if (select_language.equals("russian")) {
				QURAN_APP_NAME = "Коран на русском языке";
				QURAN_APP_Package_NAME = "com.melvolio.quranrussian";
			} else if (select_language.equals("tamil")) {
				QURAN_APP_NAME = "तमिल कुरान  ";
				QURAN_APP_Package_NAME = "com.melvolio.qurantamil";
			} else if (select_language.equals("portuguese")) {
				QURAN_APP_NAME = "Alcorão em português";
				QURAN_APP_Package_NAME = "com.melvolio.quranportoguese";
			} else if (select_language.equals("malay")) {
				QURAN_APP_NAME = "Quran Bahasa Melayu";
				QURAN_APP_Package_NAME = "com.melvolio.quranmalay";
			} else if (select_language.equals("farsi")) {
				QURAN_APP_NAME = "قرآن فارسی";
				QURAN_APP_Package_NAME = "com.melvolio.quranpersian";
			} else if (select_language.equals("uyghur")) {
				QURAN_APP_NAME = "Quran Uyghur";
				QURAN_APP_Package_NAME = "com.melvolio.quranuighore";
			} else if (select_language.equals("maldivian")) {
				QURAN_APP_NAME = "Quran Maldivian";
				QURAN_APP_Package_NAME = "com.melvolio.quranmaldives";
			} else if (select_language.equals("tajik")) {
				QURAN_APP_NAME = "Қуръон - Quran Tajik";
				QURAN_APP_Package_NAME = "com.melvolio.qurantazik";
			} else if (select_language.equals("uzbek")) {
				QURAN_APP_NAME = "Quran Uzbek";
				QURAN_APP_Package_NAME = "com.melvolio.quranuzbek";
			} else if (select_language.equals("bosnian")) {
				QURAN_APP_NAME = "Quran Bosnian";
				QURAN_APP_Package_NAME = "com.melvolio.quranbosnian";
			} else if (select_language.equals("malayalam")) {
				QURAN_APP_NAME = "ഖുർആൻ";
				QURAN_APP_Package_NAME = "com.melvolio.quranmalayam";
			} else if (select_language.equals("korean")) {
				QURAN_APP_NAME = "꾸란 한국어";
				QURAN_APP_Package_NAME = "com.melvolio.qurankorean";
			} else if (select_language.equals("kurdish")) {
				QURAN_APP_NAME = "Quran Kurdish";
				QURAN_APP_Package_NAME = "com.melvolio.qurankurdi";
			} else if (select_language.equals("azerbaijani")) {
				QURAN_APP_NAME = "Quran Azərbaycan";
				QURAN_APP_Package_NAME = "com.melvolio.quranazerbaijani";
			} else if (select_language.equals("amharic")) {
				QURAN_APP_NAME = "ሳኒ አማርኛ";
				QURAN_APP_Package_NAME = "com.melvolio.quranamharic";
			} else if (select_language.equals("albanian")) {
				QURAN_APP_NAME = "Quran Albanian";
				QURAN_APP_Package_NAME = "com.melvolio.quranalbanian";
			} else if (select_language.equals("italian")) {
				QURAN_APP_NAME = "Corano Italiano";
				QURAN_APP_Package_NAME = "com.melvolio.quranitalian";
			} else if (select_language.equals("bulgarian")) {
				QURAN_APP_NAME = "Коран български";
				QURAN_APP_Package_NAME = "com.melvolio.quranbulgerian";
			}
		} else {
			QURAN_APP_NAME = "Quran English";
			QURAN_APP_Package_NAME = "com.melvolio.quranenglish";
		}
		if (savedLanguage != null) {
			// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor,
			// so the thread pool is used here to keep this task from queueing behind the
			// Advertisement task's two-second wait.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new MoreApplicationHandler(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new MoreApplicationHandler(MainActivity.this).execute();
			}

		}
	}
	
	/**
	 * Runs the two database setup calls in order. Any exception is caught and dropped, so if the
	 * first call throws the second is skipped and onCreate still carries on.
	 */
	private void initDB() {
		context = this;
		try {
			DataBaseHelper.manageDatabase(context);
			DatabaseAccessor.initDB(context);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a dialog with no title and four actions. Each handler starts its screen or intent and
	 * then dismisses the dialog; 'our apps' opens the other-apps dialog before dismissing this
	 * one.
	 */
	private void showMoreDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_more);

		TextView txtOurApps = (TextView) dialog.findViewById(R.id.txtOurApps);
		TextView txtRateUs = (TextView) dialog.findViewById(R.id.txtRateUs);
		TextView txtFeedBack = (TextView) dialog.findViewById(R.id.txtFeedBack);
		TextView txtPrivacy_policy= (TextView) dialog.findViewById(R.id.privacy_policy);

		txtOurApps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialogOtherApps();
				dialog.dismiss();
			}
		});

		txtRateUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens Constants.app_link with ACTION_VIEW, so whichever installed app handles
				// that URI displays it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Constants.app_link));
				startActivity(i);
				dialog.dismiss();

			}
		});
		txtPrivacy_policy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, Security_policy.class);
				startActivity(i);
				dialog.dismiss();
			}
		});

		txtFeedBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg1) {
				// The message/rfc822 type narrows the chooser to apps that handle email, and
				// EXTRA_EMAIL prefills a single recipient along with the fixed subject.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@feedback.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Picks a store link and title for the saved language, keeping the English pair when no branch
	 * matches. It then shows a dialog of six entries, where only layout_9 uses the chosen link and
	 * txtAppName shows the chosen title. This chain also covers languages that onCreate's chain
	 * lacks, dutch through swahili.
	 */
	private void showDialogOtherApps() {

        String quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranenglish";
        String defLang = Locale.getDefault().getDisplayLanguage();
        String quranAppName = "Quran English";
		Log.v("newTesting",defLang);
		String select_language = PreferenceManager.getDefaultSharedPreferences(this).getString("selectedLanguage", null);
		if (select_language.equals("english")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranenglish";
			quranAppName = "Quran English";
		} else if (select_language.equals("bangla")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quran";
			quranAppName = "Quran Bangla";
		} else if (select_language.equals("urdu")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranurdu";
			quranAppName = "Quran Urdu";
		} else if (select_language.equals("hindi")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranhindi";
			quranAppName = "Quran Hindi";
		} else if (select_language.equals("indonesian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranindonesia";
			quranAppName = "Al-Quran Indonesia";
		} else if (select_language.equals("turkish")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranturkish";
			quranAppName = "Kur'an-ı Kerim";
		} else if (select_language.equals("spanish")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranspanish";
			quranAppName = "Corán en español";
		} else if (select_language.equals("french")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranfrench";
			quranAppName = "Coran en Français";
		} else if (select_language.equals("russian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranrussian";
			quranAppName = "Коран на русском языке";
		} else if (select_language.equals("tamil")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurantamil";
			quranAppName = "तमिल कुरान  ";
		} else if (select_language.equals("portuguese")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranportoguese";
			quranAppName = "Alcorão em português";
		} else if (select_language.equals("malay")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranmalay";
			quranAppName = "Quran Bahasa Melayu";
		} else if (select_language.equals("farsi")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranpersian";
			quranAppName = "قرآن فارسی";
		} else if (select_language.equals("uyghur")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranuighore";
			quranAppName = "Quran Uyghur";
		} else if (select_language.equals("maldivian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranmaldives";
			quranAppName = "Quran Maldivian";
		} else if (select_language.equals("tajik")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurantazik";
			quranAppName = "Қуръон - Quran Tajik";
		} else if (select_language.equals("uzbek")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranuzbek";
			quranAppName = "Quran Uzbek";
		} else if (select_language.equals("bosnian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranbosnian";
			quranAppName = "Quran Bosnian";
		} else if (select_language.equals("malayalam")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranmalayam";
			quranAppName = "ഖുർആൻ";
		} else if (select_language.equals("korean")) {
			// Unlike the other branches, this one also overwrites the shared static QURAN_APP_NAME
			// and QURAN_APP_Package_NAME fields.
			QURAN_APP_NAME = "Quran English";
			QURAN_APP_Package_NAME = "quranenglish";
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurankorean";
			quranAppName = "꾸란 한국어";
		} else if (select_language.equals("kurdish")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurankurdi";
			quranAppName = "Quran Kurdish";
		} else if (select_language.equals("azerbaijani")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranazerbaijani";
			quranAppName = "Quran Azərbaycan";
		} else if (select_language.equals("amharic")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranamharic";
			quranAppName = "ሳኒ አማርኛ";
		} else if (select_language.equals("albanian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranalbanian";
			quranAppName = "Quran Albanian";
		} else if (select_language.equals("italian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranitalian";
			quranAppName = "Corano Italiano";
		} else if (select_language.equals("bulgarian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranbulgerian";
			quranAppName = "Коран български";
		}
		else if (select_language.equals("dutch")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurandutch";
			quranAppName = "Quran Nederlands";
		}
		else if (select_language.equals("swedish")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranswedish";
			quranAppName = "quran svenska";
		}else if (select_language.equals("norwegian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurannorwegian";
			quranAppName = "Koranen norsk";
		}else if (select_language.equals("romanian")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranromanian";
			quranAppName = "Coranul română";
		}else if (select_language.equals("polish")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranpolish";
			quranAppName = "Koran polski";
		}else if (select_language.equals("czech")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.qurancheck";
			quranAppName = "Korán české";
		}else if (select_language.equals("somali")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quransomali";
			quranAppName = "Quran Somali";
		}else if (select_language.equals("swahili")) {
			quranLink = "https://play.google.com/store/apps/details?id=com.melvolio.quranswahili";
			quranAppName = "Quran in Swahili";
		}
		// A final copy, so the anonymous listener below can capture it.
		final String finalQuranLink = quranLink;
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_other_apps);

		TextView txtAppName = (TextView) dialog.findViewById(R.id.txtAppName);
		txtAppName.setText(quranAppName);

		// layout_0 through layout_4 each open one fixed store page, whatever the saved language.
		LinearLayout layout_1 = (LinearLayout) dialog.findViewById(R.id.layout_1);
		layout_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.tasbih"));
				startActivity(i);
			}
		});

		LinearLayout layout_2 = (LinearLayout) dialog.findViewById(R.id.layout_2);
		layout_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dua.android"));
				startActivity(i);
			}
		});

		LinearLayout layout_0 = (LinearLayout) dialog.findViewById(R.id.layout_0);
		layout_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.contact"));
				startActivity(i);
			}
		});
		LinearLayout layout_3 = (LinearLayout) dialog.findViewById(R.id.layout_3);
		layout_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.hafeziquran"));
				startActivity(i);
			}
		});

		LinearLayout layout_4 = (LinearLayout) dialog.findViewById(R.id.layout_4);
		layout_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melvolio.contact_duplicacy"));
				startActivity(i);
			}
		});

        // The only entry that follows the saved language, through the final copy made above.
        LinearLayout layout_9 = (LinearLayout) dialog.findViewById(R.id.layout_9);
        layout_9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(finalQuranLink));
                startActivity(i);
            }
        });

		dialog.show();
	}


	@Override
	public void onBackPressed() {
		// Finishes this activity directly instead of going through the default back handling.
		finish();
	}

	@Override
	protected void onResume() {
		is_active = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.v("advert", "onDestroy is called");
		is_active = false;
		super.onDestroy();
	}

	// country_language select portion start
	private String languageName;

	/**
	 * Rebuilt by setCountryLanguage each time the picker is shown; its order follows the JSON
	 * array.
	 */
	private ArrayList<CountryLanguage> languages;

	/**
	 * Shows a list of languages that cannot be cancelled, so the only way out is tapping a row. A
	 * tap saves that language's database name under selectedLanguage and its image name under
	 * SelectedLanguageImage in the default preferences, each with its own commit. It does not
	 * start the ad or MoreApplicationHandler tasks or update the static app name fields; those
	 * follow from the saved value on the next onCreate.
	 */
	public void showLanguageDialog() {
		setCountryLanguage();

		countryLanguageListAdapter = new CountryLanguageListAdapter(this, languages);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_countries);

		ListView dialogList = (ListView) dialog.findViewById(R.id.countryList);

		dialogList.setAdapter(countryLanguageListAdapter);
		dialog.setCancelable(false);

		dialogList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

				CountryLanguage countryLanguage = (CountryLanguage) countryLanguageListAdapter.getItem(pos);
				// The JSON "language" value, not the display name, is what onCreate and
				// showDialogOtherApps compare against, such as "english" or "urdu".
				languageName = countryLanguage.getLanguageDBName();
				String supImage = countryLanguage.getLanguageImage();
				String imageName = "drawable/" + supImage;
				int imageResource = MainActivity.this.getResources().getIdentifier(imageName, "drawable", MainActivity.this.getPackageName());

				dialog.dismiss();
				PreferenceManager.getDefaultSharedPreferences(MainActivity.this.context).edit().putString("selectedLanguage", languageName).commit();
				PreferenceManager.getDefaultSharedPreferences(MainActivity.this.context).edit().putString("SelectedLanguageImage", countryLanguage.getLanguageImage()).commit();

			}

		});

		dialog.show();
	}

	/**
	 * Parses the bundled country_meaning.json asset as an array of objects with name, image and
	 * language keys, making one CountryLanguage per object. The list is created before the try, so
	 * on a read or parse error it keeps only the entries parsed before the failure, possibly none,
	 * and the error is only printed.
	 */
	private void setCountryLanguage() {

		languages = new ArrayList<CountryLanguage>();
		try {
			byte[] data = Utils.getAssetsFileData(this, "country_meaning.json");
			JSONArray jsonArray = new JSONArray(new String(data));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				CountryLanguage cLanguage = new CountryLanguage();

				String languageName = jo.getString("name");
				String languageImage = jo.getString("image");
				String languagedb = jo.getString("language");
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
	 * Adapter over the parsed language list. Callers go by position, as the picker's click handler
	 * does, because getItemId is always 0.
	 */
	public class CountryLanguageListAdapter extends BaseAdapter {

		Context context;
		ArrayList<CountryLanguage> languageSupport = new ArrayList<CountryLanguage>();
		private LayoutInflater mInflater;

		/**
		 * Keeps the caller's list itself, replacing the empty list from the field initializer.
		 */
		public CountryLanguageListAdapter(Context context, ArrayList<CountryLanguage> countryLanguage) {
			this.languageSupport = countryLanguage;
			this.context = context;

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return languageSupport.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
		 */
		@Override
		public Object getItem(int pos) {
			return languageSupport.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		/**
		 * Inflates a row only when no recycled view is passed in, caching its child lookups in a
		 * ViewHolder stored as the view's tag. Recycled rows reuse that holder and only rebind the
		 * text and image.
		 */
		@Override
		public View getView(int pos, View view, ViewGroup viewGroup) {

			// a ViewHolder object is keeping references to children views
			ViewHolder viewHolder;

			CountryLanguage languageSupport = (CountryLanguage) getItem(pos);

			if (view == null) {
				view = mInflater.inflate(R.layout.country_list_design, null);
				viewHolder = new ViewHolder();
				viewHolder.mainLayout = (LinearLayout) view.findViewById(R.id.lnBangla);
				viewHolder.languageName = (TextView) view.findViewById(R.id.countryText);
				viewHolder.languageImage = (ImageView) view.findViewById(R.id.countryImage);

				// Save the ViewHolder in tag so we can access it later
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Bind the data
			viewHolder.languageName.setText(languageSupport.getLanguageName());
			String lnImage = languageSupport.getLanguageImage();
			Log.e("lnImage", lnImage);
			// Resolves the image name as a drawable in this package. getIdentifier returns 0 when
			// no such drawable exists, and then the bangladesh drawable is shown instead; for
			// example, an image value with no matching drawable yields 0 and gets the fallback.
			String imageName = "drawable/" + languageSupport.getLanguageImage();
			int imageResource = MainActivity.this.getResources().getIdentifier(imageName, "drawable", MainActivity.this.getPackageName());
			viewHolder.languageImage.setImageResource(imageResource == 0 ? R.drawable.bangladesh : imageResource);

			return view;
		}

		class ViewHolder {
			LinearLayout mainLayout;
			TextView languageName;
			ImageView languageImage;
		}
	}

	// country_language select portion end

	// Adcode class start

	public class Advertisement extends AsyncTask<String, Void, String> {

		/**
		 * Advertisement's background step. Holding the current thread's own monitor is required
		 * for wait(), which otherwise throws IllegalMonitorStateException. Since nothing notifies
		 * it, the wait times out after 2000 ms, or ends early on interruption, which is logged.
		 */
		protected String doInBackground(String... args) {
			// start the ad timer
			synchronized (Thread.currentThread()) {
				try {
					Thread.currentThread().wait(2000);
				} catch (InterruptedException e) {
					Log.e("Attractivometer", "Main Thread interrupted while waiting");
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the wait, so the interstitial load starts from there with
		 * this activity as its argument.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.v("clarify", "ad load shuru hobe!!");
			AdUtils.loadAdmobInterstitial(MainActivity.this);
		}

	}
	// Adcode class end

}
