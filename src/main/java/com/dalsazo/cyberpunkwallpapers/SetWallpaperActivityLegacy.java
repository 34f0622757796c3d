/*
 * Sets a numbered drawable as the wallpaper through Context.setWallpaper, which takes a Bitmap.
 * onCreate shows the shared set-wallpaper layout, resolves the drawable from the intent extra,
 * decodes it and writes it in one pass. Unlike the newer screen, it attaches no back button
 * listener.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.github.droidfu.activities.BetterDefaultActivity;

import java.io.IOException;

/**
 * Sets the chosen image as the wallpaper on older platform versions.
 */
public class SetWallpaperActivityLegacy extends BetterDefaultActivity {
    static String APP_NAME = null;
    static String KEYWORDS = null;
  
	protected static final String KEY_IMAGE_TO_SET = "com.dalsazo.cyberpunkwallpapers.image_to_set";
    protected static final int IMAGE_TO_SET = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Hide the window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.set_wallpaper_activity);
      
        APP_NAME = getString(R.string.app_name);
        
        // Reads the key declared in SetWallpaperActivity, which holds the same string as this
        // class's own key; the default 1 gives "main_1".
        int imagePosition = getIntent().getIntExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET, IMAGE_TO_SET);
        Resources r = getResources();
        String uri = "main_" + imagePosition; 
    	int imageResource = r.getIdentifier (uri, "drawable", "com.dalsazo.cyberpunkwallpapers");
    	
    	try {
    		// The whole drawable is decoded into memory before it is handed over.
    		Bitmap wallpaper = BitmapFactory.decodeResource(getResources(), imageResource);
    		
    		// Older Context.setWallpaper path for API levels below 5; an IOException is printed
    		// and told in a toast.
    		getApplicationContext().setWallpaper(wallpaper);
    	} catch (IOException e1) {
    		e1.printStackTrace();
    		Toast.makeText(this, "The wallpaper could not be set.", Toast.LENGTH_LONG).show();
    	}
	}
}
