package com.dalsazo.cyberpunkwallpapers;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.github.droidfu.activities.BetterDefaultActivity;

import java.io.IOException;

/**
 * Sets the chosen image as the wallpaper.
 */
public class SetWallpaperActivity extends BetterDefaultActivity implements View.OnClickListener {
    static String APP_NAME = null;
    static String KEYWORDS = null;
  
	protected static final String KEY_IMAGE_TO_SET = "com.dalsazo.cyberpunkwallpapers.image_to_set";
    protected static final int IMAGE_TO_SET = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Hide the window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature must precede setContentView, so this call stays after it.
        setContentView(R.layout.set_wallpaper_activity);
       
        // For the back button
        Button button = (Button) findViewById(R.id.back);
        button.setOnClickListener(this);

        APP_NAME = getString(R.string.app_name);
        
        // 1-based drawable number from WallpaperActivity; without the extra, main_1 is set.
        int imagePosition = getIntent().getIntExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET, IMAGE_TO_SET);
        Resources r = getResources();
        String uri = "main_" + imagePosition; 
    	int imageResource = r.getIdentifier (uri, "drawable", "com.dalsazo.cyberpunkwallpapers");
    	
    	try {
    		// WallpaperManager exists only from API level 5, which is why older versions are sent
    		// to the legacy activity. A failed write is printed and told in a toast, and the screen
    		// stays open until Back.
    		WallpaperManager.getInstance(getApplicationContext()).setResource(imageResource);
    	} catch (IOException e1) {
    		e1.printStackTrace();
    		Toast.makeText(this, "The wallpaper could not be set.", Toast.LENGTH_LONG).show();
    	}
    }

	@Override
	public void onClick(View v) {
		finish();
	}
}
