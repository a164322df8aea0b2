package com.siemens.imc.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A basic application splash layout.
 * This activity accepts a set of configuration parameters in the manifest file.
 */
public class SplashActivity extends Activity {
	
	//=========================================================================================
	// Configuration options
	//-----------------------------------------------------------------------------------------
	
	// Log tag used for all log entries
	public static final String LogTag = "com.siemens.imc.ui";
	
	// Configuration option for background color of the splash screen
	public static final String MetaDataIDAppBgColor = LogTag + ".splash.bgcolor";
	
	// Configuration option for the application main class of to be selected
	public static final String MetaDataNameNextActivity = LogTag + ".splash.next";
	
	// Configuration option for the application title.
	// If this is not assigned and available the following attribute will be used.
	public static final String MetaDataNameResourceID = LogTag + ".splash.appTitle.resourceID";
	
	// Configuration option for the application title if the Resource ID of the string is not available
	public static final String MetaDataNameAppTitle   = LogTag + ".splash.appTitle";
	
	// Configuration option to assign an image as the background of the splash screen
	public static final String MetaDataIDAppBgImageID = LogTag + ".splash.bgimageid";
	
	// Configuration option for the application subtitle.
	// If this is not assigned and available the following attribute will be used.
	public static final String MetaDataSubtitleResourceID = LogTag + ".splash.appSubtitle.resourceID";
	
	// Configuration option for the application subtitle if the Resource ID of the string is not available
	public static final String MetaDataNameAppSubtitle   = LogTag + ".splash.appSubtitle";
	
	// Configuration option for delay in milisecond from displaying this activity until switching 
	// to main activity
	public static final String MetaDataNameDelay      = LogTag + ".splash.delay";
	
	//=========================================================================================
	// Instance Properties and Logic
	//-----------------------------------------------------------------------------------------
	
	/** Delay in milliseconds to wait after this activity has been
	 * created until the next activity is actually started. */
	private int mHideDelayMillis = 4000; // 4s
	
	/** Name of application main activity class (required as parameter) for following this splash screen. */
	private String mAppMainClassName = null;
	
	/** Main application title text. Following is the main application subtitle. */ 
	private String mAppTitle = null;
	
	/** Secondary application title text. This is the subtitle presented at the second row of the splash screen because the text may be longer. */ 
	private String mAppSubtitle = null;
	
	/** Application background image ID */
	private int mAppBgImageId = 0;
	
	/** Application background color */
	private int mAppBgColor = 0;
	
	/** Runnable that starts the next activity */
	private Runnable mPostRunnable;
	
	/** Handler that runs the starting of the next activity */
	private Handler mPostHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// configure the splash parameters
		this.configureSplashActivity();
		
		// The content view must be set before any findViewById below. Configuration is read first
		// because it decides what is applied to the views.
		setContentView(R.layout.activity_splash);

		// configure background image if set
		if(mAppBgImageId!=0)
			findViewById(R.id.bglayout).setBackgroundResource(mAppBgImageId);
		
