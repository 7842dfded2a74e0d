/*
 * Loads the reciter list from a bundled JSON asset and shows it in a grid through the CustomGrid
 * adapter, which can narrow the grid by a search text. Tapping a cell stores the chosen reciter in
 * public static fields and a shared preference, then opens AudioListActivity. When the screen
 * comes back after a tap, onResume rebuilds the adapter on the full list, scrolls to the tapped
 * reciter and resets the search box. The static fields (fonts, screen size, selection) stay set
 * for the whole process, so they outlive any single instance of this screen.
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
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.DataBaseHelper;
import com.google.android.gms.ads.AdView;
import com.utils.AdUtils;
import com.utils.Constants;
import com.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReciterListActivity extends Activity {

	TextView titleTextView;
	Intent intent;
	GridView reciterGridView;

	CustomGrid aCustomGrid;
	ArrayList<Reciter> aReciterlist;

	Context context;
	/**
	 * Alias, name and image of the last tapped reciter, set in the click handler; reciterId is
	 * only reset to 0 here.
	 */
	public static int reciterId = 0;
	public static String reciterAlias = "alias", reciterName = "",
			reciterImage = "";

	AdView bannaerAdView;
	/**
	 * Starts at -1 for no tap yet; after a tap it holds an index into the full list aReciterlist,
	 * and getView highlights the cell at that position.
	 */
	public static int currentItem = 0;
	DataBaseHelper dbHelper;
	/**
	 * Loaded once in onCreate and kept static so getView can apply them to every cell.
	 */
	public static Typeface fontFrench, fontMyriadRegular;
	/**
	 * Screen size in pixels; showToast uses the height to place its message.
	 */
	public static int deviceWidth, deviceHeight;
	String forselection = "";

	public TextView title_text;
	public RelativeLayout rlTop;

	public EditText edtSearch;
	String huzurName;
	String searchHuzurName = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reciter_layout_new);
		Log.v("check", "check e log ashe");

		reciterGridView = (GridView) findViewById(R.id.grid);
		bannaerAdView = (AdView) findViewById(R.id.adView);
		title_text = (TextView) findViewById(R.id.title_text);
		rlTop = (RelativeLayout) findViewById(R.id.rlTop);

		edtSearch = (EditText) findViewById(R.id.edtSearch);
		context = this;
		// Reset to -1 so the onResume call that always follows onCreate does not rebuild the
		// adapter on first display.
		currentItem = -1;
		forselection = "";
		reciterId = 0;
		fontFrench = Typeface.createFromAsset(context.getAssets(),
				"fonts/ufonts.com_french-script-mt.ttf");
		fontMyriadRegular = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");

		// Both branches fill the same two fields; only the way the size is read differs by API
		// level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Display.getSize is available from API 13
			WindowManager w = getWindowManager();
			Display aDisplay = w.getDefaultDisplay();
			Point aPoint = new Point();
			aDisplay.getSize(aPoint);
			deviceWidth = aPoint.x;
			deviceHeight = aPoint.y;

		} else {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			ReciterListActivity.deviceWidth = displaymetrics.widthPixels;
			ReciterListActivity.deviceHeight = displaymetrics.heightPixels;

		}

		// Must run before the adapter is built, since the adapter keeps a reference to
		// aReciterlist.
		setReciterItem();

		aCustomGrid = new CustomGrid(this, aReciterlist);
		reciterGridView.setAdapter(aCustomGrid);

		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setTypeface(fontFrench);

		reciterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// It is used for showing item selection
				
				
				Reciter aReciter = aCustomGrid.getItem(position);
				// Kept in static fields so they remain set after this screen is left.
				reciterAlias = aReciter.getReciterAlias();
				reciterName = aReciter.getReciterName();
				reciterImage = aReciter.getRecierImage();
				currentItem = position;
				// The filter shows copies, so the tapped reciter is found by name in the full list
				// that onResume shows again.
				for (int i = 0; i < aReciterlist.size(); i++) {
					if (aReciterlist.get(i).getReciterName().equals(reciterName)) {
						currentItem = i;
					}
				}
				forselection = reciterName;
				// Built from the grid position as shown, so position 0 gives "huzur_1"; it is only
				// logged here.
				huzurName="huzur_" + (position+1);
				Log.e("ImageName", huzurName);

				Log.e("huzurName", huzurName);
				intent = new Intent(ReciterListActivity.this, AudioListActivity.class);
				intent.putExtra("ImageName", reciterImage);

				// commit writes the reciter name synchronously, before the next screen starts.
				PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putString("DownloadHuzurName", aReciter.getReciterName())
				.commit();
				startActivity(intent);
				Log.e("Name", aReciter.getReciterName());

			}
		});

		// The flag is set before the call, so the ad is not shown again by this code while the
		// flag stays true.
		if (Constants.addConditionIncrement > Constants.addConditionValue
				&& !Constants.isAddshown) {
			Constants.isAddshown = true;
			AdUtils.showAd(context);
		}
		
		title_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.v("check","click paay");
				// INVISIBLE rather than GONE keeps the title's layout space while the search box
				// takes focus and the keyboard opens.
				if (title_text.getVisibility() == View.VISIBLE) {

					edtSearch.setHint("Search");
					edtSearch.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edtSearch,
							InputMethodManager.SHOW_IMPLICIT);
					title_text.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
				aCustomGrid.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter on the full list drops any filter left from before the tap. Clearing the
		// text fires onTextChanged, which filters the new adapter with empty text and so shows
		// every reciter.
		if (currentItem != -1) {
			aCustomGrid = new CustomGrid(this, aReciterlist);
			reciterGridView.setAdapter(aCustomGrid);
			reciterGridView.setSelection(currentItem);
			edtSearch.setText("");
			edtSearch.setHint("");
			edtSearch.clearFocus();
			title_text.setVisibility(View.VISIBLE);

		}
		// The banner is requested again on every resume, including the first one.
		AdUtils.showBannerAd(bannaerAdView, this);
	}

	/**
	 * Expects a JSON array of objects with string keys NAME, ALIAS and IMAGES. A missing key or
	 * bad JSON throws; the catch keeps whatever entries were added before that, so the grid may
	 * show a partial or empty list.
	 */
	private void setReciterItem() {
		aReciterlist = new ArrayList<Reciter>();
		try {
			byte[] data = Utils.getAssetsFileData(ReciterListActivity.this,
					"convertcsv.json");
			JSONArray ja = new JSONArray(new String(data));

			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				Reciter aReciter = new Reciter();
				String reciterName = jo.getString("NAME");
				String reciterAlias = jo.getString("ALIAS");
				String reciterImage = jo.getString("IMAGES");
				aReciter.setReciterName(reciterName);
				aReciter.setReciterAlias(reciterAlias);
				aReciter.setRecierImage(reciterImage);
				aReciterlist.add(aReciter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showToast(String msg) {
		Toast customToast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
		customToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				deviceHeight / 2);
		customToast.show();

	}

	/**
	 * reciterList is what the grid shows and mStringFilterList is the full list. Both start as the
	 * same reference, and publishResults later replaces only reciterList.
	 */
	public class CustomGrid extends BaseAdapter implements Filterable {
		private Context mContext;
		private int[] icon;
		private ValueFilter valueFilter;
		ArrayList<Reciter> reciterList, mStringFilterList, mReciterImage;
		private LayoutInflater mInflater;

		public CustomGrid(Context c, ArrayList<Reciter> reciterList) {
			mContext = c;
			this.reciterList = reciterList;
			this.mStringFilterList = reciterList;
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return reciterList.size();
		}

		@Override
		public Reciter getItem(int i) {
			return reciterList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0, so the click handler works from the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final Reciter aReciter = getItem(position);
			ViewHolder holder = null;

			// The first time a cell is used, it is inflated and its child views are cached in a
			// ViewHolder stored as the tag. A recycled view reuses that holder and skips the
			// findViewById calls.
			if (v == null) {
				v = mInflater.inflate(R.layout.reciter_list_item, null);
				holder = new ViewHolder();
				holder.reciterTextView = (TextView) v
						.findViewById(R.id.grid_text);
				holder.reciterImageView = (ImageView) v
						.findViewById(R.id.grid_image);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}

			System.out.println("json position " + position);

			// Compares a full-list index with the shown position, so the highlight only matches
			// the tapped cell when the grid is unfiltered.
			if (currentItem == position)
				v.setBackgroundColor(Color.parseColor("#63748b"));
			else
				v.setBackgroundColor(Color.parseColor("#466178"));

			holder.reciterTextView.setText(aReciter.getReciterName());
			holder.reciterTextView.setTypeface(fontMyriadRegular);

			// The image field names a drawable, e.g. "huzur_3" becomes "drawable/huzur_3";
			// getIdentifier returns 0 when there is no such resource, which selects huzur_40.
			String uri = "drawable/" + aReciter.getRecierImage();
			Log.e("Huzur Name", aReciter.getRecierImage());
			int icon = getResources().getIdentifier(uri, "drawable",
					getPackageName());
			holder.reciterImageView.setImageResource(icon != 0 ? icon : R.drawable.huzur_40);

			return v;
		}

		class ViewHolder {
			ImageView reciterImageView;
			TextView reciterTextView;
		}

		@Override
		public Filter getFilter() {
			// Created on first use and reused for every later search.
			if (valueFilter == null) {

				valueFilter = new ValueFilter();
			}

			return valueFilter;
		}

		private class ValueFilter extends Filter {

			// Invoked in a worker thread to filter the data according to the
			// constraint.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// We implement here the filter logic
				if (constraint == null || constraint.length() <= 0) {

					// No filter implemented we return all the list
					results.values = mStringFilterList;
					results.count = mStringFilterList.size();
				} else {

					// We perform filtering operation after check case
					ArrayList<Reciter> filterList = new ArrayList<Reciter>();

					for (int i = 0; i < mStringFilterList.size(); i++) {
						// Again we are checking case of Constraint
						if ((mStringFilterList.get(i).getReciterName())
								.toUpperCase().contains(
										constraint.toString().toUpperCase())) {

							// Each match is a new Reciter with the fields copied, not the object
							// from the full list.
							Reciter reciter = new Reciter();
							reciter.setReciterId(mStringFilterList.get(i)
									.getReciterId());
							reciter.setReciterAlias(mStringFilterList.get(i).getReciterAlias());
							reciter.setReciterName(mStringFilterList.get(i).getReciterName());
							reciter.setRecierImage(mStringFilterList.get(i).getRecierImage());
							Log.e("Index",
									mStringFilterList.get(i).getRecierImage());
							// After the loop this holds the image name of the last match only.
							searchHuzurName = mStringFilterList.get(i)
									.getRecierImage();
							Log.e("huzurName",searchHuzurName);

							filterList.add(reciter);
						}

					}

					results.count = filterList.size();
					results.values = filterList;
				}
				return results;
			}

			// Invoked in the UI thread to publish the filtering results in the
			// user interface.
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Swaps the shown list for the result, and notifyDataSetChanged makes the grid
				// redraw with it.
				reciterList = (ArrayList<Reciter>) results.values;
				notifyDataSetChanged();
			}

		}

	}
}
