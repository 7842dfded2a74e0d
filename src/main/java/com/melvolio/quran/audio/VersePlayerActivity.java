/*
 * Plays a chosen range of one sura's verses by one reciter, one verse file at a time, while a
 * chain of downloads saves those files to external storage in verse order. onCreate reads the
 * range from the intent, starts the chain at the first verse and loads verse texts and
 * translations from the database. The download handler raises downLoadCount and, after the first
 * file, creates the player and starts it. playCount is the next verse to play and downLoadCount
 * the verse being fetched, so playback may only move to verses below downLoadCount. When it
 * reaches an unsaved verse, a dialog waits until the handler resumes playback. Static helpers keep
 * bookmarks in a string stored through Utils, with entries ending in dots and fields split by
 * commas.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.db.DatabaseAccessor;
import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.DownloaderTaskVerse;
import com.utils.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VersePlayerActivity extends Activity {
	
	/**
	 * Set to 1 once the seek bar's maximum has been taken from the current file; initialize resets
	 * it so each new verse sets its own maximum.
	 */
	public static int oneTimeOnly = 0;
	private MediaPlayer mediaPlayer;

	/**
	 * Playback position and file duration in milliseconds; UpdateSongTime refreshes startTime
	 * every 100 ms, and forward and rewind read it.
	 */
	private double startTime = 0.0;
	private double finalTime = 0.0;

	private Handler myHandler = new Handler();
	private int forwardTime = 1000 * 5;
	private int backwardTime = 1000 * 5;
	private SeekBar seekBar;
	ImageView playImageView, pauseImageView;
	ImageView nextImageView, previousImageView;
	private TextView txtMeaning, txtVerse;
	TextView reciterNameTextView, suraNameTextView;

	private String from, to;
	private int fromInt;
	private int toInt;
	/**
	 * Next verse number to play; after a verse starts it is one past the playing verse, so the
	 * playing verse is playCount - 1.
	 */
	private int playCount;
	private boolean isPlaying = false;
	float leftVolume = 1f, rightVolume = 1f;

	private int suraID;
	private String suraName;
	private String reciterName;
	private String language;

	private ArrayList<String> verses;
	private ArrayList<String> meanings;
	TelephonyManager mTelephonyMgr;
	Context context;
	
	private ImageView reciterImage;

	/**
	 * Index into verses and meanings, kept the same offset from the playing verse as playCount.
	 */
	private int verseCount = 0;
	public static Typeface fontFrench;
	public static Typeface fontMyriadLight;

	public static boolean fromBackButton = false;
	/**
	 * Read by the completion listener and the download handler; once false, neither of them acts,
	 * so no new download or playback starts.
	 */
	public static boolean VersePlayer_isActive = false;
	
	/**
	 * Static so that both the handler and the completion listener can dismiss whichever dialog is
	 * showing.
	 */
	public static ProgressDialog mProDialog=null;
	private int meaningCount;

	String BaseUrl;
	/**
	 * Verse number the download chain works on; the verses below it are on disk, and only they
	 * may play.
	 */
	private int downLoadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {                                  
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.player_verse);   
		
		VersePlayer_isActive=true;
		circle_finished=false;
		
		//loadAdMob
		AdUtils.loadAdmobInterstitial_audioPlay(this);
		
		// Must run first, because the texts, reciter path and verse range below all come from
		// these extras.
		getIntentExtra();

		reciterNameTextView = (TextView) findViewById(R.id.reciter_name);
		suraNameTextView = (TextView) findViewById(R.id.sura_name);
		reciterNameTextView.setText(reciterName);
		suraNameTextView.setText(suraName);
		

		// The header already shows the display name; from here on reciterName holds the server
		// path segment that BaseUrl, the folder name and the download handler use. Other names are
		// kept as given.
		if (reciterName.equals("Abdur-Rahman as-Sudais")) {
			reciterName = "quran-audio/reciters/sudais/ayat";
		} else if (reciterName.equals("Maher al-Muaiqly")) {
			reciterName = "quran-audio/reciters/maher/ayat";
		} else if (reciterName.equals("Ali Jaber")) {
			reciterName = "quran-audio/reciters/jaber/ayat";
		}
		
		reciterImage=(ImageView) findViewById(R.id.reciterImage);
		Intent intent = this.getIntent();
        if(intent != null)
        {
            String ImageName=intent.getExtras().getString("ReciterPlayImage");
            String imagename = "drawable/" + ImageName; 
            Log.d("FFFF", ImageName);
            // getIdentifier returns 0 when no drawable has that name, which selects the default
            // icon.
            int imageResource=getResources().getIdentifier(imagename, "drawable", getPackageName());
            if(imageResource==0)
            	imageResource=R.drawable.reciter_icon;
            reciterImage.setImageResource(imageResource);
        }  
        
         
		BaseUrl = "http://cdn.audio-host.example/" + reciterName + "/";
		Constants.folderName = reciterName + " by Verse";
		
		// The chain starts at the first verse of the range, and the handler runs it up to toInt.
		downLoadCount=fromInt;
		prepareVerseDownload();                                          

		initDB();
		
		// Not cancelable; it stays up until the first download's handler creates the player and
		// dismisses it.
		mProDialog = ProgressDialog.show(this, "Downloading...",
				"Verse number: " + playCount, true);

		// Listen for phone calls to pause playback.
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyMgr.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);               
	}

	private void prepareVerseDownload() {
		// The verse number is zero-padded to three digits, so verse 7 gives a URL ending in
		// 007.mp3; the file name uses the plain number.
		Constants.fileUrl = BaseUrl + Constants.position
				+ String.format("%03d", downLoadCount) + ".mp3";
		Constants.fileName = "Sura " + suraName + " verse " + downLoadCount;
		manageFiles(reciterName, from, to);
	}

	private void initDB() {
		
		context = this;

		Log.v("delay", "done3");
		
		verses = DatabaseAccessor.getVerses(suraID,
				DatabaseAccessor.getSuraStartVerse(suraID), fromInt, toInt);
		Log.v("delay", "done4");
		meanings = DatabaseAccessor.getMeaning(suraID,
				DatabaseAccessor.getSuraStartVerse(suraID), fromInt, toInt,
				language);

		/* An empty meaning list would break the display, so fill it
		 with one empty meaning per verse. */

		if (meanings != null && meanings.size() == 0) {
			meanings = new ArrayList<String>();
			for (int i = 0; i < verses.size(); i++) {
				meanings.add("");
			}
		}
		Log.v("delay", "done5");
	}

	/**
	 * Builds a new player for verse playCount and starts it through playFirst; every caller then
	 * increments playCount and verseCount. Views and listeners are looked up and set again on each
	 * call.
	 */
	private void initialize() {
		isPlaying = true;

		startTime = 0.0;
		finalTime = 0.0;
		forwardTime = 1000 * 5;
		backwardTime = 1000 * 5;
		// Reset so that playFirst sets the seek bar maximum to the new verse's duration.
		oneTimeOnly = 0;
		leftVolume = 1f;
		rightVolume = 1f;
		fromBackButton = false;
		
		circle_finished=false;

		context = this;
		fontFrench = Typeface.createFromAsset(context.getAssets(),
				"fonts/ufonts.com_french-script-mt.ttf");
		fontMyriadLight = Typeface.createFromAsset(context.getAssets(),
				"fonts/ufonts.com_myriadpro-light-opentype.otf");

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		txtVerse = (TextView) findViewById(R.id.txtVerse);
		txtMeaning = (TextView) findViewById(R.id.txtMeaning);
		playImageView = (ImageView) findViewById(R.id.play);
		pauseImageView = (ImageView) findViewById(R.id.pause);
		previousImageView = (ImageView) findViewById(R.id.previous);
		nextImageView = (ImageView) findViewById(R.id.forword);

		reciterNameTextView = (TextView) findViewById(R.id.reciter_name);
		suraNameTextView = (TextView) findViewById(R.id.sura_name);

		// A new player for each verse; the previous one, which callers stop first, is released.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setVolume(leftVolume, rightVolume);
		seekBar.setClickable(false);

		pauseImageView.setClickable(false);
		

		reciterNameTextView.setTypeface(fontMyriadLight);
		
		
		// The file name follows the same pattern the downloads use ("Sura <name> verse <n>");
		// Constants.suraName is set by the download handler before its first call here.
		String PATH_TO_FILE = Environment.getExternalStorageDirectory()
				+ "/Quran Audio//" + Constants.folderName + "/" + "Sura "
				+ Constants.suraName + " verse " + playCount;
		Log.v("oxford","Sura "+ Constants.suraName + " verse " + playCount);
		System.out.println("json audio file path " + PATH_TO_FILE);
		// A failure here is only printed; playFirst still runs on this player.
		try {
			mediaPlayer.setDataSource(PATH_TO_FILE);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
			}
		});

		previousImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The previous verse is playCount - 2, because playCount is one past the playing
				// verse. Example: range starting at 5 and verse 6 playing gives playCount 7; 7 - 2
				// = 5 is allowed, verse 5 plays, and playCount becomes 6.
				if ((playCount - 2) >= fromInt) {
					mediaPlayer.stop();
					playCount = playCount - 2;
					verseCount = verseCount - 2;
					initialize();
					playCount++;
					verseCount++;
				} else {
					Toast.makeText(VersePlayerActivity.this,
							"No previous verse", Toast.LENGTH_SHORT).show();
				}
			}
		});

		nextImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only moves on to a verse the download chain has already saved.
				if (playCount < downLoadCount) {
					mediaPlayer.stop();
					initialize();
					playCount++;
					verseCount++;
				} else {
					Toast.makeText(VersePlayerActivity.this, "No next verse",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Set again on each new player, because initialize replaces it.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				Log.v("myTesting","playCount: "+playCount);
					if(VersePlayer_isActive )
					{
						  if(mProDialog != null && mProDialog.isShowing())
							  mProDialog.dismiss();
							  
						  // Since playCount is the next verse, playCount <= toInt means the range
						  // has verses left.
						  if(playCount <= toInt)
						  {
							  // Verses below downLoadCount are on disk. Otherwise the dialog waits,
							  // and the download handler resumes playback.
							  if(playCount < downLoadCount)
							  {
								  initialize();
								  txtVerse.setText(verses.get(verseCount));
								  txtMeaning.setText(meanings.get(verseCount));
								  Log.v("myTesting",meanings.get(verseCount));
								  playCount++;
								  verseCount++;
							  }
							  else{
							  	
							  	// Back closes it, since a failed download never resumes playback.
							  	mProDialog = ProgressDialog.show(VersePlayerActivity.this, "Downloading...",
																"Verse number: " + playCount, true, true);
							  	
							  }
						  }else{
						  	
						  	// End of range: circle_finished makes the next play tap restart from
						  	// the first verse.
						  	isPlaying = false;
						  	playImageView.setImageResource(R.drawable.play_player);
						  	AdUtils.showAdmobInterstitial_audioPlay(VersePlayerActivity.this);
						  	circle_finished=true;
						  	Log.v("myTesting","playCount is set :"+playCount);
						  }
					}
					
				
			}
		});

		playFirst();
		

		// Bookmark related code segment
		imgBookmark = (ImageView) findViewById(R.id.imgBookmark);
		if (isBookMarked(this, Constants.ReciterName, Constants.id))
			imgBookmark
					.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_remove));

		imgBookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (handleBoomarkOperation(VersePlayerActivity.this,
						Constants.id, Constants.ReciterName,
						Constants.suraName, Constants.suraMeaning,
						Constants.reciterAlias, Constants.position))
					imgBookmark
							.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_add));
				else
					imgBookmark
							.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_remove));
			}
		});
		// Bookmark related code segment ends
	}

	/**
	 * Sets the verse texts at verseCount before callers increment it.
	 */
	public void playFirst() {
		playImageView.setImageResource(R.drawable.pause);
		isPlaying = true;
		mediaPlayer.start();

		txtVerse.setText(verses.get(verseCount));
		txtMeaning.setText(meanings.get(verseCount));

		finalTime = mediaPlayer.getDuration();
		startTime = mediaPlayer.getCurrentPosition();

		if (oneTimeOnly == 0) {
			seekBar.setMax((int) finalTime);
			oneTimeOnly = 1;
		}

		seekBar.setProgress((int) startTime);
		// Removing first keeps a single 100 ms update loop when this runs once per verse.
		myHandler.removeCallbacks(UpdateSongTime);
		myHandler.postDelayed(UpdateSongTime, 100);
	}
	
	/**
	 * True after the last verse of the range has finished; play then restarts the range instead of
	 * resuming.
	 */
	private boolean circle_finished;

	/**
	 * Toggles on isPlaying. A resume uses the current player, and a finished range is rebuilt from
	 * fromInt with index 0.
	 */
	public void play(View view) {

		if (isPlaying) {
			isPlaying = false;
			mediaPlayer.pause();
			playImageView.setImageResource(R.drawable.play_player);

		} else {
			
			if(circle_finished==false)
			{
				  // The player is null only before the first download's handler has run.
				  if(mediaPlayer != null){
				  
				  	playImageView.setImageResource(R.drawable.pause);
					isPlaying = true;
					mediaPlayer.start();
					finalTime = mediaPlayer.getDuration();
					startTime = mediaPlayer.getCurrentPosition();
					
					if (oneTimeOnly == 0) {
						seekBar.setMax((int) finalTime);
						oneTimeOnly = 1;
					}
					
					seekBar.setProgress((int) startTime);
					myHandler.removeCallbacks(UpdateSongTime);
					myHandler.postDelayed(UpdateSongTime, 100);
				  }
				  else{
				  	Utils.showToast(this, "Check your internet connection!!!",true);
				  }
			}
			else
			{
				playCount = fromInt;
				verseCount = 0;
				initialize();
				playCount++;
				verseCount++;
			}
		}

	}

	/**
	 * Leaves isPlaying and the play icon unchanged.
	 */
	public void pause(View view) {
		mediaPlayer.pause();
		pauseImageView.setClickable(false);
		playImageView.setClickable(true);

	}

	/**
	 * Example: at 12000 ms of a 15000 ms file, 12000 + 5000 exceeds the duration, so nothing
	 * happens; at 9000 ms it seeks to 14000.
	 */
	public void forward(View view) {
		// only skip ahead if forwardTime still fits before the end
		int temp = (int) startTime;

		if ((temp + forwardTime) <= finalTime) {
			startTime = startTime + forwardTime;
			mediaPlayer.seekTo((int) startTime);
		}
	}

	/**
	 * Example: at 4000 ms, 4000 - 5000 is not above zero, so nothing happens; at 6000 ms it seeks
	 * to 1000.
	 */
	public void rewind(View view) {
		// only skip back if backwardTime has already been played
		int temp = (int) startTime;

		if ((temp - backwardTime) > 0) {
			startTime = startTime - backwardTime;
			mediaPlayer.seekTo((int) startTime);
		}

	}

	// handler to update the seek bar position
	private Runnable UpdateSongTime = new Runnable() {
		// Reposts itself without end; onDestroy removes it.
		@Override
		public void run() {
			// current playback position
			startTime = mediaPlayer.getCurrentPosition();

			seekBar.setProgress((int) startTime);
			// repeat every 100 milliseconds
			myHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Clearing VersePlayer_isActive also stops the download chain, because the handler ignores
		// later messages.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			pauseImageView.setClickable(false);
			playImageView.setClickable(true);
			fromBackButton = true;
		}

		VersePlayer_isActive = false;
	}

	@Override
	protected void onDestroy() {
		VersePlayer_isActive = false;
		myHandler.removeCallbacks(UpdateSongTime);
		// Unregisters the call listener and releases the player, so no callback reaches this
		// activity after it is destroyed.
		mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	// ****************************Bookmark related Function****************************//

	public static boolean isBookMarked(Context context, String reciterName,
			int id) {

		// Returns true when any stored entry has this sura id as its first field and this reciter
		// name as its second; the stored string is not changed.
		bookmarkStringValue = "";

		bookmarkStringValue = Utils.getResponse(context, bookmarkStringKey)
				.trim();
		// Splitting on dots and dropping empty pieces removes the trailing dot each entry is
		// written with.
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
		ArrayList<String> bookmarkStringList = new ArrayList<String>();

		// Drop empty entries
		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);
			}
		}

		// Check if current reciter and sura exists
		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
					.split(",");
			// The first field must be an integer, or parseInt throws NumberFormatException.
			int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
			String recitername = bookmarSingleStringdArray[1];
			if (recitername.equals(reciterName) && suraid == id) {
				// Only the local list changes; nothing is written back.
				bookmarkStringList.remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Toggles the bookmark for this sura and reciter. It removes the first matching entry, or
	 * otherwise appends a new one with the current time, then rewrites the whole string. Returns
	 * true when it removed an entry; the caller then shows the add icon.
	 */
	public static boolean handleBoomarkOperation(Context context, int id,
			String reciterName, String suraName, String suraMeaning,
			String reciteralias, String bookmarkFileName) {

		// A format with no dots or commas, so the timestamp never splits the stored entries.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		df.setLenient(false);

		Date today = new Date();
		String dateText = df.format(today);

		bookmarkStringValue = "";
		boolean isRemoved = false;

		bookmarkStringValue = Utils.getResponse(context, bookmarkStringKey)
				.trim();
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
		ArrayList<String> bookmarkStringList = new ArrayList<String>();

		// Drop empty entries
		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);
			}
		}

		// Check if current reciter and sura exists
		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i)
					.split(",");
			int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
			String recitername = bookmarSingleStringdArray[1];
			if (recitername.equals(reciterName) && suraid == id) {
				bookmarkStringList.remove(i);
				isRemoved = true;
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
			// Field order matters: isBookMarked and the removal loop read only the id at index 0
			// and the reciter name at index 1.
			bookmarkStringValue += String.valueOf(id) + "," + reciterName + ","
					+ suraName + "," + suraMeaning + "," + dateText + ","
					+ reciteralias + "," + bookmarkFileName + ".";
			Utils.putResponse(context, bookmarkStringKey,
					bookmarkStringValue.trim());
		}

		return isRemoved;
	}

	private ImageView imgBookmark;

	public static String bookmarkStringKey = "bookmarkstringkey";
	public static String bookmarkStringValue = null;

	/**
	 * Starts one DownloaderTaskVerse for the verse that prepareVerseDownload described in
	 * Constants. Its handler runs on the thread that created it and raises downLoadCount, then
	 * starts the next download.
	 */
	private void manageFiles(final String reciterName, String from, String to) {

		boolean multiplefilecheck = true;

		if (multiplefilecheck) {
			new DownloaderTaskVerse(this, Constants.folderName,
					from, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if(VersePlayer_isActive)
							{
								// These Constants are read by initialize's file path and by the
								// bookmark code.
								Constants.AudiofileName = Constants.fileName;
								Constants.suraName = suraName;
								Constants.ReciterName = reciterName;
								Constants.suraIndex = suraID;
								
								// Example for range 1 to 3: downloads of 1, 2 and 3 raise
								// downLoadCount to 2, 3 and 4. At 4 the check below fails and the
								// chain stops.
								if (downLoadCount <= toInt) 
								{
									// Verse downLoadCount has just finished, so every verse below
									// the new value is on disk.
									downLoadCount++;
									// A null player means this is the first finished download, so
									// the first verse of the range starts here and the blocking
									// dialog closes.
									if (mediaPlayer == null) {
										Log.v("canvas1", "initialize call hoy");
										initialize();
										playCount++;
										verseCount++;
										
										if (mProDialog != null
												&& mProDialog.isShowing())
											mProDialog.dismiss();
									}
									Log.v("canvas1", "initialize call hoy na");
									// Playback stopped while waiting for the file just downloaded,
									// so it resumes with that verse. A pause is left alone.
									if (downLoadCount - playCount == 1 && isPlaying
											&& !mediaPlayer.isPlaying()) {
										if (mProDialog != null
												&& mProDialog.isShowing())
											mProDialog.dismiss();
										
										initialize();
										txtVerse.setText(verses.get(verseCount));
										txtMeaning
												.setText(meanings.get(verseCount));
										playCount++;
										verseCount++;
									}
									
									// Each finished download starts the next one, so downloads
									// run one at a time.
									if (downLoadCount <= toInt) {
										prepareVerseDownload();
									}
									
								}
								super.handleMessage(msg);
							}
						}
						
					}).execute(Constants.fileName, Constants.fileUrl);

		}

	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// ****************************************************************************//

	
	/*------------------------------------------------------------------
    | FUNCTION:                                                        |
    |   getIntentExtra                                                 |
    |                                                                  |
    | DESCRIPTION:                                                     |
    |       This method reads the values passed in the intent          |
    |                                                                  |
    | INPUT PARAMETERS:                                                |
    |        NONE                                                      |
    |                                                                  |
    | RETURN VALUE:                                                    |
    |         VOID                                                     |
    |                                                                  |
    -------------------------------------------------------------------*/ 
	private void getIntentExtra() {

		// get reciter name from intent
		reciterName = getIntent().getExtras().getString("reciterName");
		suraName = getIntent().getExtras().getString("suraName");
		language = getIntent().getExtras().getString("language");
		
		
		// A missing language extra means English translations are loaded.
		if (language == null)
			language = "english";
		
		Log.v("oxford", "ekhaner suraName: " + suraName);

		suraID = getIntent().getExtras().getInt("suraID");

		Log.v("oxford", "ekhaner suraID: " + suraID);

		from = getIntent().getExtras().getString("from");
		to = getIntent().getExtras().getString("to");

		// The range extras are numeric strings; a non-numeric value makes parseInt throw
		// NumberFormatException.
		fromInt = Integer.parseInt(from);
		toInt = Integer.parseInt(to);

		// The first verse to play is the first verse of the range, which is also where the
		// download chain starts.
		playCount = fromInt;
	}

	// In response to incoming call, pause the player
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING
					|| state == TelephonyManager.CALL_STATE_OFFHOOK) {

				if (mediaPlayer != null) {
					mediaPlayer.pause();
					playImageView.setImageResource(R.drawable.play_player);
					playImageView.setClickable(true);
					// Clearing isPlaying makes the next play tap resume this verse and stops the
					// download handler from restarting playback on its own.
					isPlaying = false;
				}

			}

			super.onCallStateChanged(state, incomingNumber);
		}
	};

}
