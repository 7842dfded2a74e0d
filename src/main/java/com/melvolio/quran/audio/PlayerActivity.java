/*
 * Plays one downloaded audio file whose folder and file name come from shared fields in Constants,
 * and stores bookmarks as one delimited string in saved preferences. onCreate calls initialize,
 * which prepares the file on the main thread and starts playback only if preparation succeeded.
 * playFirst and play start a 100 ms Handler loop that copies the player position into the seek bar
 * and into startTime, and forward and rewind step from that value. The completion listener, the
 * phone-state listener and the play toggle all keep isPlaying in step with the play button's icon.
 * onDestroy stops the loop, unregisters the call listener and releases the player.
 */
package com.melvolio.quran.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.Constants;
import com.utils.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlayerActivity extends Activity {
	Context context;
	TextView reciterNameTextView, suraNameTextView;
	private MediaPlayer mediaPlayer;
	/**
	 * startTime and finalTime hold milliseconds, as returned by getCurrentPosition and
	 * getDuration.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	private Handler myHandler = new Handler();
	/**
	 * forward and rewind each step 5000 ms, that is 5 seconds.
	 */
	private int forwardTime = 5000;
	private int backwardTime = 5000;
	private SeekBar seekBar;
	ImageView playImageView, pauseImageView, volumeUpImageView, volumeDownImageView;
	/**
	 * When true, the next play() call pauses; when false, it starts playback.
	 */
	private boolean isPlaying = true;
	/**
	 * Static, so it would keep its value from an earlier PlayerActivity if initialize did not
	 * reset it to 0.
	 */
	public static int oneTimeOnly = 0;
	/**
	 * Both channels always change together in 0.1 steps within MediaPlayer's 0 to 1 range.
	 */
	float leftVolume = 1;
	float rightVolume = 1;
	private ImageView reciterImage, imgBookmark;
	/**
	 * Set to true by onBackPressed and cleared by initialize.
	 */
	public static boolean fromBackButton = false;
	/**
	 * Under this preference key the value holds records that each end with a '.', and inside a
	 * record the fields are split by ','. The fields are id, reciter name, sura name, meaning,
	 * date, alias and file name, so no field may itself contain '.' or ','.
	 */
	public static String bookmarkStringValue, bookmarkStringKey = "bookmarkstringkey";
	public static Typeface fontFrench, fontMyriadLight;
	TelephonyManager mTelephonyMgr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player2);
		initialize();
	}

	/**
	 * Resets every field first because the static ones outlive an activity instance.
	 */
	private void initialize() {
		isPlaying = true;
		startTime = 0;
		finalTime = 0;
		forwardTime = 5000;
		backwardTime = 5000;
		oneTimeOnly = 0;
		leftVolume = 1;
		rightVolume = 1;
		fromBackButton = false;
		context = PlayerActivity.this;
		fontFrench = Typeface.createFromAsset(context.getAssets(), "fonts/ufonts.com_french-script-mt.ttf");
		fontMyriadLight = Typeface.createFromAsset(context.getAssets(), "fonts/ufonts.com_myriadpro-light-opentype.otf");
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		playImageView = (ImageView) findViewById(R.id.play);
		pauseImageView = (ImageView) findViewById(R.id.pause);
		volumeUpImageView = (ImageView) findViewById(R.id.previous);
		volumeDownImageView = (ImageView) findViewById(R.id.forword);
		reciterNameTextView = (TextView) findViewById(R.id.reciter_name);
		suraNameTextView = (TextView) findViewById(R.id.sura_name);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setVolume(leftVolume, rightVolume);
		seekBar.setClickable(false);
		pauseImageView.setClickable(false);
		// Only these language names get the prefix, so "english" shows as "Listen in english" and
		// any other name is shown as it is.
		if (Constants.ReciterName.equals("english") || Constants.ReciterName.equals("indonesian")
				|| Constants.ReciterName.equals("bangla") || Constants.ReciterName.equals("urdu")
				|| Constants.ReciterName.equals("spanish") || Constants.ReciterName.equals("french")
				|| Constants.ReciterName.equals("malay")) {
			reciterNameTextView.setText("Listen in " + Constants.ReciterName);
		} else {
			reciterNameTextView.setText(Constants.ReciterName);
		}
		reciterImage = (ImageView) findViewById(R.id.reciterImage);
		String imageName = PreferenceManager.getDefaultSharedPreferences(context).getString("ReciterImageSave", "reciter_icon");
		String path = "drawable/" + imageName;
		Log.d("FFFF", imageName);
		// getIdentifier returns 0 when no drawable has the saved name, and the default
		// reciter_icon is then used.
		int resourceId = getResources().getIdentifier(path, "drawable", getPackageName());
		reciterImage.setImageResource(resourceId != 0 ? resourceId : R.drawable.reciter_icon);
		suraNameTextView.setText(Constants.suraName);
		reciterNameTextView.setTypeface(fontMyriadLight);
		String PATH_TO_FILE = Environment.getExternalStorageDirectory() + "/Quran Audio//" + Constants.folderName + "/"
				+ Constants.AudiofileName;
		System.out.println("json audio file path " + PATH_TO_FILE);
		// prepare() runs on this thread. After a failure, which is logged, playback does not start.
		boolean prepared = false;
		try {
			mediaPlayer.setDataSource(PATH_TO_FILE);
			mediaPlayer.prepare();
			prepared = true;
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
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// setProgress from the update loop also fires this callback with fromUser false.
				// Without this check, every tick would seek the player.
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}

			}
		});
		volumeUpImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The limits are 0.95 and 0.05, not 1 and 0, because repeated 0.1 float steps
				// don't land exactly. From 1, ten presses of volume down bring it to about 0, and
				// the next press only shows the toast.
				if (leftVolume < 0.95) {

					leftVolume += 0.1;
					rightVolume += 0.1;
				} else {
					Utils.showToast(context, "Volume maximum", true);
				}
				mediaPlayer.setVolume(leftVolume, rightVolume);
			}
		});
		volumeDownImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (leftVolume > 0.05) {
					leftVolume -= 0.1;
					rightVolume -= 0.1;

				} else {
					Utils.showToast(context, "Volume minimum", true);
				}
				mediaPlayer.setVolume(leftVolume, rightVolume);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				// Clearing isPlaying means the next play() tap calls start() again instead of
				// pause().
				isPlaying = false;
				playImageView.setImageResource(R.drawable.play_player);
			}
		});
		if (prepared) {
			playFirst();
		} else {
			isPlaying = false;
			playImageView.setImageResource(R.drawable.play_player);
		}
		imgBookmark = (ImageView) findViewById(R.id.imgBookmark);
		// A bookmarked sura starts with the remove icon. Otherwise the layout's default icon
		// stays.
		if (isBookMarked(this, Constants.ReciterName, Constants.id)) {
			imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_remove));
		}
		imgBookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The operation returns true when it removed an existing bookmark, so the icon
				// offers adding again. It returns false when it added one.
				if (handleBoomarkOperation(PlayerActivity.this, Constants.id, Constants.ReciterName,
						Constants.suraName, Constants.suraMeaning, Constants.reciterAlias, Constants.position)) {
					imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_add));
				} else {
					imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_remove));
				}
			}
		});
		// Pausing on an incoming or active call needs the call-state callbacks registered here.
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr != null) {
			mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Called only after prepare() succeeded. It starts playback with the same steps as play()'s
	 * start branch.
	 */
	public void playFirst() {
		playImageView.setImageResource(R.drawable.pause);
		isPlaying = true;
		mediaPlayer.start();
		finalTime = mediaPlayer.getDuration();
		startTime = mediaPlayer.getCurrentPosition();
		// The maximum is set once per activity and is in milliseconds, so seek bar progress values
		// can go straight to seekTo.
		if (oneTimeOnly == 0) {
			seekBar.setMax((int) finalTime);
			oneTimeOnly = 1;
		}
		seekBar.setProgress((int) startTime);
		// Starts the 100 ms progress loop, replacing one already posted.
		myHandler.removeCallbacks(UpdateSongTime);
		myHandler.postDelayed(UpdateSongTime, 100);
	}

	/**
	 * Toggles on isPlaying. The View argument is not read.
	 */
	public void play(View view) {
		if (isPlaying) {
			isPlaying = false;
			mediaPlayer.pause();
			playImageView.setImageResource(R.drawable.play_player);
		} else {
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

	}

	/**
	 * Changes only which buttons are clickable. It leaves isPlaying and the play icon as they
	 * were.
	 */
	public void pause(View view) {
		mediaPlayer.pause();
		pauseImageView.setClickable(false);
		playImageView.setClickable(true);
	}

	/**
	 * Seeks only if the whole 5 s step fits. With startTime 12000 and finalTime 14000, 17000
	 * exceeds the end and nothing happens.
	 */
	public void forward(View view) {
		int temp = (int) startTime;
		if ((temp + forwardTime) <= finalTime) {
			startTime = startTime + forwardTime;
			mediaPlayer.seekTo((int) startTime);
		}
	}

	/**
	 * Needs strictly more than 5 s played. At exactly 5000 ms, 0 is not > 0, so nothing happens.
	 */
	public void rewind(View view) {
		int temp = (int) startTime;
		if ((temp - backwardTime) > 0) {
			startTime = startTime - backwardTime;
			mediaPlayer.seekTo((int) startTime);
		}
	}

	/**
	 * Reposts itself every 100 ms. playFirst and play remove it before posting, so only one chain
	 * runs, and onDestroy stops it.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			startTime = mediaPlayer.getCurrentPosition();
			seekBar.setProgress((int) startTime);
			myHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onBackPressed() {
		// super finishes the activity, but onDestroy and release() run later, so the pause below
		// still acts on a live player.
		super.onBackPressed();
		mediaPlayer.pause();
		pauseImageView.setClickable(false);
		playImageView.setClickable(true);
		fromBackButton = true;
	}

	@Override
	protected void onDestroy() {
		// The loop is removed before release() because run() reads the player's position.
		myHandler.removeCallbacks(UpdateSongTime);
		if (mTelephonyMgr != null) {
			mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		mediaPlayer.release();
		super.onDestroy();
	}

	// bookmark operations
	public static boolean isBookMarked(Context context, String reciterName, int id) {
		boolean bookmarkExists = false;
		bookmarkStringValue = "";
		bookmarkStringValue = Utils.getResponse(context, bookmarkStringKey).trim();
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
		ArrayList<String> bookmarkStringList = new ArrayList<String>();
		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);
			}
		}
		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i).split(",");
			int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
			String recitername = bookmarSingleStringdArray[1];
			if (recitername.equals(reciterName) && suraid == (id)) {
				bookmarkStringList.remove(i);
				bookmarkExists = true;
				break;
			}
		}
		return bookmarkExists;
	}

	/**
	 * Toggles a bookmark. It parses records the same way as isBookMarked, then either drops the
	 * matching record or appends a new one, and saves the rebuilt string.
	 */
	public static boolean handleBoomarkOperation(Context context, int id, String reciterName, String suraName,
			String suraMeaning, String reciteralias, String bookmarkFileName) {
		// HH is the 24-hour clock. The pattern contains no "." or ",", so it cannot break the
		// record format.
		DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		dateFormatter.setLenient(false);
		Date today = new Date();
		String dateText = dateFormatter.format(today);
		boolean bookmarkExists = false;
		bookmarkStringValue = "";
		bookmarkStringValue = Utils.getResponse(context, bookmarkStringKey).trim();
		String[] bookmarStringdArray = bookmarkStringValue.split("\\.");
		ArrayList<String> bookmarkStringList = new ArrayList<String>();
		for (int i = 0; i < bookmarStringdArray.length; i++) {
			if (!bookmarStringdArray[i].equals("")) {
				bookmarkStringList.add(bookmarStringdArray[i]);
			}
		}
		for (int i = 0; i < bookmarkStringList.size(); i++) {
			String[] bookmarSingleStringdArray = bookmarkStringList.get(i).split(",");
			int suraid = Integer.parseInt(bookmarSingleStringdArray[0]);
			String recitername = bookmarSingleStringdArray[1];
			if (recitername.equals(reciterName) && suraid == (id)) {
				bookmarkStringList.remove(i);
				bookmarkExists = true;
				break;
			}
		}
		// Rebuilds the string from the remaining records, each with its trailing '.'. Removing the
		// first of "1,A,....2,B,...." leaves "2,B,....".
		if (bookmarkExists) {
			bookmarkStringValue = "";
			for (int i = 0; i < bookmarkStringList.size(); i++) {
				bookmarkStringValue = bookmarkStringValue + bookmarkStringList.get(i) + ".";
			}
			Utils.putResponse(context, bookmarkStringKey, bookmarkStringValue.trim());
		} else {
			bookmarkStringValue = "";
			for (int i = 0; i < bookmarkStringList.size(); i++) {
				bookmarkStringValue = bookmarkStringValue + bookmarkStringList.get(i) + ".";
			}
			// The new record goes at the end with all seven fields.
			bookmarkStringValue = bookmarkStringValue + String.valueOf(id) + "," + reciterName + "," + suraName + ","
					+ suraMeaning + "," + dateText + "," + reciteralias + "," + bookmarkFileName + ".";
			Utils.putResponse(context, bookmarkStringKey, bookmarkStringValue.trim());
		}
		// True means a bookmark was removed, false means one was added.
		return bookmarkExists;
	}

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both pause. The idle state does nothing, so playback does not
			// resume on its own after a call.
			if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
				Log.e("Phone", "Phone Ringing");
				if (mediaPlayer != null) {
					mediaPlayer.pause();
					playImageView.setImageResource(R.drawable.play_player);
					playImageView.setClickable(true);
					isPlaying = false;
				}
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};
}
