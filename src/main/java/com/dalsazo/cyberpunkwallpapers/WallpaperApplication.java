/*
 * Application subclass that keeps a static reference to itself, so activities can read SDK_VERSION
 * through getInstance.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.os.Build;

import com.github.droidfu.DroidFuApplication;

public class WallpaperApplication extends DroidFuApplication {
	    static WallpaperApplication singleton;
	
	    static final String CLIENT_ID = "YOUR_CLIENT_ID";
	    static final String CHANNEL_ID = null;
	    static final String COMPANY_NAME = "Sample Studio";

	    static final boolean AD_TEST_ENABLED = false;
	    
		/**
		 * Build.VERSION.SDK is a string, so it is parsed into an int when the instance is made,
		 * e.g. "4" becomes 4.
		 */
		public int SDK_VERSION = Integer.parseInt(Build.VERSION.SDK);

	    public WallpaperApplication() {
	    	singleton = this;
	    }
	
	    public static WallpaperApplication getInstance() {
	    	return singleton;
	    }
}
