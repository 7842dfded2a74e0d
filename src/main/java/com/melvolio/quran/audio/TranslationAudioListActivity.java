/*
 * Lists the suras for translated audio recitation, lets the user switch the translation language,
 * and downloads or plays each sura's MP3 while keeping bookmarks per reciter. onCreate prepares
 * the sura-meaning database. Then initialize reads the reciter preferences, builds the sura list
 * from an asset JSON plus database names, marks bookmarks and installs the adapter; each language
 * option in the flag dialog commits new preferences and runs initialize again. A row's play tap
 * either opens PlayerActivity on a local copy or downloads the file first. Static Constants fields
 * carry the selection to the player, and onResume reads them back to refresh that sura's bookmark.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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

public class TranslationAudioListActivity extends Activity {

	/**
	 * Static and shared by every row: binding and the click listeners overwrite it, so it holds
	 * whichever file name was set last.
	 */
	static String fileName;
	ListView suraListView;
	SuraListAdapter aSuraListAdapter;
	ArrayList<Sura> suraList;
	public static Typeface fontMyriadLight;
	/**
	 * Assigned to this activity by initDB and initialize; the static bookmark helpers, the
	 * listeners and the flag lookup in onCreate read it, so it must be set before those run.
	 */
	static Context context;
	File file;
	String url;
	static DownloadFileAndPlay downloadAndPlay;
	/**
	 * Replaced in initialize by the "reciterAliasForTrans" preference plus a slash, e.g. "french"
	 * becomes "french/", which serves as both the local folder and a URL path segment.
	 */
	String ReciterFolder = "abdulmun3im_abdulmubdi2/";
	String reciterAlias = "reciteralias";
	String reciterName = "";
	TextView titleTextView;
	boolean isPlaying;
	public static Typeface fontFrench;
	public static String bookmarkStringKey = "bookmarkstringkey";
	/**
	 * Scratch buffer that each bookmark method overwrites with the stored string before parsing
	 * it.
	 */
	public static String bookmarkStringValue = "";
	static MediaPlayer mediaPlayer;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	AdView bannaerAdView;
	/**
	 * Index of the last sura whose play button was tapped; onResume scrolls back to it, and
	 * initialize resets it to 0.
	 */
	public static int currentItem = 0;
	ImageView imgFlag;
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);

		sp = Utils.getMySharedPreferences(this);
		editor = Utils.getMySharedPreferencesEditor(this);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Read before initialize because getSuraData passes languageName to the database name
		// lookups.
		String savedLanguage = prefs.getString("selectedLanguage", null);

		if (savedLanguage != null) {
			languageName = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("selectedLanguage", null);
		}
		
		// Starting value from the caller; the branches below replace it when the stored language
		// key matches one of them, and when the key is absent it becomes "meaning".
		meaning_column_name = getIntent().getStringExtra(
				"meaning_column_name");

		// Must be found before initialize, which attaches the language dialog to this view.
		imgFlag = (ImageView) findViewById(R.id.imgFlag);

		// The database has to be prepared before initialize loads sura names from it.
		initDB();
		initialize();

		if (sp.contains(Constants.language_key_tag)) {

			if (sp.getString(Constants.language_key_tag, "").equals("meaning")) {
				meaning_column_name = "meaning";
				language = "english";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_bng")) {
				meaning_column_name = "meaning_bng";
				language = "bengali";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_fr")) {
				meaning_column_name = "meaning_fr";
				language = "french";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_id")) {
				meaning_column_name = "meaning_id";
				language = "indonesian";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_id")) {
				meaning_column_name = "meaning_id";
				language = "indonesian";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_es")) {
				meaning_column_name = "meaning_es";
				language = "spanish";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_ur")) {
				meaning_column_name = "meaning_ur";
				language = "urdu";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_hn")) {
				meaning_column_name = "meaning_hn";
				language = "hindi";

			} else if (sp.getString(Constants.language_key_tag, "").equals(
					"meaning_tr")) {
				meaning_column_name = "meaning_tr";
				language = "turkish";

			}
		} else {
			// With no saved language, English is used and stored, so later starts take the
			// branches above.
			meaning_column_name = "meaning";
			editor.putString(Constants.language_key_tag, "meaning").commit();
			language = "english";

		}

		// Reads through the static context set in initDB; "bangladesh" is used when no flag image
		// name has been saved.
		String flagPhoto = PreferenceManager.getDefaultSharedPreferences(
				context).getString("SelectedLanguageImage", "bangladesh");

		String uri = "drawable/" + flagPhoto;

		// getIdentifier returns 0 when no drawable has that name, which selects reciter_icon
		// instead.
		int imageResource = getResources().getIdentifier(uri, "drawable",
				getPackageName());

		imgFlag.setImageResource(imageResource != 0 ? imageResource : R.drawable.reciter_icon);
	}

	private void initDB() {
		context = this;
		// Exceptions are swallowed, so onCreate carries on even if preparing or opening the
		// database fails.
		try {
			DataBaseHelper_suraMeaning.manageDatabase(context);
			DatabaseAccessor_suraMeaning.initDB(context);
		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds everything that depends on the chosen translation reciter: folder, alias and name
	 * from preferences, the sura list, bookmark flags and a fresh adapter. It runs from onCreate
	 * and again from each dialog option, after that option has committed the new reciter keys, so
	 * the list follows the new choice.
	 */
	private void initialize() {
		currentItem = 0;
		context = this;
		fontMyriadLight = Typeface.createFromAsset(context.getAssets(),
				"fonts/ufonts.com_myriadpro-light-opentype.otf");
		ReciterFolder = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("reciterAliasForTrans", "english") + "/";
		reciterAlias = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("reciterAliasForTrans", "english");
		reciterName = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("reciterNameForTrans", "english");

		// Published for onResume, which checks the played sura's bookmark against this reciter
		// name.
		Constants.ReciterName = reciterName;
		isPlaying = false;

		suraListView = (ListView) findViewById(R.id.sura_list);
		titleTextView = (TextView) findViewById(R.id.title_text);
		fontFrench = Typeface.createFromAsset(getAssets(),
				"fonts/ufonts.com_french-script-mt.ttf");
		titleTextView.setTypeface(fontFrench);

		bannaerAdView = (AdView) findViewById(R.id.adView); 
		suraList = new ArrayList<Sura>();
		getSuraData();
		// Each sura is marked by matching its id with the current reciter name, so a bookmark
		// saved under a different reciter name shows as unmarked.
		for (int i = 0; i < suraList.size(); i++) {
			if (isBookmarkExist(suraList.get(i).getSuraId(), suraList.get(i)
					.getBookmarkReciterName())) {
				suraList.get(i).setBookmark(true);
			} else {
				suraList.get(i).setBookmark(false);
			}
		}
		// The adapter keeps this same list object, so setBookmark calls on suraList items show
		// after notifyDataSetChanged.
		aSuraListAdapter = new SuraListAdapter(this, suraList);

		suraListView.setAdapter(aSuraListAdapter);

		// setOnClickListener replaces any earlier listener, so running initialize again leaves one
		// handler on the flag.
		imgFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each visible country row sets the flag, column and language names, commits the
				// reciter alias and name, reruns initialize, saves the language key and closes the
				// dialog.
				final Dialog dialog = new Dialog(TranslationAudioListActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_countries2);
				TextView transText = (TextView) dialog
						.findViewById(R.id.transText);
				transText.setText("Audio Translation");
				LinearLayout lnBangla = (LinearLayout) dialog
						.findViewById(R.id.lnBangla);

				lnBangla.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.bangladesh));
						meaning_column_name = "meaning_bng";
						language = "bengali";
						languageName = "bangla";
						// Committed before initialize, which reads these two keys to choose the
						// folder and reciter name.
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "bangla")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "bangla")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_bng").commit();
						dialog.dismiss();

					}
				});

				LinearLayout lnFrench = (LinearLayout) dialog
						.findViewById(R.id.lnFrench);

				lnFrench.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.france));
						meaning_column_name = "meaning_fr";
						language = "french";
						languageName = "french";

						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "french")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "french")
								.commit();

						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_fr").commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnGerman = (LinearLayout) dialog
						.findViewById(R.id.lnGerman);

				// German is hidden and gets no handler.
				lnGerman.setVisibility(View.GONE);
				LinearLayout lnEnglish = (LinearLayout) dialog
						.findViewById(R.id.lnEnglish);

				lnEnglish.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.england));
						meaning_column_name = "meaning";
						language = "english";
						languageName = "english";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "english")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "english")
								.commit();
						initialize();

						editor.putString(Constants.language_key_tag, "meaning")
								.commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnIndonesian = (LinearLayout) dialog
						.findViewById(R.id.lnIndonesian);

				lnIndonesian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.indonesia));
						meaning_column_name = "meaning_id";
						language = "indonesian";
						languageName = "indonesian";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "indonesian")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "indonesian")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_id").commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnMalay = (LinearLayout) dialog
						.findViewById(R.id.lnMalay);

				// Malay uses the Indonesian column, folder and reciter values.
				lnMalay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.malaysia));
						meaning_column_name = "meaning_id";
						language = "indonesian";
						languageName = "indonesian";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "indonesian")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "indonesian")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_id").commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnSpanish = (LinearLayout) dialog
						.findViewById(R.id.lnSpanish);

				lnSpanish.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.spain));
						meaning_column_name = "meaning_es";
						language = "spanish";
						languageName = "spanish";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "spanish")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "spanish")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_es").commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnTurkish = (LinearLayout) dialog
						.findViewById(R.id.lnTurkish);

				lnTurkish.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.turkey));
						meaning_column_name = "meaning_tr";
						language = "turkish";
						languageName = "turkish";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "turkish")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "turkish")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_tr").commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnUrdu = (LinearLayout) dialog
						.findViewById(R.id.lnUrdu);

				lnUrdu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.pakistan));
						meaning_column_name = "meaning_ur";
						language = "urdu";
						languageName = "urdu";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "urdu")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "urdu")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_ur").commit();
						dialog.dismiss();
					}
				});

				LinearLayout lnHindi = (LinearLayout) dialog
						.findViewById(R.id.lnHindi);

				lnHindi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						imgFlag.setImageDrawable(getResources().getDrawable(
								R.drawable.india));
						meaning_column_name = "meaning_hn";
						language = "hindi";
						languageName = "hindi";
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterAliasForTrans", "urdu")
								.commit();
						PreferenceManager.getDefaultSharedPreferences(context)
								.edit()
								.putString("reciterNameForTrans", "urdu")
								.commit();
						initialize();
						editor.putString(Constants.language_key_tag,
								"meaning_hn").commit();
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});
	}

	/**
	 * The asset JSON only decides how many suras are built; names and meanings come from the
	 * database in languageName. count starts at 1 and rises with i, so index 4 gets id 5. On any
	 * exception the trace is printed and the list keeps the suras added so far.
	 */
	private void getSuraData() {
		try {

			byte[] b = Utils.getAssetsFileData(context, "sura_list2.json");
			JSONArray array = new JSONArray(new String(b));

			int count = 1;

			for (int i = 0; i < array.length(); i++) {
				array.getJSONObject(i);
				Sura aSura = new Sura();

				String nameEng = DatabaseAccessor_suraMeaning.getSuraName2(i + 1,
						languageName);

				String meaningEng = DatabaseAccessor_suraMeaning.getSuraNameMeaning2(
						i + 1, languageName);
				aSura.setSuraName(nameEng);
				aSura.setSuraMeaning(meaningEng);

				aSura.setSuraId(count++);
				aSura.setBookmarkReciterName(reciterName);
				aSura.setReciterAlias(reciterAlias);
				suraList.add(aSura);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When PlayerActivity.fromBackButton is set, the played sura's bookmark is re-read from
		// storage using the reciter name and id saved in Constants.
		if (PlayerActivity.fromBackButton) {
			if (isBookMarked(this, Constants.ReciterName, Constants.id)) {
				// Constants.position holds the sura number as text from the play tap, so parsing
				// it and subtracting 1 gives the list index, e.g. sura 7 updates index 6.
				suraList.get(Integer.parseInt(Constants.position) - 1)
						.setBookmark(true);
			} else {
				suraList.get(Integer.parseInt(Constants.position) - 1)
						.setBookmark(false);
			}
			// Cleared so later resumes skip this refresh until the flag is set again.
			PlayerActivity.fromBackButton = false;
			aSuraListAdapter = new SuraListAdapter(this, suraList);

			suraListView.setAdapter(aSuraListAdapter);
			suraListView.setSelection(currentItem);

		}
		aSuraListAdapter.notifyDataSetChanged();

		AdUtils.showBannerAd(bannaerAdView, this);

	}

	/**
	 * Checks the remote file size and the free external storage on a background thread, downloads
	 * when both checks pass, then opens PlayerActivity from onPostExecute on the UI thread if the
	 * file is on disk. The progress dialog from onPreExecute stays up for the whole task.
	 */
	class DownloadFileAndPlay extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		boolean fileNotfound;
		boolean isSpaceAvailable;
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

			isSpaceAvailable = true;
			fileNotfound = false;
			pd = new ProgressDialog(TranslationAudioListActivity.this);
			pd.setMessage("Downloading file");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			URL media_url;
			// Stays 0 when the URL is malformed or connecting fails, which is then reported as
			// file not found.
			int file_size = 0;
			double megaFileSize = 0;

			try {

				media_url = new URL(url);

				try {

					URLConnection mediaConn = media_url.openConnection();
					mediaConn.connect();

					file_size = mediaConn.getContentLength();
					// A double division, so 5,500,000 bytes gives about 5.25 MB.
					megaFileSize = mediaConn.getContentLength() / (1024 * 1024.0);

				} catch (IOException e) {

					e.printStackTrace();

				}

			} catch (MalformedURLException e) {

				e.printStackTrace();
			}

			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());

			// Blocks are cast to double before multiplying; e.g. 262144 available blocks of 4096
			// bytes give 1,073,741,824 bytes, which is 1024 MB after dividing by 1048576.
			double sdAvailSize = (double) stat.getAvailableBlocks()
					* (double) stat.getBlockSize();

			double megaAvailable = sdAvailSize / 1048576;
			Log.i("DREG", "Url =" + url);

			// A zero size marks the file as missing and skips both the space check and the
			// download.
			if (file_size == 0) {

				fileNotfound = true;

			} else {
				fileNotfound = false;
				// Requires more than 1 MB free, and more free megabytes than the file size.
				if (megaAvailable > 1 && megaAvailable > megaFileSize) {
					isSpaceAvailable = true;
					try {
						Log.i("DREG", "File Name=" + fileName);
						Log.i("DREG", "Url =" + url);
						// Runs on the background thread; a failure is only logged, and
						// onPostExecute then finds no file and opens nothing.
						Downloader.downloadFile(suraID, fileName, url,
								TranslationAudioListActivity.this);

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
			pd.dismiss();
			// Checked in order: missing file, then free space, then whether the download left a
			// regular file.
			if (!fileNotfound) {
				if (isSpaceAvailable) {
					File file = Downloader.getFile(suraID, fileName,
							TranslationAudioListActivity.this);
					if (file.exists() && file.isFile()) {
						Constants.AudiofileName = fileName;
						Intent intent = new Intent(
								TranslationAudioListActivity.this,
								PlayerActivity.class);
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
	 * Binds each Sura to a row with its number and name, meaning, a play or download icon and a
	 * bookmark toggle.
	 */
	public class SuraListAdapter extends BaseAdapter {
		ArrayList<Sura> arrayListOfAdapter = new ArrayList<Sura>();
		Context context;
		private LayoutInflater mInflater;

		public SuraListAdapter(Context context,
				ArrayList<Sura> suras) {
			// The same list object as the activity's suraList, not a copy.
			arrayListOfAdapter = suras;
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
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				final Sura aSura = (Sura) getItem(position);
				ViewHolder holder;
				// New rows are inflated and their views cached in a ViewHolder tag; recycled rows
				// reuse the cached views.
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

				fileName = Utils.getThreeDigits(position + 1) + ".mp3";
				url = "http://files.example/quran_mp3/" + ReciterFolder + fileName;
				// The icon shows play when the MP3 already exists as a regular file in the reciter
				// folder, and download otherwise.
				file = Downloader.getFile(ReciterFolder, fileName,
						TranslationAudioListActivity.this);
				if (file.exists() && file.isFile()) {
					holder.playImageView.setImageResource(R.drawable.play);
				} else {
					holder.playImageView
							.setImageResource(R.drawable.download_icon);
				}

				if (aSura.isBookmark()) {
					holder.bookmarkImageView
							.setImageResource(R.drawable.bookmark_remove);
				} else {
					holder.bookmarkImageView
							.setImageResource(R.drawable.bookmark_add);
				}
				// Listeners are set on every bind so a recycled row acts on its current position
				// and sura rather than the one it showed before.
				holder.bookmarkImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bookmark stores the sura number text without the ".mp3" suffix.
						fileName = Utils.getThreeDigits(position + 1);
						// true means an existing bookmark was removed; false means a new one was
						// added.
						if (handleBoomarkOperation(context, aSura.getSuraId(),
								aSura.getBookmarkReciterName(),
								aSura.getSuraName(), aSura.getSuraMeaning(),
								aSura.getReciterAlias(), fileName)) {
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

				holder.suraNameView.setText(String.valueOf(position + 1) + ". "
						+ aSura.getSuraName());
				holder.suraNameView.setTypeface(fontMyriadLight);
				holder.suraMeaningView.setText(aSura.getSuraMeaning());

				holder.playImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The selection reaches PlayerActivity and onResume through static
						// Constants fields and currentItem.
						Constants.position = Utils
								.getThreeDigits(position + 1);
						currentItem = position;
						Constants.suraName = aSura.getSuraName();
						Constants.id = aSura.getSuraId();
						Constants.suraMeaning = aSura.getSuraMeaning();
						Constants.reciterAlias = aSura.getReciterAlias();
						Constants.bookmarkFileName = aSura
								.getBookmarkFileName();
						// fileName, url and file are recomputed here because binding other rows
						// overwrites these shared fields.
						fileName = Utils.getThreeDigits(position + 1) + ".mp3";
						// The Turkish source is chosen from the language in use: the one stored
						// or passed at start, or the one picked in the flag dialog.
						if (meaning_column_name.equals("meaning_tr")) {
							url = "http://203.0.113.10:8080/quoran_audio/turkish/" + fileName;
							Log.e("Download2w", url);
						} else {
							url = "http://files.example/quran_mp3/" + ReciterFolder
									+ fileName;
							Log.e("Download", url);
						}

						file = Downloader.getFile(ReciterFolder, fileName,
								TranslationAudioListActivity.this);
						// A local copy opens the player at once; otherwise the download details go
						// to Constants and a DownloaderTask is started.
						if (file.exists() && file.isFile()) {
							Constants.AudiofileName = fileName;
							Constants.folderName = ReciterFolder;
							Intent intent = new Intent(
									TranslationAudioListActivity.this,
									PlayerActivity.class);
							PreferenceManager
									.getDefaultSharedPreferences(context)
									.edit()
									.putString("ReciterImageSave",
											"reciter_icon").commit();
							startActivity(intent);
						} else {
							Constants.fileUrl = url;
							Constants.fileName = fileName;
							Constants.folderName = ReciterFolder;
							boolean isConnected = isNetworkAvailable();
							if (isConnected) {

								Log.e("Tarikul", ReciterFolder + "  "
										+ aSura.getSuraName());
								// The Handler is created in this click handler on the UI thread,
								// so handleMessage runs there and may start the activity. It
								// rebuilds the file name from position instead of reading the
								// shared fileName, which binding other rows may have changed.
								new DownloaderTask(
										TranslationAudioListActivity.this,
										ReciterFolder, aSura.getSuraName(),
										new Handler() {
											@Override
											public void handleMessage(
													Message msg) {
												Constants.AudiofileName = Utils.getThreeDigits(position + 1) + ".mp3";
												Intent intent = new Intent(
														TranslationAudioListActivity.this,
														PlayerActivity.class);
												PreferenceManager
														.getDefaultSharedPreferences(
																context)
														.edit()
														.putString(
																"ReciterImageSave",
																"reciter_icon")
														.commit();
												startActivity(intent);
												super.handleMessage(msg);
											}
										}).execute(fileName,
										url);

							} else {
								// Without an active, connected network no download is attempted.
								Utils.showToast(context, "No internet", true);

							}

						}

					}
				});

			} catch (Exception e) {
				// Any exception while binding is printed, and the row is returned as it stands.
				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			TextView suraNameView;
			TextView suraMeaningView;
			ImageView playImageView;
			ImageView bookmarkImageView;

		}
	}

	/**
	 * Toggles the bookmark for one sura and reciter and returns true when it was removed. The
	 * stored value holds records each ending in '.', with seven comma-separated fields: sura id,
	 * reciter name, sura name, meaning, timestamp, reciter alias and file name. A match on id and
	 * reciter name drops that record; otherwise all records are written back and a new one is
	 * appended. E.g. stored "3,english,N,M,T,english,003." with suraid 3 and reciter english
	 * leaves an empty list, so "" is saved and true returned.
	 */
	public static boolean handleBoomarkOperation(Context context,
			int suraid, String reciterName, String suraName,
			String suraMeaning, String reciterAlias, String bookmarkFileName) {
		boolean isRemoved = false;
		// Non-lenient formatter that stamps the new record with the current time; its pattern
		// holds no dots or commas, which separate records and fields.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		df.setLenient(false);
		Date today = new Date();
		String dateText = df.format(today);

		bookmarkStringValue = "";

		bookmarkStringValue = Utils.getResponse(context, bookmarkStringKey)
				.trim();
		// split takes a regex, so the dot is escaped; empty pieces, such as the single one from an
		// empty stored value, are dropped below.
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");

		ArrayList<String> bookmarkStringList = new ArrayList<String>();

		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);

			}
		}

		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
					.split(",");
			// The first field must parse as an int, otherwise NumberFormatException is thrown.
			int storedSuraId = Integer.parseInt(bookmarSingleStringdArray[0]);
			String storedReciterName = bookmarSingleStringdArray[1];
			if (storedReciterName.equals(reciterName) && storedSuraId == suraid) {
				isRemoved = true;
				// Only the first matching record is removed, and the loop stops there.
				bookmarkStringList.remove(i);
				break;
			}
		}
		if (isRemoved) {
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

			// The new record keeps the field order the parsers expect: id first, reciter name
			// second.
			bookmarkStringValue += String.valueOf(suraid) + "," + reciterName
					+ "," + suraName + "," + suraMeaning + ","
					+ dateText + "," + reciterAlias + ","
					+ bookmarkFileName + ".";
			Utils.putResponse(context, bookmarkStringKey,
					bookmarkStringValue.trim());

		}

		return isRemoved;
	}

	/**
	 * Parses the stored records the same way as handleBoomarkOperation and reports whether one
	 * matches the id and reciter name; nothing is written back to storage.
	 */
	public boolean isBookmarkExist(int suraid, String reciterName) {
		boolean bookmarkExists = false;

		bookmarkStringValue = "";

		bookmarkStringValue = Utils.getResponse(this, bookmarkStringKey).trim();
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");

		ArrayList<String> bookmarkStringList = new ArrayList<String>();

		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);
			}
		}

		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
					.split(",");
			int storedSuraId = Integer.parseInt(bookmarSingleStringdArray[0]);
			String storedReciterName = bookmarSingleStringdArray[1];
			if (storedReciterName.equals(reciterName) && storedSuraId == suraid) {
				bookmarkExists = true;
				bookmarkStringList.remove(i);
				break;
			}
		}

		return bookmarkExists;
	}

	/**
	 * Uses the application context and a long duration.
	 */
	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * true only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Static form of the bookmark lookup, used by onResume with the activity as context; the
	 * reciter name comes before the id here.
	 */
	public static boolean isBookMarked(Context context, String reciterName,
			int suraid) {
		boolean bookmarkExists = false;

		bookmarkStringValue = "";

		bookmarkStringValue = Utils.getResponse(context, bookmarkStringKey)
				.trim();
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");

		ArrayList<String> bookmarkStringList = new ArrayList<String>();

		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);
			}
		}

		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
					.split(",");
			int storedSuraId = Integer.parseInt(bookmarSingleStringdArray[0]);
			String storedReciterName = bookmarSingleStringdArray[1];
			if (storedReciterName.equals(reciterName) && storedSuraId == suraid) {
				bookmarkExists = true;
				bookmarkStringList.remove(i);
				break;
			}
		}
		return bookmarkExists;
	}

	/**
	 * Language name passed to the sura-name database lookups; set from the saved
	 * "selectedLanguage" in onCreate and by each dialog option.
	 */
	private String languageName;
	/**
	 * Holds one of the meaning column keys, set in onCreate and by each dialog option.
	 */
	private String meaning_column_name; 
}
