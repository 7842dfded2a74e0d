/*
 * Lists, in a grid, each distinct reciter found among the saved bookmarks, built by setReciterItem
 * from Utils.getbookmarkArrayList. Tapping a reciter stores its alias, name and position in static
 * fields and opens BoommarkAudioListActivity, which reads reciterAlias to filter its bookmarks. On
 * resume after a reciter has been opened (currentItem != -1), the grid is rebuilt so bookmarks
 * removed on that screen drop out, and the activity finishes once no reciter is left. Device size
 * and the two typefaces are kept in static fields; showToast uses deviceHeight.
 */
package com.melvolio.quran.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.DataBaseHelper;
import com.db.DatabaseAccessor;
import com.google.android.gms.ads.AdView;
import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

public class BookmarkReciterActivity extends Activity{

	GridView reciterGridView;
	TextView titleTextView;
	Context context;
	DataBaseHelper dbHelper;
	/**
	 * Static so the next screen can read the selection without intent extras; reciterAlias keeps
	 * its default until a grid item is tapped.
	 */
	public static int reciterId=0;
	public static String reciterAlias="alias", reciterName="";
	public static int deviceHeight,deviceWidth;
	ArrayList<Sura> suraList;
	TextView noRecordTextView;
	AdView bannaerAdView;
	public static Typeface fontFrench,fontMyriadRegular;

	/**
	 * Holds -1 until a reciter is tapped, then that reciter's grid position; onResume uses it to
	 * decide whether to rebuild, and getView uses it to highlight the row.
	 */
	public static int currentItem=0;
	
