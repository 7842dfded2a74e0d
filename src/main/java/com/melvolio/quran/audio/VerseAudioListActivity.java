/*
 * Shows the suras for the reciter chosen in VerseReciterListActivity, with names and meanings read
 * from the sura-meaning database in the language kept in preferences, and opens
 * VersePlayerActivity for a verse range the user picks in a dialog. onCreate loads the reciter
 * image. initDB then opens the database and resolves the language, and initialize reads the
 * reciter fields, builds suraList through getSuraData, marks bookmarks and binds SuraListAdapter.
 * Tapping a row's play image stores that sura in fields and in Constants before showVerseDialog
 * reads them. Bookmarks live in one preference string of dot-separated records with
 * comma-separated fields, which each bookmark method parses afresh.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Lists the suras for the reciter chosen in VerseReciterListActivity, with names and meanings in
 * the selected language. Tapping a row opens a dialog that picks a verse range for
 * VersePlayerActivity. Bookmarks are kept as one delimited string under bookmarkStringKey.
 */
public class VerseAudioListActivity extends Activity{
	ListView suraListView;
	boolean isPlaying;
	String url;
	File file;
	/**
	 * Static and rewritten by SuraListAdapter.getView for every row it binds, so it holds the file
	 * name of whichever row was drawn last.
	 */
	static String fileName;
	String imgName;
	/**
	 * Set in both initDB and initialize, and used by getSuraData to read the bundled asset.
	 */
	static Context context;
	public static Typeface fontFrench;
	public static Typeface fontMyriadLight;
	static DownloadFileAndPlay downloadAndPlay;
	TextView titleTextView;
	/**
	 * This default is replaced in initialize by the alias from VerseReciterListActivity plus a
	 * trailing slash.
	 */
	String ReciterFolder="abdulmun3im_abdulmubdi2/";
	String reciterAlias="reciteralias";
	String reciterName="";
	/**
	 * initialize resets this to 0, and onResume scrolls back to it after rebuilding the adapter.
	 */
	public static int currentItem=0;
	ArrayList<Sura> suraList;
	static MediaPlayer mediaPlayer;
	public static String bookmarkStringKey="bookmarkstringkey";
	/**
	 * A static cache that each bookmark method overwrites with the freshly read preference string
	 * before parsing it.
	 */
	public static String bookmarkStringValue="";
	SuraListAdapter aSuraListAdapter;
    private ImageView huzur_image;
    private ImageView imgFlag;
    private String languageName;
	/**
	 * suraID, sura_ending_verse and suraName are filled by a row's play click and read by
	 * showVerseDialog, so the click must set them before the dialog opens.
	 */
	private int suraID;
	private int sura_ending_verse;
	private String suraName;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    /**
     * These mirror the stored language key; language is also sent to VersePlayerActivity as an
     * extra.
     */
    private String meaning_column_name;
	private String language;
	AdView bannaerAdView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		// languageName is set only when this preference exists; otherwise it stays null when
		// getSuraData passes it to the database accessor.
		String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("selectedLanguage", null);
    	if (selectedLanguage!=null){
    		languageName = PreferenceManager.getDefaultSharedPreferences(this).getString("selectedLanguage", null);
    	}
    	sp = Utils.getMySharedPreferences(this);
        editor = Utils.getMySharedPreferencesEditor(this);
		huzur_image = (ImageView) findViewById(R.id.huzur_image);
        Intent intent = getIntent ();
        if (intent != null) {
            // The image name is a drawable resource name; getIdentifier returns 0 when no such
            // drawable exists, which falls back to reciter_icon.
            imgName = intent.getExtras().getString("reciterImage");
            String uri = "drawable/" + imgName;
            Log.d("FFFF", imgName);
            int resId = getResources().getIdentifier(uri, "drawable", getPackageName());
            this.huzur_image.setImageResource(resId == 0 ? R.drawable.reciter_icon : resId);
        }
    	// initDB must run before initialize, because getSuraData queries the database that initDB
    	// prepares.
    	initDB();
		initialize();
	}

    /**
     * Prepares the meaning database, maps the stored language key to a meaning column and a
     * language name, and sets the flag image. Any exception from database setup is swallowed, so
     * the screen still opens.
     */
    private void initDB() {
        context = this;
        try {
            DataBaseHelper_suraMeaning.manageDatabase(context);
            DatabaseAccessor_suraMeaning.initDB(context);
        } catch (Exception e) {
        }
        imgFlag = (ImageView)findViewById(R.id.imgFlag);
        // A stored value that matches no branch leaves meaning_column_name and language null.
        if (sp.contains(Constants.language_key_tag)){
            if (sp.getString(Constants.language_key_tag, "").equals("meaning")){
                meaning_column_name="meaning";
                language="english";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_bng")){
                meaning_column_name="meaning_bng";
                language="bengali";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_fr")){
                meaning_column_name="meaning_fr";
                language="french";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_id")){
                meaning_column_name="meaning_id";
                language="indonesian";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_id")){
                meaning_column_name="meaning_id";
                language="indonesian";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_es")){
                meaning_column_name="meaning_es";
                language="spanish";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_ur")){
                meaning_column_name="meaning_ur";
                language="urdu";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_hn")){
                meaning_column_name="meaning_hn";
                language="hindi";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_tr")){
                meaning_column_name="meaning_tr";
                language="turkish";
            } else if (sp.getString(Constants.language_key_tag, "").equals("meaning_de")){
                meaning_column_name="meaning_de";
                language="german";
            }
        } else {
            meaning_column_name="meaning";
            editor.putString (Constants.language_key_tag, ("meaning")).commit();
            language="english";
        }
        // The flag comes from a separate default-preference key ("SelectedLanguageImage", default
        // "bangladesh"), not from the meaning key above.
        String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString("SelectedLanguageImage", "bangladesh");
        String uri = "drawable/" + selectedLanguage;
        int resId = getResources().getIdentifier(uri, "drawable", getPackageName());
        this.imgFlag.setImageResource(resId == 0 ? R.drawable.reciter_icon : resId);
    }

	public void showToast(String str){
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Runs from onCreate and again after every language choice in the flag dialog. Each call
	 * rebuilds suraList, recreates the adapter and reattaches the flag listener, so the list shows
	 * names in the newly chosen language.
	 */
	private void initialize() {
		currentItem=0;
		context=this;
		fontMyriadLight=Typeface.createFromAsset(context.getAssets(), "fonts/ufonts.com_myriadpro-light-opentype.otf");
		// ReciterFolder is the directory that getView passes to Downloader.getFile when it looks
		// for local audio files.
		ReciterFolder=VerseReciterListActivity.reciterAlias+"/";
		reciterAlias=VerseReciterListActivity.reciterAlias;
		reciterName=VerseReciterListActivity.reciterName;
		// Stored globally so onResume can check the bookmark for this reciter through
		// isBookMarked.
		Constants.ReciterName=reciterName;
		isPlaying=false;
		suraListView = (ListView) findViewById(R.id.sura_list);
		titleTextView=(TextView) findViewById(R.id.title_text);
		fontFrench=Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_french-script-mt.ttf");
		titleTextView.setTypeface(fontFrench);
		bannaerAdView = (AdView)findViewById(R.id.adView);
		suraList =new ArrayList<>();
		getSuraData();
		
		// Each sura is checked against the whole stored bookmark string, so this loop parses the
		// string once per sura.
		for(int i=0;i<suraList.size();i++){
			if(isBookmarkExist(suraList.get(i).getSuraId(), suraList.get(i).getBookmarkReciterName())){
				suraList.get(i).setBookmark(true);
			}
			else{
				suraList.get(i).setBookmark(false);
			}
		}
		aSuraListAdapter=new SuraListAdapter(this, suraList);
		suraListView.setAdapter(aSuraListAdapter);
        /******countries******/

        imgFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(VerseAudioListActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.dialog_countries2);
                TextView transText = (TextView)dialog.findViewById(R.id.transText);
                transText.setText("Meaning Translation");
                LinearLayout lnBangla = (LinearLayout)dialog.findViewById(R.id.lnBangla);
                lnBangla.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.bangladesh));
                        meaning_column_name="meaning_bng";
                        language="bengali";
                        languageName="bangla";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning_bng")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnFrench = (LinearLayout)dialog.findViewById(R.id.lnFrench);
                lnFrench.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.france));
                        meaning_column_name="meaning_fr";
                        language="french";
                        languageName="french";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning_fr")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnGerman = (LinearLayout)dialog.findViewById(R.id.lnGerman);
                lnGerman.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.germany));
                        meaning_column_name="meaning_de";
                        language="german";
                        languageName="german";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning_de")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnEnglish = (LinearLayout)dialog.findViewById(R.id.lnEnglish);
                lnEnglish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.england));
                        meaning_column_name="meaning";
                        language="english";
                        languageName="english";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnIndonesian = (LinearLayout)dialog.findViewById(R.id.lnIndonesian);
                lnIndonesian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.indonesia));
                        meaning_column_name="meaning_id";
                        language="indonesian";
                        languageName="indonesian";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning_id")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnMalay = (LinearLayout)dialog.findViewById(R.id.lnMalay);
                lnMalay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Malay option reuses the Indonesian column and language name.
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.malaysia));
                        meaning_column_name="meaning_id";
                        language="indonesian";
                        languageName="indonesian";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning_id")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnSpanish = (LinearLayout)dialog.findViewById(R.id.lnSpanish);
                // Spanish, Turkish and Hindi rows are hidden in this dialog, although initDB still
                // maps their stored keys.
                lnSpanish.setVisibility(View.GONE);
                LinearLayout lnTurkish = (LinearLayout)dialog.findViewById(R.id.lnTurkish);
                lnTurkish.setVisibility(View.GONE);
                LinearLayout lnUrdu = (LinearLayout)dialog.findViewById(R.id.lnUrdu);
                lnUrdu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imgFlag.setImageDrawable(getResources().getDrawable(R.drawable.pakistan));
                        meaning_column_name="meaning_ur";
                        language="urdu";
                        languageName="urdu";
                        initialize();
                        editor.putString (Constants.language_key_tag, ("meaning_ur")).commit();
                        dialog.dismiss();
                    }
                });
                LinearLayout lnHindi = (LinearLayout)dialog.findViewById(R.id.lnHindi);
                lnHindi.setVisibility(View.GONE);

                dialog.show();
            }
        });
	}
	/**
	 * Uses the bundled JSON array only for its length. Name and meaning come from the database by
	 * the 1-based index: element 0 asks for sura 1. Because id starts at 1 and increments with i,
	 * each sura's id equals its list position plus one. On any exception the stack trace is
	 * printed and suraList keeps whatever was added up to that point.
	 */
	private void getSuraData(){
		byte[] suraArrayData;
		try {
			suraArrayData = Utils.getAssetsFileData(context,"sura_list2.json");
			String suraArrayString=new String(suraArrayData);
			JSONArray suraArray = new JSONArray(suraArrayString);
			int id=1;
			for (int i = 0; i < suraArray.length(); i++) {
				suraArray.getJSONObject(i);
				Sura aSura=new Sura();
				String nameEng = DatabaseAccessor_suraMeaning.getSuraName2(i + 1, languageName);
				String meaningEng = DatabaseAccessor_suraMeaning.getSuraNameMeaning2(i + 1, languageName);
				aSura.setSuraName(nameEng);
				aSura.setSuraMeaning(meaningEng);
				aSura.setSuraId(id++);
				aSura.setBookmarkReciterName(reciterName);
				aSura.setReciterAlias(reciterAlias);
				suraList.add(aSura);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After returning from PlayerActivity with its back flag set, the bookmark state of the sura
	 * at Constants.position is refreshed from storage. For example, position "007" parses to 7 and
	 * updates suraList index 6. The flag is then cleared so this runs once per return, and the
	 * adapter is rebuilt with the scroll restored to currentItem.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(PlayerActivity.fromBackButton){

			if(isBookMarked(this, Constants.ReciterName, Constants.id)){
				suraList.get(Integer.parseInt(Constants.position)-1).setBookmark(true);
			}
			else{
				suraList.get(Integer.parseInt(Constants.position)-1).setBookmark(false);
			}
			PlayerActivity.fromBackButton=false;
			aSuraListAdapter=new SuraListAdapter(this, suraList);
			suraListView.setAdapter(aSuraListAdapter);
			suraListView.setSelection(currentItem);
		}
		// aSuraListAdapter always exists here because initialize runs in onCreate; the call
		// redraws the rows with any changed bookmark flags.
		aSuraListAdapter.notifyDataSetChanged();
		AdUtils.showBannerAd(bannaerAdView, this);
	}

    /**
     * Downloads one audio file off the UI thread and then opens PlayerActivity. onPreExecute shows
     * a progress dialog, doInBackground checks the remote size and free space before calling
     * Downloader.downloadFile, and onPostExecute dismisses the dialog and reports the outcome.
     */
    class DownloadFileAndPlay extends AsyncTask<String, String, String> {

		ProgressDialog pd;
		String suraID,fileName,url;
		boolean isSpaceAvailable,fileNotfound;

		public DownloadFileAndPlay(String suraID,String fileName,String url) {
			this.suraID=suraID;
			this.fileName=fileName;
			this.url=url;
		}

		@Override
		protected void onPreExecute() {
			// Both flags are reset at each start so results from an earlier run of the task do not
			// carry over.
			isSpaceAvailable=true;
			fileNotfound=false;
			pd=new ProgressDialog(VerseAudioListActivity.this);
			pd.setMessage("Downloading file");
			pd.show();
		}


		@Override
		protected String doInBackground(String... params) {
			URL myFileUrl =null; 
			// size stays 0 when the URL is malformed or the connection throws, and that value is
			// later treated as file not found.
			int size = 0;
			double file_size=0;

			try {
				myFileUrl= new URL(url);
				try {
					URLConnection urlConnection = myFileUrl.openConnection();
					urlConnection.connect();
					size = urlConnection.getContentLength();
					// getContentLength returns an int, so the division truncates before the value
					// is stored: a 3,500,000-byte file gives 3, not about 3.3.
					file_size=urlConnection.getContentLength()/(1024*1024);



				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			StatFs stat_fs=new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Free space in MB is block count times block size divided by 1024*1024, computed in
			// double so it keeps its fraction.
			double MB_Available = (double)stat_fs.getAvailableBlocks() * stat_fs.getBlockSize() / (1024*1024);
			Log.i("DREG","Url ="+url);	
			if(size==0){
				fileNotfound=true;
			}
			else{
				fileNotfound=false;
				// A download needs more than 1 MB free and more free space than the truncated file
				// size in MB.
				if(MB_Available>1 && MB_Available>file_size){
					isSpaceAvailable=true;

					try {
						Log.i("DREG","File Name="+fileName);
						Log.i("DREG","Url ="+url);
						Downloader.downloadFile(suraID,fileName,url,VerseAudioListActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					isSpaceAvailable=false;
				}

			}

			return null;
		}

		/**
		 * Runs on the UI thread. PlayerActivity starts only when the downloaded file exists as a
		 * regular file; otherwise no message is shown for that case.
		 */
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if(!fileNotfound){
				if(isSpaceAvailable){
					File file = Downloader.getFile(suraID,fileName,VerseAudioListActivity.this);
					if(file.exists() && file.isFile()){
						Constants.AudiofileName = fileName;
						Intent intent=new Intent(VerseAudioListActivity.this,PlayerActivity.class);
						intent.putExtra("ReciterPlayImage",imgName);
						startActivity(intent);
					}
				}
				else{
					showToast("You do not have sufficient memory");
				}
			}
			else{
				showToast("File not found");
			}
		}

	}

	/**
	 * Shows a verse-range dialog prefilled with 1 and the sura's last verse, using suraName and
	 * sura_ending_verse set by the row click. A valid range launches VersePlayerActivity with the
	 * reciter, range, sura and language.
	 */
	private void showVerseDialog(String reciterName) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_verse_number);

		TextView txtSuraName=(TextView)dialog.findViewById(R.id.txtSuraName);
		txtSuraName.setText("Sura "+suraName);
		final EditText edtFrom=(EditText)dialog.findViewById(R.id.edtFrom);
		final EditText edtTo=(EditText)dialog.findViewById(R.id.edtTo);
		edtFrom.setText("1");
		edtTo.setText(""+sura_ending_verse);
		Button btnOK=(Button)dialog.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.v("myTesting", "shuru");
				// If either field fails to parse, from and to stay 0, and the check below rejects
				// the input.
				int from = 0,to = 0;
				try {
					from = Integer.parseInt(edtFrom.getText().toString()); 
					to = Integer.parseInt(edtTo.getText().toString()); 
				} catch (Exception e){}

				Log.v("myTesting", "from: "+from);
				Log.v("myTesting", "to: "+to);
				// Requires from ≥ 1, to strictly greater than from, and to no greater than the
				// last verse. For a 7-verse sura, 1–7 and 3–5 pass, while 3–3, 0–5 and 2–8 are
				// rejected.
				if (from<=0 || to<=from || to>sura_ending_verse){
					Toast.makeText(VerseAudioListActivity.this, "Invalid Input", Toast.LENGTH_LONG).show();
				} else {
					Intent intent=new Intent(VerseAudioListActivity.this,VersePlayerActivity.class);
					intent.putExtra("reciterName", reciterName);
					// The raw text of both fields is sent, not the parsed ints, so "05" is sent as
					// "05".
					intent.putExtra("from", edtFrom.getText().toString());
					intent.putExtra("to", edtTo.getText().toString()); 
					intent.putExtra("suraName", suraName);
                    Log.v("oxford","1st suraName: "+suraName);
					intent.putExtra("suraID", suraID);
                    Log.v("oxford","1st suraID: "+suraID);
                    intent.putExtra("language", language);
                    intent.putExtra("ReciterPlayImage",imgName);

                    startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Binds each Sura to a row showing its name, meaning and play image. The list is held by
	 * reference, so setBookmark calls on suraList appear after notifyDataSetChanged.
	 */
	public class SuraListAdapter extends BaseAdapter{
		ArrayList<Sura> arrayListOfAdapter=new ArrayList<Sura>();    
		Context context;
		private LayoutInflater mInflater;
		class ViewHolder {
			TextView suraNameView;
			TextView suraMeaningView;
			ImageView playImageView;
			ImageView bookmarkImageView;
		}
		public SuraListAdapter(Context context,ArrayList<Sura> suras) {
			super();
			arrayListOfAdapter=suras;
			this.context=context;
			mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return arrayListOfAdapter.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayListOfAdapter.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids can't be used to tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
				ViewHolder holder = null;
				final Sura aSura=(Sura)getItem(position);
				
				// A recycled row reuses the views cached in its ViewHolder tag, and only a new row
				// is inflated and looked up.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.sura_list_content_audio, null);
					holder = new ViewHolder();
					holder.suraNameView=(TextView)convertView.findViewById(R.id.sura_name);
					holder.suraMeaningView=(TextView)convertView.findViewById(R.id.sura_meaning);
					holder.playImageView=(ImageView)convertView.findViewById(R.id.playView);
					holder.bookmarkImageView=(ImageView)convertView.findViewById(R.id.bookmarkView);
					// The bookmark icon is hidden when the row is created, so the icon chosen
					// below is set but never visible.
					holder.bookmarkImageView.setVisibility(View.INVISIBLE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();             
				}
				// The file name is built from Utils.getThreeDigits(position+1) plus ".mp3". These
				// writes go to the activity's shared fileName, url and file fields for each row
				// bound.
				fileName=Utils.getThreeDigits(position+1)+".mp3";
				url="http://quranaudio.example/quran_mp3/"+ReciterFolder+fileName;
				file = Downloader.getFile(ReciterFolder,fileName,VerseAudioListActivity.this);
				if ( file.exists() && file.isFile() ){
					holder.playImageView.setImageResource(R.drawable.download_icon);
				} else {
					holder.playImageView.setImageResource(R.drawable.download_icon);
				}
				if(aSura.isBookmark()){
					holder.bookmarkImageView.setImageResource(R.drawable.bookmark_remove);
				}
				else{
					holder.bookmarkImageView.setImageResource(R.drawable.bookmark_add);
				}
				// The row number comes from position+1, which matches the sura id given in
				// getSuraData.
				holder.suraNameView.setText(String.valueOf(position+1)+". "+aSura.getSuraName());
				holder.suraNameView.setTypeface(fontMyriadLight);
				holder.suraMeaningView.setText(aSura.getSuraMeaning());

				// The listener captures this row's position and Sura. It stores the row's values
				// in Constants.position and the activity fields, looks up the last verse by that
				// position string, and then opens the verse dialog with the "reciterName" extra
				// from this activity's launching intent.
				holder.playImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.position = Utils.getThreeDigits(position+1);
						suraName = aSura.getSuraName();
						suraID = aSura.getSuraId();
						sura_ending_verse = DatabaseAccessor_suraMeaning.getSuraendingVerse(Constants.position);
						Log.v("myTesting", "sura ending verse: "+sura_ending_verse);
						showVerseDialog(((Activity) context).getIntent().getStringExtra("reciterName"));
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;

		}
	
	}
	
	/**
	 * Toggles one bookmark keyed by sura id and reciter name, returning true when an existing one
	 * was removed and false when a new one was added. The store is records ending in '.', each
	 * with seven comma-separated fields: id, reciter name, sura name, meaning, date, alias and
	 * file name. Fields must not contain '.' or ',', or later parsing breaks. Only the first match
	 * is removed, and the remaining records are rewritten in their original order.
	 */
	public static boolean handleBoomarkOperation(Context context,int id,String reciterName,String suraName,String suraMeaning,String reciteralias,String bookmarkFileName){
		boolean isElementFound=false;
		DateFormat formatterbookmarkDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		formatterbookmarkDate.setLenient(false);
		Date today = new Date();
		String bookMarkDate=formatterbookmarkDate.format(today);
		 
		bookmarkStringValue="";
		bookmarkStringValue=Utils.getResponse(context, bookmarkStringKey).trim();
		String bookmarStringdArray[]=bookmarkStringValue.split("\\.");
		
		ArrayList<String> bookmarkStringList=new ArrayList<String>();
		for(int i=0;i<bookmarStringdArray.length;i++){
			// Splitting on '.' can produce empty pieces, such as an empty stored string, so those
			// are skipped before any field is parsed.
			if(bookmarStringdArray[i].equals("")) continue;
			
			bookmarkStringList.add(bookmarStringdArray[i]);
		}
		for(int i=0;i<bookmarkStringList.size();i++){
			String bookmarSingleStringdArray[]=bookmarkStringList.get(i).split(",");
			int suraid=Integer.parseInt(bookmarSingleStringdArray[0]);//Fetching current sura id
			String recitername=bookmarSingleStringdArray[1];//Fetching its reciter name
			if(recitername.equals(reciterName) && suraid==id){//check if for same id same reciter
				bookmarkStringList.remove(i);//If yes then remove it
				isElementFound=true;
				break;
			}
		}
		if(isElementFound){
			bookmarkStringValue="";
			for(int i=0;i<bookmarkStringList.size();i++){
				bookmarkStringValue=bookmarkStringValue+bookmarkStringList.get(i)+".";
			}
			Utils.putResponse(context, bookmarkStringKey, bookmarkStringValue.trim());

		}
		else{
			bookmarkStringValue="";
			for(int i=0;i<bookmarkStringList.size();i++){
				bookmarkStringValue=bookmarkStringValue+bookmarkStringList.get(i)+".";
			}
			// A new record goes at the end, and its date uses the non-lenient "yyyy/MM/dd
			// HH:mm:ss" pattern formatted above.
			bookmarkStringValue=bookmarkStringValue+
					String.valueOf(id)+","+
					reciterName+","+
					suraName+","+
					suraMeaning+","+
					bookMarkDate+","+
					reciteralias+","+
					bookmarkFileName+".";
			Utils.putResponse(context, bookmarkStringKey, bookmarkStringValue.trim());

		}
		return isElementFound;
	}
	
	/**
	 * Reports whether a bookmark exists for this id and reciter, using the same parse as
	 * handleBoomarkOperation. Removing from the local list is never written back, so stored
	 * bookmarks stay unchanged.
	 */
	public boolean isBookmarkExist(int id,String reciterName){
		boolean isElementFound=false;
		bookmarkStringValue="";
		bookmarkStringValue=Utils.getResponse(this, bookmarkStringKey).trim();
		String bookmarStringdArray[]=bookmarkStringValue.split("\\.");
		
		ArrayList<String> bookmarkStringList=new ArrayList<String>();
		for(int i=0;i<bookmarStringdArray.length;i++){
			if(bookmarStringdArray[i].equals("")) continue;
			
			bookmarkStringList.add(bookmarStringdArray[i]);
		}
		for(int i=0;i<bookmarkStringList.size();i++){
			String bookmarSingleStringdArray[]=bookmarkStringList.get(i).split(",");
			int suraid=Integer.parseInt(bookmarSingleStringdArray[0]);//Fetching current sura id
			String recitername=bookmarSingleStringdArray[1];//Fetching its reciter name
			if(recitername.equals(reciterName) && suraid==id){//check if for same id same reciter
				bookmarkStringList.remove(i);//If yes then remove it
				isElementFound=true;
				break;
			}
		}
		
		return isElementFound;
	}
	/**
	 * A static form of isBookmarkExist, taking a Context with the arguments ordered reciter then
	 * id, so onResume can call it with the values saved in Constants.
	 */
	public static boolean isBookMarked(Context context,String reciterName,int id){
		boolean isElementFound=false;
		bookmarkStringValue="";
		bookmarkStringValue=Utils.getResponse(context, bookmarkStringKey).trim();
		String bookmarStringdArray[]=bookmarkStringValue.split("\\.");
		
		ArrayList<String> bookmarkStringList=new ArrayList<String>();
		for(int i=0;i<bookmarStringdArray.length;i++){
			if(bookmarStringdArray[i].equals("")) continue;
			
			bookmarkStringList.add(bookmarStringdArray[i]);
		}
		for(int i=0;i<bookmarkStringList.size();i++){
			String bookmarSingleStringdArray[]=bookmarkStringList.get(i).split(",");
			int suraid=Integer.parseInt(bookmarSingleStringdArray[0]);//Fetching current sura id
			String recitername=bookmarSingleStringdArray[1];//Fetching its reciter name
			if(recitername.equals(reciterName) && suraid==id){//check if for same id same reciter
				bookmarkStringList.remove(i);//If yes then remove it
				isElementFound=true;
				break;
			}
		}
		
		return isElementFound;
	}

}
