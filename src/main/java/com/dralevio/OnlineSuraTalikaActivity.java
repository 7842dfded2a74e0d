/*
 * Shows a sura list that can switch between every sura ("online") and the suras whose pages exist
 * as image files in a folder ("offline"). On resume, while either list is empty, the sura and page
 * lists are cleared, the database is prepared and setItems runs. setItems reads names and start
 * pages from an asset JSON, derives each end page from the next entry's start, matches page
 * numbers parsed from file names against those ranges, and pairs each sura with text rows from the
 * database. Network state picks the first list shown, and the two buttons swap adapters later.
 * Tapping a row stores its page range in static fields and finishes the activity.
 */
package com.dralevio;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.db.DataBaseHelper;
import com.db.DatabaseAccessor;
import com.melvolio.quran.audio.R;
import com.utils.Utils;
import com.woozzu.android.widget.IndexableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SdCardPath") public class OnlineSuraTalikaActivity extends Activity {

	private TextView titleView;

	private IndexableListView suraListView;

	private ArrayList<String> sectionItems;
	private ArrayList<Sura> suraItems;
	private List<String[]> suraItemsArabic;
	private SuraListAdapter suraAdapter;
	/**
	 * These are static, so their values stay readable after finish; init resets
	 * isfromOnlinesuratalika to false and only a row tap sets it true.
	 */
	public static boolean isActivityActive=false,isfromOnlinesuratalika=false;
	private Context context;
	ArrayList<Integer> imageNameList;
	/**
	 * onlineSuraList holds every JSON entry in file order; offlineSuraList is its subset with at
	 * least one page image on storage.
	 */
	ArrayList<SuraNew> onlineSuraList,offlineSuraList;
	ArrayList<String> imageNameListString;
	ImageView onlineImageView,offlineImageView,otherAppImageView;
	
	
	int deviceHeight;
	
	private Typeface font;
	
	/**
	 * Texts for the online list, one entry per database row, shown by position next to
	 * onlineSuraList.
	 */
	ArrayList<String> alistArabicString= new ArrayList<String>();
	ArrayList<String> alistBanglaString= new ArrayList<String>();
	ArrayList<String> alistBanglaMeaningString= new ArrayList<String>();
	
	
	/**
	 * Texts for the offline list, added in offlineSuraList order, so index x here belongs to
	 * offlineSuraList entry x.
	 */
	ArrayList<String> offLinealistArabicString= new ArrayList<String>();
	ArrayList<String> offLinealistBanglaString= new ArrayList<String>();
	ArrayList<String> offLinealistBanglaMeaningString= new ArrayList<String>();


	
	

	
	String root = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.toString();
	/**
	 * Folder that readSdcardFile scans for page images.
	 */
	String path = root + "/"+HafiziActivity.appFolder;
	
	int startIndex,endIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sura_talika3);
		init();
		
		
		
		
		
	}
	
	
	/**
	 * Wires views and click handlers only; data loading waits for onResume.
	 */
	@SuppressLint("NewApi") private void init() {
		
		context=OnlineSuraTalikaActivity.this;
		font   = Typeface.createFromAsset(getAssets(), "fonts/DroidNaskhRegular.ttf");
		context=this;
		isfromOnlinesuratalika=false;
		
		
		WindowManager w = getWindowManager();
		 Display d = w.getDefaultDisplay();
		 Point p = new Point();
		 d.getSize(p);
		 
		 // Full display height; showToast uses half of it as the offset from the top.
		 deviceHeight=p.y;
		 
		
		imageNameList=new ArrayList<Integer>();
		onlineSuraList=new ArrayList<SuraNew>();
		offlineSuraList=new ArrayList<SuraNew>();
		imageNameListString=new ArrayList<String>();
		
		suraItems = new ArrayList<Sura>();
		suraListView = (IndexableListView) findViewById(R.id.suraListView);

		titleView = (TextView) findViewById(R.id.titleView);
		otherAppImageView = (ImageView) findViewById(R.id.link_other_app);
		 onlineImageView  = (ImageView) findViewById(R.id.online_button);
		 offlineImageView = (ImageView) findViewById(R.id.offline_button);
		
		
		onlineImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				// Each tap builds a new adapter over the full lists and marks the online button
				// selected.
				suraAdapter = new SuraListAdapter(onlineSuraList,alistArabicString,alistBanglaString,alistBanglaMeaningString);
				
				offlineImageView.setImageResource(R.drawable.offline_non_selected);
                onlineImageView.setImageResource(R.drawable.online_selected);
                suraListView.setAdapter(suraAdapter);
				
			}
		});
		offlineImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The offline tab is switched to only when at least one sura has a page image;
				// otherwise the current list stays and a toast is shown.
				if(offlineSuraList.size()>0){
					
				
                offlineImageView.setImageResource(R.drawable.offline_selected);
                onlineImageView.setImageResource(R.drawable.online_non_selected);
				
				suraAdapter = new SuraListAdapter(offlineSuraList,offLinealistArabicString,offLinealistBanglaString,offLinealistBanglaMeaningString);
				
				suraListView.setAdapter(suraAdapter);}else{
					showToast("no image in sd card");
				}
				
			}
		});
		
		otherAppImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		// When Constants.isArabicFontSupported is set, text is shown as is in the system font;
		// otherwise it goes through ArabicFarsiUrduGlyphUtils.formatToDisplay and uses the asset
		// font.
		if(Constants.isArabicFontSupported){
			
			titleView.setText("Sura List");
			// A null family keeps the system font.
			titleView.setTypeface(null, Typeface.BOLD);
			
		}else {
			titleView.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay("Sura List"));
			titleView.setTypeface(font, Typeface.BOLD);
			
		} 
		

		suraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// suraAdapter is whichever list is showing, so the position maps into that list.
				SuraNew aSuraNew = (SuraNew) suraAdapter.getItem(position);
				
				Constants.suraIndex = aSuraNew.getStartIndex();
				Constants.suraendIndex = aSuraNew.getEndIndex();
				// Worked: start page 1 gives (613 - 1) - 2 = 610; start page 50 gives 561.
				HafiziActivity.currentposition = (613 - aSuraNew.getStartIndex()) -2;
				isfromOnlinesuratalika = true;

				OnlineSuraTalikaActivity.this.finish();
			}
		});
	
	}
	
	
	
	
	
	
	public void onResume() {
		super.onResume();
		// Reloads only while a list is empty, so returning with both lists filled keeps the data;
		// with no page images the offline list stays empty and every resume loads again.
		if(onlineSuraList.size()==0 || offlineSuraList.size()==0){
		imageNameList.clear();
		onlineSuraList.clear();
		offlineSuraList.clear();
		imageNameListString.clear();
		suraItems.clear();
		
		// Database setup errors are only printed; loading still runs afterwards.
		try {
			DataBaseHelper.manageDatabase(this);
			DatabaseAccessor.initDB(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadSuraList();}

	}

	public void onPause() {
		super.onPause();

		isActivityActive = false;
		System.out.println("json activity deactive");
		
	}
	
	
	
	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		return;
	}

	/**
	 * An exception escaping setItems is printed, leaving the lists filled as far as they got.
	 */
	private void loadSuraList() {
		

		try {
			setItems();
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	

	/**
	 * Order matters here: the JSON pass must finish before page matching, and suraItemsArabic must
	 * be loaded before either text list is built.
	 */
	private void setItems() {
		// Sura ids count from 1 in JSON order, so the nth entry gets id n, later matched against
		// database column 0.
		int id=1;
		
		try {

			byte[] data = Utils.getAssetsFileData(context, "sura_list.json");

			JSONArray ja = new JSONArray(new String(data));

			// j runs one entry ahead of i, so each sura ends one page before the next sura starts.
			// With starts 1 and 4, the first sura covers 1–3.
			int j=1;
			for (int i = 0; i < ja.length(); i++) {

				JSONObject jo = ja.getJSONObject(i);
				SuraNew aSuraNew = new SuraNew();

				
				// Indexes 0, 1 and 2 of the "string" array are stored as nameEng, meaningEng and
				// arabic, and "integer" as the start page.
				String nameEng= jo.getJSONArray("string").getString(0);
				String meaningEng = jo.getJSONArray("string").getString(1);
				String arabic = jo.getJSONArray("string").getString(2);
				int  startIndex=jo.getInt("integer");
				
				
				aSuraNew.setArabic(arabic);
				aSuraNew.setMeaningEng(meaningEng);
				aSuraNew.setNameEng(nameEng);
	            aSuraNew.setStartIndex(startIndex);
	            aSuraNew.setSuraId(id);
	            id++;
				
				
				
				// End pages are inclusive, which the range test in the match loop relies on.
				if(j<ja.length()){
					JSONObject nextJo=  ja.getJSONObject(j);
					int  endIndex=nextJo.getInt("integer");
					aSuraNew.setEndIndex(endIndex-1);
				}else {
					// The last sura ends on the last page, 612.
					aSuraNew.setEndIndex(612);
				}

				
				j++;
				
				onlineSuraList.add(aSuraNew);
				suraItems
				.add(new Sura(nameEng, meaningEng, arabic,startIndex));
			}

			// Each row is a String array whose column 0 is the sura id as text and whose columns 1
			// to 3 feed the three text lists.
			suraItemsArabic = DatabaseAccessor.getSuras();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Fills imageNameList before the match loop reads it.
		readSdcardFile();
		 boolean networkAvailable=isNetworkAvailable();
		
		
		
		// A sura goes offline if any parsed page number lies inside its range: a file page_5.jpg
		// with ranges 1–3 and 4–7 adds only the second sura. The inner loop keeps scanning after a
		// match, yet each sura is added at most once.
		for (int i = 0; i < onlineSuraList.size(); i++) {
		    SuraNew aSuraNew = onlineSuraList.get(i);
		    System.out.println("compare Sura first start "+aSuraNew.getStartIndex()+" last index "+aSuraNew.getEndIndex());
		    
		    boolean ImageExist=false;
		    for (int j = 0; j < imageNameList.size(); j++) {
		    	int pageId=imageNameList.get(j);
		    	System.out.println("compare page id "+pageId);
			    	if(pageId>=aSuraNew.getStartIndex()&&pageId<=aSuraNew.getEndIndex()){
			    		System.out.println("compare sura name "+aSuraNew.getNameEng());
			    		ImageExist=true;
			    	}
			    	
			 }
		    
		  if(ImageExist){
			  offlineSuraList.add(aSuraNew);  
		  }  
		  
	
		}
		
		
		// For each offline sura, the first database row with a matching id supplies its three
		// texts; the text lists stay aligned with offlineSuraList only if every offline id has a
		// row.
		for (int x = 0; x < offlineSuraList.size(); x++) {			
			int suraId=offlineSuraList.get(x).getSuraId();
			for(int y=0;y<suraItemsArabic.size();y++) {
				
				if(suraItemsArabic.get(y)[0].equals(String.valueOf(suraId))){
					System.out.println("sura id in arabic "+suraId);
					offLinealistArabicString.add(suraItemsArabic.get(y)[1]);
					offLinealistBanglaString.add(suraItemsArabic.get(y)[2]);
					offLinealistBanglaMeaningString.add(suraItemsArabic.get(y)[3]);
					break;
				}				
			}	
		}
		
		// All rows are copied in database order, so row y's texts appear at online position y; the
		// rows must follow the JSON order.
		for(int y=0;y<suraItemsArabic.size();y++) {
			alistArabicString.add(suraItemsArabic.get(y)[1]);
			alistBanglaString.add(suraItemsArabic.get(y)[2]);
			alistBanglaMeaningString.add(suraItemsArabic.get(y)[3]);
		}
		
		
		
	    // With a connection the full list starts selected; without one the offline list is shown
	    // even if it is empty.
	    if(networkAvailable){
		
				
		
		// Section labels come from Utils.getSelections, sized by the sura count, and feed the
		// adapter's SectionIndexer.
		sectionItems = Utils.getSelections(suraItems.size());

		suraAdapter = new SuraListAdapter(onlineSuraList,alistArabicString,alistBanglaString,alistBanglaMeaningString);
		
		offlineImageView.setImageResource(R.drawable.offline_non_selected);
        onlineImageView.setImageResource(R.drawable.online_selected);
		suraListView.setAdapter(suraAdapter);}
	    
	    else{
	    	
	    	
	    	
	    	
	    	offlineImageView.setImageResource(R.drawable.offline_selected);
            onlineImageView.setImageResource(R.drawable.online_non_selected);
	    		

				
				sectionItems = Utils.getSelections(suraItems.size());
				suraAdapter = new SuraListAdapter(offlineSuraList,offLinealistArabicString,offLinealistBanglaString,offLinealistBanglaMeaningString);
				suraListView.setAdapter(suraAdapter);
			
				
				
	    	
	    }
			
			   
		}
		
	
	
	
	
	/**
	 * Reads page numbers from image file names by dropping every non-digit: "page_12.jpg" gives
	 * 12. A name without digits is skipped. A missing folder throws here, and no page is read.
	 */
	public void readSdcardFile(){
			 
		System.out.println("Found read file called ");
		
		
		
		try {
			
			
			 File folder = new File(path);
			 File[] files = folder.listFiles();
			  
			  for(int j=0;j<files.length;j++)
			  {
				  String str = files[j].getName(); 
				  imageNameListString.add(str);
				  // keep only the page number digits of the file name; a name with none is skipped
				  str=str.replaceAll("\\D+","");
				 
				  
				  if (!str.isEmpty())
					  imageNameList.add(Integer.parseInt(str));
				  
			  }
			  
		
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		
				

		
		
	}
	/**
	 * Only a connected active network counts; no active network returns false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

            
	/**
	 * Places the toast at top center, pushed down by half the display height.
	 */
	public void showToast(String msg){
        
		Toast toast = Toast.makeText(getBaseContext(),msg,Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, deviceHeight/2);
         toast.show();
	
	}
	
	/**
	 * Shows one SuraNew list with three parallel text lists read at the same position; the
	 * constructor keeps the caller's lists rather than copies, and sections come from the
	 * activity's sectionItems.
	 */
	public class SuraListAdapter extends BaseAdapter implements SectionIndexer {

		private LayoutInflater mInflater;
		ArrayList<SuraNew> suraListBaseAdapters= new ArrayList<SuraNew>();
		
		ArrayList<String> alistArabicString= new ArrayList<String>();
		ArrayList<String> alistBanglaString= new ArrayList<String>();
		ArrayList<String> alistBanglaMeaningString= new ArrayList<String>();

		
		
		public SuraListAdapter(ArrayList<SuraNew> suraListBaseAdapters,ArrayList<String> alistArabicString,ArrayList<String> alistBanglaString
				,ArrayList<String> alistBanglaMeaningString) {

			this.suraListBaseAdapters = suraListBaseAdapters;
			this.alistArabicString    = alistArabicString;
			this.alistBanglaString    = alistBanglaString;
			this.alistBanglaMeaningString = alistBanglaMeaningString;

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return suraListBaseAdapters.size();
		}

		@Override
		public Object getItem(int arg0) {
			return suraListBaseAdapters.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {

			 
			
			// An error such as a text list shorter than the sura list is printed, and the row
			// keeps whatever was already set.
			try {
				
				
				
				ViewHolder holder;

				// Recycled rows reuse the ViewHolder stored in their tag, skipping the
				// findViewById calls.
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					convertView = mInflater.inflate(R.layout.sura_list_content_2, null);
					holder = new ViewHolder();

					holder.mainContainer = convertView
							.findViewById(R.id.main_container);

					holder.suraIndex = (TextView) convertView
							.findViewById(R.id.view_sura_index);
					holder.suraNameAra = (TextView) convertView
							.findViewById(R.id.view_sura_name_ara);
					holder.suraNameEng = (TextView) convertView
							.findViewById(R.id.view_sura_name_bng);
					holder.suraNameMeaningEng = (TextView) convertView
							.findViewById(R.id.view_meaning);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				
				
				// Numbering follows row position: position 0 shows "01.", position 11 shows "12.";
				// in the offline list this is not the sura id.
				holder.suraIndex.setText(String.format("%02d.", position + 1));

					
				if(Constants.isArabicFontSupported){
					holder.suraNameMeaningEng.setText(alistBanglaMeaningString.get(position));
					holder.suraNameEng.setText(alistBanglaString.get(position));
					holder.suraNameEng.setTypeface(null, Typeface.BOLD);
					
				}else{
					
					System.out.println("not support "+(alistBanglaString.get(position)));
					holder.suraNameEng.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(alistBanglaString.get(position)));
					holder.suraNameEng.setTypeface(font, Typeface.BOLD);
					holder.suraNameMeaningEng.setText(ArabicFarsiUrduGlyphUtils.formatToDisplay(alistBanglaMeaningString.get(position)));
					holder.suraNameMeaningEng.setTypeface(font);
					
				}
			
			
				
				// The Arabic name is set but hidden; only the other two texts are visible.
				holder.suraNameAra.setText(alistArabicString.get(position));
				holder.suraNameAra.setVisibility(View.GONE);
				holder.suraNameEng.setVisibility(View.VISIBLE);
				holder.suraNameMeaningEng.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// Section labels are parsed as numbers and made zero-based: label "10" gives position
			// 9, while "0" stays 0.
			int selection = Integer.parseInt(sectionItems.get(sectionIndex));

			if (selection > 0)
				selection--;

			return selection;
		}

		@Override
		public int getSectionForPosition(int position) {
			Log.i("DREG", "Selection = " + position);

			// Reads sectionItems at the given position and parses that label as a number.
			return Integer.parseInt(sectionItems.get(position));
		}
		

		@Override
		public Object[] getSections() {
			return sectionItems
					.toArray(new String[sectionItems.size()]);
		}

		class ViewHolder {
			View mainContainer;
			TextView suraIndex;
			TextView suraNameEng, suraNameMeaningEng;
			TextView suraNameAra;
			
		}
	}

	
	
	
	
	/**
	 * One built per JSON entry into suraItems, whose size sets how many section labels are made.
	 */
	class Sura {
		String nameEng;
		String meaningEng;
		String arabic;
		int startIndex; 

		public Sura(String nameEng, String meaningEng, String arabic,int startIndex) {
			this.nameEng = nameEng;
			this.meaningEng = meaningEng;
			this.arabic = arabic;
			this.startIndex=startIndex; 
		}
	}
	
	

}