	CustomGrid aCustomGrid;
	ArrayList<Reciter> aReciterlist; 
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reciter_layout);
		reciterGridView	= (GridView) findViewById(R.id.grid);
		noRecordTextView = (TextView) findViewById(R.id.no_bookmark_data);
		bannaerAdView = (AdView) findViewById(R.id.adView);
		context=this;
		// Reset here so the first onResume, which follows onCreate, does not rebuild the grid that
		// onCreate has just built.
		currentItem=-1;
		reciterId=0;
		BookmarkReciterActivity.fontFrench = Typeface.createFromAsset(context.getAssets(), "fonts/ufonts.com_french-script-mt.ttf");
		BookmarkReciterActivity.fontMyriadRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

		try{
			DataBaseHelper.manageDatabase(context);
			DatabaseAccessor.initDB(context);
		}catch(Exception e){}
		
		// Display.getSize needs API 13 (HONEYCOMB_MR2); older devices read the same pixel size
		// from DisplayMetrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			WindowManager w = this.getWindowManager();
			Display d = w.getDefaultDisplay();
			Point p = new Point();
			d.getSize(p);
			BookmarkReciterActivity.deviceWidth = p.x;
			BookmarkReciterActivity.deviceHeight = p.y;
		}
		else
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			BookmarkReciterActivity.deviceWidth = displaymetrics.widthPixels;
			BookmarkReciterActivity.deviceHeight = displaymetrics.heightPixels;
		}
		// aReciterlist is never left null, because the catch in setReciterItem assigns an empty
		// list, so the size check below cannot fail.
		setReciterItem();
		
		if(aReciterlist.size()==0)
		{
			noRecordTextView.setText("No record available");
			noRecordTextView.setVisibility(View.VISIBLE);
		}
		aCustomGrid = new CustomGrid(context, aReciterlist);
		reciterGridView.setAdapter(aCustomGrid);
		titleTextView	= (TextView) findViewById(R.id.title_text);
		titleTextView.setText("Bookmark Reciter List");
		titleTextView.setTypeface(fontFrench);	
		reciterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The alias must be set before startActivity, because the list screen filters its
				// bookmarks by it when it is created.
				Reciter aReciter= aCustomGrid.getItem(position);
				reciterAlias=aReciter.getReciterAlias();
				reciterName= aReciter.getReciterName();
				currentItem=position;
				Intent intent = new Intent(context, BoommarkAudioListActivity.class);
				startActivity(intent);

			}
		});
		// The full-screen ad is shown at most once while Constants.isAddshown stays true, and only
		// after addConditionIncrement has passed addConditionValue.
		if(Constants.addConditionIncrement > Constants.addConditionValue && Constants.isAddshown==false)
		{
			Constants.isAddshown=true;
			AdUtils.showAd(context);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs only when the user is returning from a reciter's bookmark list, where bookmarks may
		// have been removed.
		if(currentItem!=-1)
		{
			setReciterItem();
			if(aReciterlist.size()==0)
			{
				this.finish();
			}
			aCustomGrid = new CustomGrid(BookmarkReciterActivity.this, aReciterlist);
			reciterGridView.setAdapter(aCustomGrid);
			// Scrolls back to the reciter that was tapped last.
			reciterGridView.setSelection(currentItem);
		}
		AdUtils.showBannerAd(bannaerAdView, this);
	}
	// Builds the list of distinct reciters (by name) found in the bookmarks
	private void setReciterItem()
	{
		// Bookmarks come back as one Sura each, so the same reciter appears once per bookmarked
		// sura until the loops below merge them.
		try{
			suraList = Utils.getbookmarkArrayList(context);
			aReciterlist = new ArrayList<Reciter>();
			ArrayList<Reciter> bookmarkReciterList = new ArrayList<Reciter>();
			ArrayList<String> reciterNamelist= new ArrayList<String>();
			ArrayList<String> reciterAliaslist = new ArrayList<String>();
			for(int i=0;i<suraList.size();i++)
			{
				Reciter aReciter = new Reciter();
				aReciter.setReciterName(suraList.get(i).getBookmarkReciterName());
				
				aReciter.setReciterAlias(suraList.get(i).getReciterAlias());
				bookmarkReciterList.add(aReciter);
			}
			// Keeps the first alias seen for each name, in order of first appearance; bookmarks
			// for A/a1, B/b1, A/a2 give names [A, B] and aliases [a1, b1].
			for(int i=0;i<bookmarkReciterList.size();i++)
			{
				if(!reciterNamelist.contains(bookmarkReciterList.get(i).getReciterName()))
				{
					reciterNamelist.add(bookmarkReciterList.get(i).getReciterName());
					reciterAliaslist.add(bookmarkReciterList.get(i).getReciterAlias());
				}
			}
			// Both lists are filled in the same step, so index i names the same reciter in each.
			for(int i=0;i<reciterNamelist.size();i++)
			{
				Reciter aReciter = new Reciter();
				aReciter.setReciterName(reciterNamelist.get(i));
				aReciter.setReciterAlias(reciterAliaslist.get(i));
				aReciterlist.add(aReciter);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			// An unreadable bookmark list shows as no record, not as a partial grid.
			aReciterlist = new ArrayList<Reciter>();
		}
	}
	public void showToast(String msg) 
	{
		Toast toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
		// The y offset is half the device height, measured from the top, so the toast appears near
		// the middle of the screen.
		toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, deviceHeight / 2);
		toast.show();
	}
	/**
	 * Holds the list it is given, so getItem returns entries of the activity's current
	 * aReciterlist.
	 */
	public class CustomGrid extends BaseAdapter{
		private Context mContext;
		ArrayList<Reciter> reciterList;
		private LayoutInflater mInflater;

		public CustomGrid(Context c, ArrayList<Reciter> reciterlist){
			mContext = c;
			reciterList=reciterlist;
			// The inflater comes from the activity's context field rather than the constructor
			// argument.
			this.mInflater = (LayoutInflater) BookmarkReciterActivity.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return reciterList.size();
		}

		public Reciter getItem(int position) {
			return reciterList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Reciter aReciter= getItem(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.reciter_list_item, null);
				holder = new ViewHolder();
				holder.reciterTextView =  (TextView) convertView.findViewById(R.id.grid_text);
				holder.reciterImageView =  (ImageView) convertView.findViewById(R.id.grid_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			System.out.println("json position "+position);
			// Recycled views keep their old color, so both branches must set it; the last tapped
			// reciter gets the lighter shade.
			if(currentItem==position)
			{
				convertView.setBackgroundColor(Color.parseColor("#63748b"));

			}else
			{
				convertView.setBackgroundColor(Color.parseColor("#466178"));
			}
			holder.reciterTextView.setText(aReciter.getReciterName());
			holder.reciterTextView.setTypeface(fontMyriadRegular);


			return convertView;
		}

		class ViewHolder {
			TextView reciterTextView;
			ImageView reciterImageView;
		}
	}
}
