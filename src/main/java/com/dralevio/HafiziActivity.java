/*
 * Shows 612 page images in a ViewPager, stored in reverse so that page 1 sits at the last pager
 * index. onCreate first runs customeDialogForHafiziQuestion, which may hand over to another
 * installed package or schedule a download prompt. It then records screen metrics in Constants,
 * configures ImageLoader, and calls storeUrl. storeUrl picks a source for each page: a bundled
 * asset for pages 1–6, a cached file over 10 KB, or otherwise the address from Utils.getImageUrl2.
 * The adapter loads each page asynchronously, keeps its bitmap in hashmapBitmap while the pager
 * holds that page, and writes it to the pictures folder through save_image so later starts can
 * read it from disk. currentposition tracks the selected page for the zoom button and for
 * onResume.
 */
package com.dralevio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melvolio.quran.audio.R;
import com.melvolio.quran.audio.Url;
import com.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class HafiziActivity extends Activity
{
	/**
	 * wallPaperImageView is reassigned in every instantiateItem call, so it points to the last
	 * page view created, which need not be the visible one.
	 */
	ImageView  wallPaperImageView, zoomButton, OtherappsButton;
	String root = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).toString();
	/**
	 * Built from the public pictures directory plus appFolder, giving root + "/.Hafizi". storeUrl,
	 * save_image and dir all read and write page files here.
	 */
	String path=root+"/"+appFolder;
	File dir=new File(path);
	private String url = "";
	/**
	 * Static index into arraylistUrl, which is in reverse page order. The page-change listener
	 * updates it; the zoom button and onResume read it.
	 */
	public static int currentposition = 0;
	/**
	 * Static and replaced in every onCreate. It holds one bitmap per image URI of the pages the
	 * pager holds.
	 */
	public static HashMap<String, Bitmap> hashmapBitmap;

	public static String appFolder = ".Hafizi";
	Url aUrl;
	ArrayList<Url> arraylistUrl;
	/**
	 * Set just before MultiTouch starts: the cached bitmap of the current page, or null when that
	 * page is not held.
	 */
	public static Bitmap zoomBitmap;
	ViewPager aViewpager;
	private ArrayList<String> urlList;
	Context context;
	private Handler handler;
	private Runnable runnable;
	Button suraListButton;
	Button paraListButton;
	ArrayList<Integer> imageNameList;
	ArrayList<String> imageNameListString;
	ArrayList<String> imageNameListSorted;
	Time curentTime = new Time();

	/**
	 * Each pager page is an inflated image layout, and the returned view is the key object for the
	 * page, which is why isViewFromObject compares the view with the object directly.
	 */
	private class ImageSliderPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		/**
		 * Loads are cached on disk and not scaled, decoded as RGB_565, faded in over 300 ms, and
		 * replaced by the loading_failed drawable on an empty URI or a failure.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_failed)
				.showImageOnFail(R.drawable.loading_failed)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageSliderPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Only the pages the pager holds keep their bitmaps.
			hashmapBitmap.remove(arraylistUrl.get(position).getUrlName());
		}

		@Override
		public int getCount() {
			return arraylistUrl.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			wallPaperImageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Page view ids equal pager positions, 0 to 611.
			wallPaperImageView.setId(position);

			ImageLoader.getInstance().displayImage(
					arraylistUrl.get(position).getUrlName(),
					wallPaperImageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							System.out.println("position started called "
									+ position);
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);

							// Keeps the first bitmap stored for a URI; a later load of the same
							// URI doesn't replace it.
							if (!hashmapBitmap.containsKey(imageUri)) {
								hashmapBitmap.put(imageUri, loadedImage);

							}
							// Passing id 0 saves silently; save_image writes only when the page
							// file does not exist yet.
							save_image(imageUri, loadedImage, 0);

						}

					});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * No state is saved or restored, so the pager position comes only from currentposition,
		 * which onCreate and onResume set.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	ImageSliderPagerAdapter aImageSliderPagerAdapter;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_dralevio_2);

		// Runs before any layout setup. If it calls finish(), onCreate does not stop there, so the
		// rest of the setup still runs.
		customeDialogForHafiziQuestion();

		Constants.isArabicFontSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		// Clearing both flags stops the onResume that follows creation from rebuilding the adapter
		// a second time.
		OnlineParaTalikaActivity.isfromParalist = false;
		OnlineSuraTalikaActivity.isfromOnlinesuratalika = false;
		aViewpager = (ViewPager) findViewById(R.id.pager);
		suraListButton = (Button) findViewById(R.id.sura_list);
		paraListButton = (Button) findViewById(R.id.para_list);
		zoomButton = (ImageView) findViewById(R.id.zoomButton);
		OtherappsButton = (ImageView) findViewById(R.id.link_other_app);

		urlList = new ArrayList<String>();

		arraylistUrl = new ArrayList<Url>();
		hashmapBitmap = new HashMap<String, Bitmap>();
		currentposition = 0;
		context = this;

		
		Point size = new Point();
		WindowManager windowManager =  getWindowManager();
		// Newer APIs read the size into a Point; older ones fall back to the Display width and
		// height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			windowManager.getDefaultDisplay().getSize(size);
			int deviceWidth = size.x;
			int deviceheight = size.y;
			Constants.deviceWiedth = deviceWidth;
			Constants.deviceHeight = deviceheight;
			System.out.println("json device width " + deviceWidth);
			System.out.println("json device height " + deviceheight);
		} else {
			Display display =  windowManager.getDefaultDisplay();
			Constants.deviceWiedth = display.getWidth();
			Constants.deviceHeight = display.getHeight();
		}

		float scale = getResources().getDisplayMetrics().density;
		Constants.devicedensity = scale;

		System.out.println("json device density " + scale);

		if (!dir.mkdirs()) {
			dir.mkdirs();
		}

		// ImageLoader must be initialised before any displayImage call, so this comes before
		// setAdapter. Loads run below normal thread priority, keep one size per image in memory,
		// use MD5 names for disk-cache files, and have a 50 MB (52,428,800-byte) disk cache. LIFO
		// order loads the most recently requested pages first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);

		// Must run before the adapter is created, because getCount and instantiateItem read
		// arraylistUrl.
		storeUrl();

		// pages are stored in reverse order, so the last item is the first page
		currentposition = arraylistUrl.size() - 1;
		// With 612 entries, the pager opens at index 611, which is page 1.
		aImageSliderPagerAdapter = new ImageSliderPagerAdapter(context);
		aViewpager.setAdapter(aImageSliderPagerAdapter);
		aViewpager.setCurrentItem(currentposition);

		zoomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bitmap is present only if that page has finished loading and the pager still
				// holds it; otherwise the user sees "Page is not found".
				Url aurl = arraylistUrl.get(currentposition);
				if (hashmapBitmap.containsKey(aurl.getUrlName())) {

					zoomBitmap = hashmapBitmap.get(aurl.getUrlName());

				} else {
					zoomBitmap = null;
				}

				if (zoomBitmap == null) {
					Toast.makeText(context, "Page is not found",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(HafiziActivity.this,
							MultiTouch.class);
					startActivity(intent);
				}

			}
		});

		OtherappsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		suraListButton.setText("Sura list");
		paraListButton.setText("Para list");
		suraListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HafiziActivity.this,
						OnlineSuraTalikaActivity.class);
				startActivity(intent);

			}
		});
		paraListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HafiziActivity.this,
						OnlineParaTalikaActivity.class);
				startActivity(intent);

			}
		});

		// Only selection matters here: it keeps currentposition equal to the visible index.
		aViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentposition = position;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		showToast("You need ablution to touch page of Quran");

	}

	/**
	 * If the other package is installed, this either opens it straight away or asks through
	 * openHafizi. If it is not installed, a counter stored under "dralevio_link" goes up by one on
	 * each start, and the download prompt is scheduled only when the value read is a multiple of
	 * 5. For example, stored values of 0, 5 and 10 schedule the prompt, while 1 to 4 do not.
	 */
	private void customeDialogForHafiziQuestion() {
		PackageManager pm = getPackageManager();
		boolean isInstalled = Utils.isPackageInstalled(
				"com.melvolio.hafeziquran", pm);
		
		// When the package is installed and "open_dralevio" is stored as true, this screen closes
		// and the other app opens without asking.
		if(isInstalled){
			
			boolean isOpened = Utils.getBoolValue(this, "open_dralevio");
			
			if(isOpened){
				finish();
				Utils.openApp(this, "com.melvolio.hafeziquran");
			}
			else{
				openHafizi();
			}
			
		}else{
		// offer the download on every fifth start
		int oldVal = Utils.getInt(this, "dralevio_link");
		if(oldVal % 5 == 0){
			handler = new Handler();
			runnable = new Runnable() {

		        @Override
		        public void run() {
		        	// The prompt is shown only if the activity is not closing; onBackPressed also
		        	// removes the callback.
		        	if(!isFinishing())
		        		showAlert();
		        }
				};
				// The prompt appears 10 seconds after creation.
				handler.postDelayed(runnable, 10000);
			
		}
		
		Log.d("DREG", oldVal+ " val");
		Utils.putInt(this, "dralevio_link", oldVal+1);
		
		
	}
	}

	/**
	 * "Yes" stores open_dralevio as true, so later starts skip this dialog and open the other
	 * package directly. "No" only closes the dialog.
	 */
	private void openHafizi() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 

		// set title
		alertDialogBuilder.setTitle("Dralevio Quran")
		.setIcon(R.drawable.ic_dralevio_quran)
			.setMessage("Hafizi Quran App is installed. Do you want to read from Dralevio Quran App?")
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					Utils.putBoolValue(HafiziActivity.this, "open_dralevio", true);
					finish();
					Utils.openApp(HafiziActivity.this, "com.melvolio.hafeziquran");
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		
	}

	/**
	 * "Yes" passes the other package name to Utils.gotoLink1; "No" only closes the dialog.
	 */
	private void showAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		// set title
		alertDialogBuilder.setTitle("Hafizi Quran")
		.setIcon(R.drawable.ic_dralevio_quran)
			.setMessage("Do you want to Download Offline Hafizi Quran App?")
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					Utils.gotoLink1(HafiziActivity.this, "com.melvolio.hafeziquran");
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}

	/**
	 * After a return from the sura or para list, a fresh adapter rebuilds every page view and
	 * jumps to currentposition.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (OnlineParaTalikaActivity.isfromParalist
				|| OnlineSuraTalikaActivity.isfromOnlinesuratalika) {

			aImageSliderPagerAdapter = new ImageSliderPagerAdapter(context);
			aViewpager.setAdapter(aImageSliderPagerAdapter);
			aViewpager.setCurrentItem(currentposition);
		}
	}

	/**
	 * Back finishes the activity on key-down; returning false leaves every key unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();

		}

		return false;
	}

	public void storeUrl() {

		for (int i = 1; i < 613; i++) {

			String filepath = path + "/" + String.format("qm%d.jpg", i);

		
			boolean fileexists = false;

			// cached pages of 10 KB or less are treated as broken and removed
			File dirCheckImageExists = new File(filepath);
			if (dirCheckImageExists.exists()) {
				// 10 KB is 10240 bytes; a file of exactly 10240 bytes gives 10.0, which is not
				// above 10, so it is deleted.
				double bytes = dirCheckImageExists.length();
				double kilobytes = (bytes / 1024);
				if (kilobytes > 10) {
					fileexists = true;
				} else {
					dirCheckImageExists.delete();

				}

			}

			if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6) {

				String imageName = "assets://dralevio_images/"
						+ String.format("qm%d.jpg", i);
				aUrl = new Url();
				aUrl.setFromAsset(true);
				aUrl.setUrlName(imageName);
				arraylistUrl.add(0, aUrl);

			} else if (fileexists) {
				System.out.println("sd card ontains " + i);
				String imgName = "file://" + filepath;
				aUrl = new Url();
				aUrl.setFromAsset(false);
				aUrl.setUrlName(imgName);
				arraylistUrl.add(0, aUrl);
			} else {
				url = Utils.getImageUrl2(i);
				aUrl = new Url();
				aUrl.setFromAsset(false);
				aUrl.setUrlName(url);
				arraylistUrl.add(0, aUrl);

			}

		}

		for (int i = 1; i <= 5; i++) {
			String imageName = "dralevio_images/" + String.format("qm%d.jpg", i);

			Bitmap bmp = Utils.getBitmapFromAsset(getApplicationContext(),
					imageName);

			save_image(imageName, bmp, 0);
		}

	}

	public void save_image(String filename, Bitmap bmp, int id) {
		try {
			String photo = "mm";
			curentTime.setToNow();

			for (int i = 1; i <= 613; i++) {
				if (filename.contains(String.format("qm%d.jpg", i))) {
					System.out.println("file name contains");
					photo = String.format("qm%d.jpg", i);
					break;
				}
			}

			String filepath = path + "/" + photo;
			File dirCheckImageExists = new File(filepath);

			if (!dirCheckImageExists.exists()) {
				File image = new File(dir, photo);
				boolean success = false;
				FileOutputStream outStream;
				try {

					outStream = new FileOutputStream(image);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.flush();
					outStream.close();
					success = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (id != 0) {
					if (success) {
						showToast("Page saved");

					} else {
						showToast("Error in saving");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Safe to call from any thread because it posts to the UI thread. The toast is placed
	 * deviceHeight / 2 below the top; for example, a height of 1920 gives an offset of 960. If
	 * onCreate has not set the height yet, the offset is 0.
	 */
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {

				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
						Constants.deviceHeight / 2);

				toast.show();

			}
		});
	}
	
	

	/**
	 * The buttons are swapped against their labels: the positive button, labelled "No", only
	 * dismisses, and the negative button, labelled "Yes", finishes the activity. The dialog cannot
	 * be cancelled any other way.
	 */
	private void navigatePrevious() {

		String msg = "Do you want to quit?";
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.app_icon_normal);

		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.setTitle("EXIT");
		alert.show();

	}

	/**
	 * Opens this app's own store details page; any exception is printed and ignored.
	 */
	private void giveRating() {
		try {
			Utils.loadSiteURL(context,
					"market://details?id=" + context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the pending download prompt before closing, so it cannot fire after the activity is
	 * gone.
	 */
	@Override
	public void onBackPressed() {
		if(handler != null && runnable != null)
		handler.removeCallbacks(runnable);
		super.onBackPressed();
		finish();
	}

}