		// configure background color
		if (mAppBgColor == 0)
			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundResource(R.color.app_secondary_bg_color);
		else
			((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundResource(mAppBgColor);
		
		//---------------------------
		// resize components according to size/orientation and size of screen
		DisplayMetrics metrics = new DisplayMetrics();
		// All sizes below are fractions of these pixel dimensions, so they follow the current
		// orientation.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ImageView img = (ImageView) findViewById(R.id.splashlogo);
		LinearLayout layout = (LinearLayout) findViewById(R.id.splashTitleLayout);
		TextView tv = (TextView) findViewById(R.id.splashTitle);
		TextView tv2 = (TextView) findViewById(R.id.splashSubtitle);

		// bLargeScreen below is true for large and xlarge screens. Those branches use a title
		// container of fractional width at the lower right instead of one spanning the width.
		int screenSize = getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		//  Set boolean if it is big screen (XLarge or Large) 
		boolean bLargeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? true : false;
		
		// Check if the device is in portrait mode
		boolean portraitMode = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? true : false;

		RelativeLayout.LayoutParams layoutParams;
		RelativeLayout.LayoutParams layoutParams_layout;
		if (portraitMode)
		{
			if (bLargeScreen)
			{
				// Size the logo relative to the screen width, keeping its aspect ratio
				int logoWidth = (int) (metrics.widthPixels * 0.249);
				// The height is 0.423 of the width, holding the logo's aspect ratio. Example:
				// widthPixels 1600 gives a 398 x 168 logo.
				layoutParams = new RelativeLayout.LayoutParams(logoWidth, (int) (logoWidth * 0.423));
				layoutParams.setMargins((int) (metrics.widthPixels * 0.082), (int) (metrics.heightPixels * 0.062), 0, 0);

				// The title container is sized relative to the screen width
				int marginX = (int) (metrics.widthPixels * 0.082);
				int containerWidth = (int) (metrics.widthPixels * 0.493);
				// The container keeps a width to height ratio of 2.94. Example: widthPixels 1600
				// gives containerWidth 788 (1600 * 0.493) and containerHeight 268.
				int containerHeight = (int) (containerWidth / 2.94);

				// Place the title container at the lower right edge of the screen,
				// above a vertical margin
				layoutParams_layout= new RelativeLayout.LayoutParams(containerWidth, containerHeight);
				int bottomPos = (int) (metrics.heightPixels * 0.06);
				// The top margin puts the container's bottom edge bottomPos above the screen
				// bottom. Example: heightPixels 2560 gives bottomPos 153 and topPos 2560 - 153 -
				// 268 = 2139.
				int topPos = (metrics.heightPixels) - bottomPos - containerHeight;
				// The left margin right-aligns the container, leaving marginX at the right.
				// Example: 1600 - 788 - 131 = 681.
				layoutParams_layout.setMargins(metrics.widthPixels - containerWidth - marginX, topPos, marginX, bottomPos);
				
				// Set the title text size in function of the title container height
				int coeff = (int) ((containerHeight / 6) / Resources.getSystem().getDisplayMetrics().density);
				// setTextSize takes sp, so the container height in pixels is divided by six and by
				// the density. Example: 268 px gives 268 / 6 = 44 by integer division, which is 22
				// at density 2.0, so the title is 44 sp and the subtitle 22 sp.
				tv.setTextSize(2 * coeff);
				tv2.setTextSize(coeff);
			}
			else
			{
				// Size the logo relative to the screen width, keeping its aspect ratio
				int logoWidth = (int) (metrics.widthPixels * 0.44);
				layoutParams = new RelativeLayout.LayoutParams(logoWidth, (int) (logoWidth * 0.423));
				layoutParams.setMargins((int) (metrics.widthPixels * 0.107), (int) (metrics.heightPixels * 0.06), 0, 0);

				// The title container fills the width between the horizontal margins
				int marginX = (int) (metrics.widthPixels * 0.107);
				// Two margins are subtracted because the container spans the width. Example:
				// widthPixels 1080 gives marginX 115 and (1080 - 230) / 2.94 = 289.
				int containerHeight = (int) ((metrics.widthPixels - marginX*2) / 2.94);

				// Place the title container at the lower edge of the screen,
				// above a vertical margin
				layoutParams_layout= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
				int bottomPos = (int) (metrics.heightPixels * 0.06);
				int topPos = (metrics.heightPixels) - bottomPos - containerHeight;
				layoutParams_layout.setMargins(marginX, topPos, marginX, bottomPos);
				
				// Set the title text size in function of the title container height
				int coeff = (int) ((containerHeight / 6) / Resources.getSystem().getDisplayMetrics().density);
				tv.setTextSize(2 * coeff);
				tv2.setTextSize(coeff);
			}
		}
		else
		{
			if (bLargeScreen)
			{
				// Size the logo relative to the screen width, keeping its aspect ratio
				int logoWidth = (int) (metrics.widthPixels * 0.188);
				layoutParams = new RelativeLayout.LayoutParams(logoWidth, (int) (logoWidth * 0.423));
				layoutParams.setMargins((int) (metrics.widthPixels * 0.062), (int) (metrics.heightPixels * 0.082), 0, 0);

				// The title container is sized relative to the screen width
				int marginX = (int) (metrics.widthPixels * 0.062);
				int containerWidth = (int) (metrics.widthPixels * 0.44);
				int containerHeight = (int) (containerWidth / 2.94);

				// Place the title container at the lower right edge of the screen,
				// above a vertical margin
				layoutParams_layout= new RelativeLayout.LayoutParams(containerWidth, containerHeight);
				int bottomPos = (int) (metrics.heightPixels * 0.082);
				int topPos = (metrics.heightPixels) - bottomPos - containerHeight;
				layoutParams_layout.setMargins(metrics.widthPixels - containerWidth - marginX, topPos, marginX, bottomPos);
				
				// Set the title text size in function of the title container height
				int coeff = (int) ((containerHeight / 6) / Resources.getSystem().getDisplayMetrics().density);
				tv.setTextSize(2 * coeff);
				tv2.setTextSize(coeff);
			}
			else
			{
				// Size the logo relative to the screen width, keeping its aspect ratio
				int logoWidth = (int) (metrics.widthPixels * (0.248));
				layoutParams = new RelativeLayout.LayoutParams(logoWidth, (int) (logoWidth * 0.423));
				layoutParams.setMargins((int) (metrics.widthPixels * 0.06), (int) (metrics.heightPixels * 0.107), 0, 0);

				// The title container height is derived from a fixed width of 590px
				int containerHeight = (int) (590 / 2.94);
				// The height is 590 / 2.94 = 200 px on every screen, so the text size in this
				// branch depends only on density.
				int marginX = (int) (metrics.widthPixels * 0.06);

				// Place the title container at the lower edge of the screen,
				// above a vertical margin
				layoutParams_layout= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
				int bottomPos = (int) (metrics.heightPixels * 0.107);
				int topPos = (metrics.heightPixels) - bottomPos - containerHeight;
				// The left margin assumes a 590 px wide container and leaves marginX on the right.
				// Example: widthPixels 1920 gives marginX 115 and a left margin of 1920 - 590 -
				// 115 = 1215.
				layoutParams_layout.setMargins(metrics.widthPixels - 590 - marginX, topPos, marginX, bottomPos);
				
				// Set the title text size in function of the title container height
				int coeff = (int) ((containerHeight / 6) / Resources.getSystem().getDisplayMetrics().density);
				tv.setTextSize(2 * coeff);
				tv2.setTextSize(coeff);
			}
		}
		
		// Set the layoutParams for the logo and the title
		img.setLayoutParams(layoutParams);
		// RelativeLayout.LayoutParams take effect only if the logo and the title container are
		// children of a RelativeLayout.
		layout.setLayoutParams(layoutParams_layout);
		
		// Set the padding of the title and subtitle of the splash screen
		int paddingFromLeft = (int) (metrics.widthPixels * (0.03)); 
		// Both lines get a left padding of 3% of the screen width.
		tv.setPadding(paddingFromLeft, 0, 0, 0);
		tv2.setPadding(paddingFromLeft, 0, 0, 0);
		
		// Notify the app title and subtitle
		if (mAppTitle == null)
		{
			((LinearLayout) findViewById(R.id.splashTitle).getParent()).removeView(findViewById(R.id.splashTitle));
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.splashTitle);
			textView.setText(mAppTitle);
		}
		
		// A null title or subtitle removes its view instead of leaving an empty line in the title
		// container.
		if (mAppSubtitle == null)
		{
			((LinearLayout) findViewById(R.id.splashSubtitle).getParent()).removeView(findViewById(R.id.splashSubtitle));
		}
		else
		{
			TextView textView2 = (TextView) findViewById(R.id.splashSubtitle);
			textView2.setText(mAppSubtitle);
		}

		// Fix the typefaces for the title and the subtitle (if they are available)
		Typeface tfTitle = null;
		try
		{
			// createFromAsset throws when the asset is missing. Catching it leaves tfTitle null,
			// so the layout's own typeface stays.
			tfTitle = Typeface.createFromAsset(getAssets(), "fonts/sisla06.ttf");	
		}
		catch (Exception e)
		{
			System.err.println("Font sisla06.ttf not includes, please add it to assets/fonts");
		} 
		if (tfTitle != null) // if it is, change the font set in the layout
		{
			FontModifier.setFont(findViewById(R.id.splashTitle), tfTitle);
		}
		
		Typeface tfSubTitle = null;
		try
		{
			tfSubTitle = Typeface.createFromAsset(getAssets(), "fonts/sisan03_0.ttf");	
		}
		catch (Exception e)
		{
			System.err.println("Font sisan03_0.ttf not includes, please add it to assets/fonts");
		}

		if (tfSubTitle != null)
		{
			FontModifier.setFont(findViewById(R.id.splashSubtitle), tfSubTitle);
		}
		//--------------------------------------------
		// Trigger switch to next activity
		mPostHandler = new Handler();
		mPostRunnable = new Runnable() {
			@Override
			public void run() {
				// Finishing first keeps the splash off the back stack. finish only schedules
				// teardown, so the startActivity call that follows still runs from this instance.
				SplashActivity.this.finish();
				startNextActivity();
			}
		};
		mPostHandler.postDelayed(mPostRunnable, mHideDelayMillis);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending switch when the splash is destroyed before the delay ends, so leaving
		// early does not still launch the next activity.
		mPostHandler.removeCallbacks(mPostRunnable);
	}
	
