/*
 * Lists the paras from a bundled JSON asset and lets the user switch between all paras and only
 * those with at least one page image saved on external storage. onCreate calls init, which looks
 * up the views and wires the listeners. onResume then runs loadParaList and setItems. setItems
 * parses the JSON into onlineParaList, calls readSdcardFile to collect page numbers into
 * imageNameList, and copies every para whose page range holds any of those numbers into
 * offlineParaList. Network state picks which list the adapter shows first. Picking a row stores
 * its page range in Constants, sets isfromParalist and finishes the activity.
 */
package com.dralevio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolio.quran.audio.R;
import com.utils.Utils;
import com.woozzu.android.widget.IndexableListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
@TargetApi(13)
public class OnlineParaTalikaActivity extends Activity {
	
	
	private IndexableListView paraListView;
	
	
	/**
	 * Holds a para's names and start page; this class reads only the size of the list of these, to
	 * build the section index.
	 */
	class Para {
		String nameAr;
		String nameEng;
		int startIndex ;
		
		public Para(String aNameAr, String aNameEng, int aStartIndex) {
			nameAr = aNameAr;
			nameEng = aNameEng;
			startIndex = aStartIndex;
		}
	}

	private ParaListAdapter paraAdapter;
	private ArrayList<Para> paraItems;
	private ArrayList<String> sectionItems;
	private Typeface font;
	/**
	 * The scanned folder is the app folder inside the public Pictures directory, joined with a
	 * slash in path.
	 */
	String root = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).toString();
	String path = root + "/" + HafiziActivity.appFolder;
	ArrayList<Integer> imageNameList;
	ArrayList<ParaNew> onlineParaList;
	ArrayList<ParaNew> offlineParaList;
	ImageView onlineImageView;
	ImageView offlineImageView;
	ImageView otherAppImageView;
	int startIndex, endIndex;
	private TextView titleView;
	private Context context;
	public static boolean isActivityActive = false;
	/**
	 * Static, so other screens can read it after this one finishes; init resets it and a row tap
	 * sets it.
	 */
	public static boolean isfromParalist = false;
	
	int deviceHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sura_talika3);

		init();
	}

	private void init() {
		
		font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidNaskhRegular.ttf");
		
		context = this;
		isfromParalist = false;
		
		WindowManager w = getWindowManager();
		Display aDisplay = w.getDefaultDisplay();
		Point aPoint = new Point();
		aDisplay.getSize(aPoint);
		// Screen height is kept only to place the toast in showToast.
		deviceHeight = aPoint.y;

		imageNameList = new ArrayList<Integer>();
		onlineParaList = new ArrayList<ParaNew>();
		paraItems = new ArrayList<Para>();
		offlineParaList =  new ArrayList<ParaNew>();

		titleView = (TextView) findViewById(R.id.titleView);
		otherAppImageView = (ImageView) findViewById(R.id.link_other_app);
		onlineImageView = (ImageView) findViewById(R.id.online_button);
		offlineImageView = (ImageView) findViewById(R.id.offline_button);
		
		onlineImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				offlineImageView.setImageResource(R.drawable.offline_non_selected);
				onlineImageView.setImageResource(R.drawable.online_selected);
				
				// paraAdapter is replaced rather than refilled, so the item click handler always
				// reads from whichever list is on screen.
				paraAdapter = new ParaListAdapter(onlineParaList);
				paraListView.setAdapter(paraAdapter);
				
			}
		
			
		});
		
		offlineImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The offline button switches lists only when at least one para has a stored page;
				// otherwise it shows a toast.
				if(offlineParaList.size() > 0){
					offlineImageView.setImageResource(R.drawable.offline_selected);
					onlineImageView.setImageResource(R.drawable.online_non_selected);
					
					paraAdapter = new ParaListAdapter(offlineParaList);
					paraListView.setAdapter(paraAdapter);
				}
				else{
					showToast("no image in sd card");
				}
				
			}
			
			
		});

		otherAppImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}

		
			
		});
		

		paraListView = (IndexableListView) findViewById(R.id.suraListView);
		
		// With Arabic font support the title is plain text in the default bold face; without it
		// the text is reshaped by the glyph utility and drawn with the bundled Naskh font.
		if(Constants.isArabicFontSupported){
			titleView.setText("Para List");
			
			titleView.setTypeface(null, Typeface.BOLD);
		}
		else{
			titleView.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay("Para List"));
			titleView.setTypeface(font, Typeface.BOLD);
		}
	

		paraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Position is looked up through the current adapter, so it indexes the online or
				// offline list, whichever is showing.
				ParaNew aParaNew = (ParaNew) paraAdapter.getItem(position);
				Constants.suraIndex = aParaNew.getStartIndex();
				Constants.suraendIndex = aParaNew.getEndIndex();
				isfromParalist = true;
				// Worked example: a para starting on page 1 gives 613 - 1 - 2 = 610.
				HafiziActivity.currentposition = 613 - aParaNew.getStartIndex() - 2;
								
				finish();
				
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// All four lists are cleared before reloading so that a second setItems run does not
		// append duplicates. If no page images exist, offlineParaList stays empty and every resume
		// reloads.
		if (onlineParaList.size() == 0 || offlineParaList.size() == 0) {

			imageNameList.clear();
			onlineParaList.clear();
			paraItems.clear();
			offlineParaList.clear();

			loadParaList();
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isActivityActive = false;
		System.out.println("json activity deactive");
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
	}


	/**
	 * Exceptions from setItems are only printed, so the list may end up partly filled.
	 */
	private void loadParaList()
	{
		
		try {
			
			setItems();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private void setItems() {

		try 
		{
			byte[] data = Utils.getAssetsFileData(this, "para_list.json");
			
			String jsonStr = new String(data);
			
			JSONArray ja = new JSONArray(jsonStr);
			String nameEng ;
			String nameAr ;
			int startIndex;
			int endIndex;
			// j is always i + 1: the index of the entry after the current one, used to read where
			// the next para starts.
			int j = 1;
			
			for(int i=0; i< ja.length(); i++)
			{
				JSONObject jo = ja.getJSONObject(i);
				
				ParaNew aParaNew = new ParaNew();
				
				// Each JSON object holds a "string" array with the English name at index 0 and the
				// Arabic name at index 1, and its start page under "integer".
				nameEng = jo.getJSONArray("string").getString(0);
				nameAr = jo.getJSONArray("string").getString(1);
				startIndex = jo.getInt("integer");
				aParaNew.setStartIndex(startIndex);
				aParaNew.setNameEng(nameEng);
				aParaNew.setNameAr(nameAr);
				
				// A para ends one page before the next para starts
				if( j < ja.length()){
					JSONObject nextJo = ja.getJSONObject(j);
					endIndex = nextJo.getInt("integer") - 1;
					
					aParaNew.setEndIndex(endIndex);
					
				}
				else{
					// The last para has no following entry, so it ends on the last page, 612.
					aParaNew.setEndIndex(612);
				}
				
				j++;
				
				onlineParaList.add(aParaNew);
				paraItems.add(new Para(nameAr, nameEng, startIndex));
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		readSdcardFile();
		
		// Network state is read only after both lists are built, and it decides which list is
		// shown first.
		boolean networkAvailable = isNetworkAvailable();
		
		for(int i = 0; i< onlineParaList.size(); i++){
			
			ParaNew aParaNew = onlineParaList.get(i);
			
			System.out.println("compare Para first start "+aParaNew.getStartIndex() + " last index " +  aParaNew.getEndIndex());
			
			boolean ImageExist = false;
			
			for(int k =0; k< imageNameList.size();k++){
				int pageId = imageNameList.get(k);
				
				System.out.println("compare page id "+pageId);
				
				// The range check is inclusive at both ends: for a para covering pages 22 to 41, a
				// file for page 22, 30 or 41 puts it in the offline list. The loop keeps scanning
				// after the first match.
				if(pageId >= aParaNew.getStartIndex() && pageId <= aParaNew.getEndIndex()){
					
					System.out.println("compare Para name "+aParaNew.getNameEng());
					
					ImageExist = true;
					
				}
				
			}
			
			if(ImageExist)
			{
				offlineParaList.add(aParaNew);
			}
			
		}
		
		if (networkAvailable) {
			offlineImageView.setImageResource(R.drawable.offline_non_selected);
			onlineImageView.setImageResource(R.drawable.online_selected);
			
			// Both branches build the same sections from the para count; the adapter's
			// SectionIndexer methods read sectionItems.
			sectionItems = Utils.getSelections(paraItems.size());
			paraAdapter = new ParaListAdapter(onlineParaList);
			paraListView.setAdapter(paraAdapter);
			
			
		} else {
			offlineImageView.setImageResource(R.drawable.offline_selected);
			onlineImageView.setImageResource(R.drawable.online_non_selected);
	
			sectionItems = Utils.getSelections(paraItems.size());
			paraAdapter = new ParaListAdapter(offlineParaList);
			paraListView.setAdapter(paraAdapter);
		}
		
		
	}
	
	
	public void readSdcardFile()
	{

		System.out.println("Found read file called ");
		
		try
		{
			 String pageName;
			 File folder = new File(path);
		        File files[] = folder.listFiles();
		        
		        // Page numbers are taken from the digits in each file name
		        for(int i=0;i<files.length;i++)
		         {
		        	// Every non-digit run is removed, so "page_12.png" becomes "12". A name with no
		        	// digits is skipped. If the folder is missing, an exception reaches the catch.
		        	pageName = files[i].getName().replaceAll("\\D+","");
		        	if (!pageName.isEmpty())
		        		imageNameList.add(Integer.parseInt(pageName));
		         }
		        
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected; without one it
	 * returns false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	

	/**
	 * Backs the indexable list with one of the two ParaNew lists. It shares sectionItems with the
	 * activity for fast-scroll sections.
	 */
	public class ParaListAdapter extends BaseAdapter implements SectionIndexer {

		private LayoutInflater mInflater;
		ArrayList<ParaNew> paraListBaseAdapter = new ArrayList<ParaNew>();

		public ParaListAdapter(ArrayList<ParaNew> paraListAdapter) {
		
			// The list is kept by reference, not copied, so it reflects later changes to the
			// activity's list.
			this.paraListBaseAdapter = paraListAdapter;
			
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return paraListBaseAdapter.size();
		}

		@Override
		public Object getItem(int index) {

			return paraListBaseAdapter.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses the position instead.
			return 0;
		}

		class ViewHolder {
			TextView nameViewAr;
			TextView nameViewEng;
			TextView range;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			try {

				ViewHolder holder;
				ParaNew aParaNew 	= (ParaNew) this.getItem(position);
				
				// For a para covering pages 22 to 41 this yields " Pages[22-41]".
				String rangeStr = " Pages["+String.valueOf(aParaNew.getStartIndex()) + "-"+String.valueOf(aParaNew.getEndIndex())+"]";

				// Rows are recycled: a new view is inflated only when none is passed in, and its
				// text views are cached in the tag so later calls skip findViewById.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.para_list_content2, null);
					holder = new ViewHolder();
					holder.nameViewAr = (TextView) convertView.findViewById(R.id.nameViewAr);
					holder.nameViewEng = (TextView) convertView.findViewById(R.id.nameViewEng);
					holder.range = (TextView) convertView.findViewById(R.id.range);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.nameViewAr.setText(aParaNew.getNameAr());
				holder.range.setText(rangeStr);
				holder.nameViewEng.setText(aParaNew.getNameEng());
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			  // Section labels are parsed as numbers and made zero-based when positive: "5" gives
			  // position 4, while "0" stays 0.
			  int selection = Integer.parseInt(sectionItems.get(sectionIndex));
			  if (selection > 0) {
				  selection--;
			  }
			  return selection;
		}

		@Override
		public int getSectionForPosition(int position) {
			  Log.i("DREG", "Selection = " + position);
			  // The position indexes sectionItems directly, so it must be below that list's size
			  // or get throws.
			  return Integer.parseInt(sectionItems.get(position));
		}

		@Override
		public Object[] getSections() {
			// Returns a fresh array of the section strings on each call.
			return sectionItems.toArray(new String[sectionItems.size()]);
		}
	}
	
	public void showToast(String msg){
		Toast customToast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT);
		// The toast sits at the top, pushed down by half the screen height: on a 1920-pixel-high
		// screen the offset is 960.
		customToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, deviceHeight/2);
		customToast.show();
	}
}
