/*
 * Android application object that keeps one static instance and its application context, so the
 * curve code can reach assets, temp files and the current locale through static calls. onCreate
 * stores the instance and context first, then runs the shared setup in initWithContext, then hands
 * this instance to ResourceProvider as its IResourceProvider. The setup also registers a receiver
 * that passes the new language and country to DatabaseHelper whenever the system locale changes.
 * The static helpers dereference the stored instance, so they need onCreate or initWithContext to
 * have run first.
 */
package com.siemens.simaris.curves;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.siemens.simaris.IResourceProvider;
import com.siemens.simaris.ResourceProvider;
import com.siemens.simaris.catalogue.database.DatabaseHelper;
import com.siemens.simaris.curves.construct.ProtectiveDeviceFactory;
import com.siemens.simaris.curves.construct.TrippingCharacteristicBoundsHelper;
import com.siemens.simaris.curves.ui.AndroidColorProvider;
import com.siemens.simaris.curves.ui.model.LineColor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class CurvesApplication extends Application implements IResourceProvider {
	/**
	 * Set by onCreate, or created bare by initWithContext when that runs first; getContext returns
	 * null until then, while getTempFile and getLocale dereference it directly.
	 */
	private static CurvesApplication sSingleton = null;
	private Context mAppContext = null;

	@Override
	public void onCreate() {
		super.onCreate();

		sSingleton = this;
		mAppContext = getApplicationContext();

		// Here sSingleton is already this, so initWithContext only re-stores the context and runs
		// the shared setup.
		initWithContext(sSingleton.mAppContext);

		// Passes this instance, whose getInputStream opens files from the app's assets, to
		// ResourceProvider.
		ResourceProvider.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static Context getContext() {
		return (sSingleton != null) ? (sSingleton.mAppContext) : (null);
	}

	public static void initWithContext(final Context context) {
		// Lets the setup run without onCreate by creating an instance that holds only the given
		// context.
		if (null == sSingleton) {
			sSingleton = new CurvesApplication();
		}
		sSingleton.mAppContext = context;

		// Passing true installs the bounds helper, so tripping characteristics get clipped to its
		// fixed time domain.
		TrippingCharacteristicBoundsHelper.init(true);
		LineColor.setColorProvider(new AndroidColorProvider(context
				.getResources()));

		ProtectiveDeviceFactory.init(true ,
				false );

		// Each locale change reads the language and country again through getLocale, so the
		// database follows the current configuration.
		BroadcastReceiver br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				DatabaseHelper.changeCountryLang(getLangID(),getCountryID());
			}
		};

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);

		// A new receiver is registered on every call, so calling this more than once registers
		// more than one.
		sSingleton.registerReceiver(br, intentFilter);
	}

	/**
	 * Creates a file named with the prefix "curves" and the given suffix in the app's files
	 * directory; returns null when creation fails.
	 */
	public static File getTempFile(final String fileSuffix) {
		File tempFile = null;
		try {
			tempFile = File.createTempFile("curves", fileSuffix, sSingleton.mAppContext
					.getFilesDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempFile;
	}

	@Override
	public InputStream getInputStream(String filename) {
		InputStream inputStream = null;
		try {
			inputStream = this.mAppContext.getAssets().open(filename);
		} catch (IOException e) {
		}
		return inputStream;
	}

	public static String getLangID() {
		return getLocale().getLanguage();
	}

	public static String getCountryID() {
		return getLocale().getCountry();
	}

	private static Locale getLocale() {
		final Resources resources = sSingleton.mAppContext.getResources();
		final Configuration configuration = resources.getConfiguration();
		// From API 24 the first entry of the locale list is taken; older versions use the single
		// locale field.
		if (Build.VERSION.SDK_INT >= 24) {
			return configuration.getLocales().get(0);
		} else {
			@SuppressWarnings("deprecation")
			Locale locale = configuration.locale;
			return locale;
		}
	}
}