	private void configureSplashActivity()
	{
		 // Obtain the class name of the Main-Activty from the metadata
		ComponentName cn=getComponentName();
		try {
			// GET_META_DATA is required. Without it metaData is null and every option keeps its
			// default.
			ActivityInfo info=getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
			
			Bundle aBundle=info.metaData;
			// Without meta-data the splash uses the 4000 ms delay, shows no title or subtitle, and
			// then only closes.
			if(aBundle== null) {
				Log.d(LogTag, "No Splash-Activity meta-data available.");
			} else {
				mAppMainClassName=aBundle.getString(MetaDataNameNextActivity);
				if(mAppMainClassName==null) {
					Log.w(LogTag, "Meta-data attribute "+MetaDataNameNextActivity+" is not available.");
				} else {
					Log.d(LogTag, "Splash activity follower is set to "+mAppMainClassName);
				}
				
				// Keeps the 4000 ms default when the key is absent or holds a non-integer value.
				mHideDelayMillis = aBundle.getInt(MetaDataNameDelay, mHideDelayMillis);
				Log.d(LogTag, "SplashScreen delay is set to "+mHideDelayMillis);

				// Get the title from the associated resource ID (preferred way), if it is
				// not available, get the String directly from the manifest 
				int resourceId = aBundle.getInt(MetaDataNameResourceID, -1);
				if(resourceId != -1) {
					mAppTitle = getResources().getString(resourceId);
				} else {
					mAppTitle = aBundle.getString(MetaDataNameAppTitle);
				}
				Log.d(LogTag, "SplashScreen title is set to "+mAppTitle);

				// Get the subtitle from the associated resource ID (preferred way), if it is
				// not available, get the String directly from the manifest 
				int resourceId2 = aBundle.getInt(MetaDataSubtitleResourceID, -1);
				if(resourceId2 != -1) {
					mAppSubtitle = getResources().getString(resourceId2);
				} else {
					mAppSubtitle = aBundle.getString(MetaDataNameAppSubtitle);
				}
				Log.d(LogTag, "SplashScreen subtitle is set to "+mAppSubtitle);
				
				// Get the app background color
				mAppBgColor = aBundle.getInt(MetaDataIDAppBgColor);
				Log.d(LogTag, "SplashScreen background color is set to "+mAppBgColor);
			
				mAppBgImageId=aBundle.getInt(MetaDataIDAppBgImageID,0);
				Log.d(LogTag, "SplashScreen background image ID is set to "+mAppBgImageId);
			}
			
		} catch (NameNotFoundException e) {
			Log.e(LogTag,"Cannot load Splash Screen Activity Information!",e);
		}
		
	}
	
	/**
	 * The class name is only known at run time, so Class stays raw.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void startNextActivity() {
		if(mAppMainClassName != null)
		{
			try {
				// This needs the fully qualified class name. The class must also be an activity
				// declared in the manifest, since an ActivityNotFoundException from startActivity
				// is not caught here.
				Class appMainClass=Class.forName(mAppMainClassName);
	    		Intent appMainActivityIntent=new Intent(this, appMainClass);
	    		startActivity(appMainActivityIntent);
	    		
			} catch (ClassNotFoundException e) {
				Log.e(LogTag,"Cannot access next activity class.",e);
			}			
		}
		else
		{
			Log.v(LogTag,"No following activity configured. Just closing the spash screen.");
		}
	}
}
