/*
 * Shows the bookmarked suras of the reciter chosen in BookmarkReciterActivity, keeping bookmarks
 * whose trimmed alias equals BookmarkReciterActivity.reciterAlias. Each row shows the sura name,
 * meaning, numbered reciter name and the bookmark's date and time, with a play icon when the mp3
 * is stored locally or a download icon otherwise. Tapping that icon copies the sura's details into
 * Constants, then opens PlayerActivity at once or first downloads the file with DownloaderTask,
 * whose handler opens the player. Removing a bookmark passes it to
 * AudioListActivity.handleBoomarkOperation and drops the row. When PlayerActivity.fromBackButton
 * is true on resume, the list is rebuilt and the screen closes once it is empty.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;

public class BoommarkAudioListActivity extends Activity
{
	ListView suraListView;
	ArrayList<Sura> suraList;
	Context context;
	boolean isPlaying;
	/**
	 * Row of the last sura tapped for playing, used to restore the scroll position on resume;
	 * initialize resets it to 0.
	 */
	public static int currentItem=0;
	File file;
	SuraListAdapter aSuraListAdapter;
	TextView titleTextView,noBookmarkTextView;
	
	public static Typeface fontFrench,fontMyriadRegular,fontMyriadLight;
	
	static MediaPlayer mediaPlayer;
	static DownloadFileAndPlay downloadAndPlay;
	/**
	 * getView rewrites these on every row it draws, so between calls they hold the values of the
	 * most recently drawn row.
	 */
	String ReciterFolder = "abdulmun3im_abdulmubdi2/",fileName,url;
	AdView bannaerAdView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_activity);
		initialize();
		
		if(Constants.addConditionIncrement > Constants.addConditionValue && Constants.isAddshown==false)
		{
			Constants.isAddshown=true;
			AdUtils.showAd(context);
		}
	}
	/**
	 * Called from onCreate and again from onResume, so it reloads the fonts, view references,
	 * filtered list and adapter each time.
	 */
	private void initialize()
	{
		currentItem=0;
		context=this;
		isPlaying=false;
		
		BoommarkAudioListActivity.fontFrench = Typeface.createFromAsset(context.getAssets(), "fonts/ufonts.com_french-script-mt.ttf");
		BoommarkAudioListActivity.fontMyriadRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		BoommarkAudioListActivity.fontMyriadLight = Typeface.createFromAsset(context.getAssets(), "fonts/ufonts.com_myriadpro-light-opentype.otf");
		suraListView=(ListView) findViewById(R.id.sura_list);
		suraListView.setItemsCanFocus(false);
		suraList = new ArrayList<Sura>();
		ArrayList<Sura> asuralist = Utils.getbookmarkArrayList(context);
		
		System.out.println("json bookmark reciter alias "+BookmarkReciterActivity.reciterAlias);
		System.out.println("json bookmark sura list size  "+suraList.size());
		// Keep only the bookmarks of the selected reciter
		for(int i=0;i<asuralist.size();i++)
		{
			// Both sides are trimmed, so an alias stored as " x " still matches a selected alias
			// of "x".
			if(asuralist.get(i).getReciterAlias().trim().equals(BookmarkReciterActivity.reciterAlias.trim()))
			{
				System.out.println("json add true");
				suraList.add(asuralist.get(i));
			}
		}
		System.out.println("json bookmark sura list size 2 "+suraList.size());
		titleTextView = (TextView) findViewById(R.id.title_text);
		noBookmarkTextView = (TextView) findViewById(R.id.no_bookmark_data);
		bannaerAdView = (AdView) findViewById(R.id.adView);
		titleTextView.setTypeface(fontFrench);	
		titleTextView.setText("Bookmark List");
		if(suraList.size()==0)
		{
			noBookmarkTextView.setVisibility(View.VISIBLE);
		}

		aSuraListAdapter = new SuraListAdapter(BoommarkAudioListActivity.this, suraList);
		suraListView.setAdapter(aSuraListAdapter);
	}
	@Override
	public void onResume()
	{
		super.onResume();
		
		if(PlayerActivity.fromBackButton)
		{
			// Rebuilding rereads the stored bookmarks, so any removed while away from this screen
			// disappear.
			initialize();
			if(suraList.size()==0)
			{
				this.finish();
			}
			// Cleared here so a later resume does not rebuild again unless the flag is set once
			// more.
			PlayerActivity.fromBackButton = false;
			aSuraListAdapter = new SuraListAdapter(BoommarkAudioListActivity.this, suraList);
			suraListView.setAdapter(aSuraListAdapter);
			suraListView.setSelection(currentItem);
		}
	}
	public void showToast(String msg) 
	{
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * False when there is no active network or it is not connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	public class SuraListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		/**
		 * The constructor replaces this list with the one it is given, so the adapter shares the
		 * activity's suraList and a removal here also removes the entry from suraList.
		 */
		ArrayList<Sura> arrayListOfAdapter = new ArrayList<Sura>();
		Context context;

		public SuraListAdapter(Context context, ArrayList<Sura> suras) {
			this.arrayListOfAdapter = suras;
			this.context = context;

			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		class ViewHolder
		{
			TextView suraNameView,suraMeaningView,reciterNameView,
			bookmarkDateView,bookmarkTimeView;
			ImageView playImageView,bookmarkImageView;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			try
			{
				final Sura aSura = (Sura) getItem(position);
				ViewHolder holder ;
				if(convertView == null)
				{
					convertView = mInflater.inflate(R.layout.bookmark_list_content, null);
					holder = new ViewHolder();
					holder.suraNameView = (TextView) convertView.findViewById(R.id.sura_name);
					holder.suraMeaningView = (TextView) convertView.findViewById(R.id.sura_meaning);
					holder.playImageView =(ImageView) convertView.findViewById(R.id.playView);
					holder.bookmarkImageView =(ImageView) convertView.findViewById(R.id.bookmarkview);
					holder.reciterNameView =(TextView) convertView.findViewById(R.id.reciter_name);
					holder.bookmarkDateView =(TextView) convertView.findViewById(R.id.bookmark_date);
					holder.bookmarkTimeView =(TextView) convertView.findViewById(R.id.bookmark_time);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}		
				// Paths are built from the bookmark itself: alias "x" and file name "n" give
				// folder "x/", file "n.mp3" and url ".../quran/x/n.mp3".
				ReciterFolder = aSura.getReciterAlias()+"/";
				fileName = aSura.getBookmarkFileName()+".mp3";
				url = "https://download.quranicaudio.com/quran/"+ReciterFolder + fileName;
				file = Downloader.getFile(ReciterFolder, fileName, context);
				
				if(file.exists() && file.isFile())
				{
					holder.playImageView.setImageResource(R.drawable.play);
				}else
				{
					holder.playImageView.setImageResource(R.drawable.download_icon);
				}
				holder.bookmarkImageView.setImageResource(R.drawable.bookmark_remove);
				// position is fixed when the row is drawn; notifyDataSetChanged redraws the rows,
				// so each listener is rebound with its new position.
				holder.bookmarkImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AudioListActivity.handleBoomarkOperation(context, aSura.getSuraId(), aSura.getBookmarkReciterName(),aSura.getSuraName(),aSura.getSuraMeaning(),aSura.getReciterAlias(),"");
						arrayListOfAdapter.remove(position);
						aSuraListAdapter.notifyDataSetChanged();
					}
				});
				
				holder.suraNameView.setText(aSura.getSuraName());
				holder.suraNameView.setTypeface(fontMyriadLight);
				holder.suraMeaningView.setText(aSura.getSuraMeaning());
				holder.reciterNameView.setText(String.valueOf(position+1)+". "+aSura.getBookmarkReciterName());
				// The bookmark time is split on whitespace, the first token shown as the date and
				// the second as the time; a value with no whitespace has no second token, so the
				// index throws and the outer catch returns the row only partly filled.
				String[] splited = aSura.getBookmartTime().split("\\s+");
				holder.reciterNameView.setTypeface(fontMyriadRegular);
				holder.bookmarkDateView.setText("Date : "+splited[0]);
				holder.bookmarkTimeView.setText("Time: "+splited[1]);

				holder.playImageView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Every value the player needs goes into static Constants fields before
						// PlayerActivity starts, since no extras are put on the intent.
						Constants.position = Utils.getThreeDigits(position+1);
						currentItem=position;
						Constants.suraName=aSura.getSuraName();
						Constants.id=aSura.getSuraId();
						Constants.ReciterName=aSura.getBookmarkReciterName();
						Constants.suraMeaning=aSura.getSuraMeaning();
						Constants.reciterAlias=aSura.getReciterAlias();
						Constants.bookmarkFileName=aSura.getBookmarkFileName();
						
						fileName =aSura.getBookmarkFileName()+".mp3";
						url = "https://download.quranicaudio.com/quran/"+ ReciterFolder +fileName;
						file = Downloader.getFile(ReciterFolder, fileName, context);
						
						System.out.println("json file name "+fileName);
						// A stored file opens the player directly; otherwise the URL, file name
						// and folder are saved to Constants and a download is tried only when a
						// network is connected.
						if(file.exists() && file.isFile())
						{
							Constants.AudiofileName=fileName;
							Constants.folderName=ReciterFolder;
							Intent intent = new Intent(context, PlayerActivity.class);
							startActivity(intent);

						}else
						{
							Constants.fileUrl=url;
							Constants.fileName=fileName;
							Constants.folderName=ReciterFolder;
							boolean isConnected = isNetworkAvailable();
							if(isConnected)
							{
								
								// The handler given to DownloaderTask sets the file name for the
								// player and opens PlayerActivity when it receives a message.
								new DownloaderTask(context, ReciterFolder, aSura.getSuraName(),new Handler() {
									
									@Override
									public void handleMessage(Message msg) {
										
										Constants.AudiofileName=aSura.getBookmarkFileName()+".mp3";
										Intent intent = new Intent(context, PlayerActivity.class);
										startActivity(intent);
										super.handleMessage(msg);
									}
								}).execute(fileName, url);
							}else
							{
								Utils.showToast(context, "No internet", true);
							}
						}
					}
				});
				
			}catch (Exception e) {
				// An exception while filling a row is printed, and the view is returned as far as
				// it was filled.
				e.printStackTrace();
			}
			return convertView;
		}
	}
	
	/**
	 * Downloads one file with a progress dialog: doInBackground reads the remote size and the free
	 * space, and onPostExecute opens the player or shows a toast from the two flags it sets.
	 */
	class DownloadFileAndPlay extends AsyncTask<String, String, String>
	{
		String fileName,url,suraID;
		boolean isSpaceAvailable,fileNotfound;
		ProgressDialog pd;
		
		public DownloadFileAndPlay(String id,String name,String audioUrl)
		{
			suraID = id;
			fileName = name;
			url = audioUrl;
		}
		@Override
		protected void onPreExecute()
		{
			isSpaceAvailable=true;
			fileNotfound=false;
			pd = new ProgressDialog(context);
			pd.setMessage("Downloading file");
			pd.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			// Sizes are in MB: a content length of 5,242,880 bytes gives 5.0, so with 100 MB free
			// the download runs because 100 > 1 and 100 > 5.0.
			double MB_Threshold = 1;
			double MB_Available, file_size = 0;
			int size = 0;
			try
			{
				URL mediaUrl = new URL(url);
				try {
					URLConnection urlConnection = mediaUrl.openConnection();
					urlConnection.connect();
					size = urlConnection.getContentLength();
					file_size = urlConnection.getContentLength() / 1048576.0;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Free space is available blocks times block size, divided by 1,048,576 to get MB.
			MB_Available = (((double)stat_fs.getAvailableBlocks() * (double)stat_fs.getBlockSize())) / 1048576;
			Log.i("DREG","Url ="+url);
			// A content length of 0, or a failed connection that leaves size at 0, counts as file
			// not found and skips the download.
			if(size == 0)
			{		
				fileNotfound =true;
			}
			else
			{
				fileNotfound =false;
				if(MB_Available > MB_Threshold && (MB_Available > file_size))
				{
					isSpaceAvailable =true;
					try
					{
						Log.i("DREG","File Name="+fileName);
						Log.i("DREG","Url ="+url);
						Downloader.downloadFile(suraID, fileName, url, context);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					isSpaceAvailable =false;
				}
			}
			return null;
		}
		@Override
		protected  void onPostExecute(String result)
		{
			// The dialog is closed before any outcome; file-not-found is checked first, then the
			// space flag.
			pd.dismiss();
			if(!fileNotfound)
			{
				if(isSpaceAvailable)
				{
					// Looks for the file under the same suraID argument that was passed to
					// Downloader.downloadFile, and opens the player only if it exists.
					File file = Downloader.getFile(suraID, fileName, context);
					if(file.exists() && file.isFile())
					{
						Constants.AudiofileName=fileName;
						Intent intent = new Intent(context, PlayerActivity.class);
						startActivity(intent);

					}
				}else
				{
					showToast("You do not have sufficient memory");
				}
			}else
			{
				showToast("File not found");
			}
		}
	}
}
