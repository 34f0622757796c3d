/*
 * Shows one numbered drawable full screen in a plain ImageView, with no zoom. The image is chosen
 * from the intent extra in the same way as in the zoom screen, and the view becomes the whole
 * content of the window.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Displays an image fullscreen.
 */
public class FullscreenImageActivityLegacyMode extends Activity {
	protected static final String KEY_IMAGE_TO_SHOW = "com.dalsazo.cyberpunkwallpapers.image_to_show";
    protected static final int IMAGE_TO_SHOW = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ImageView imageView = new ImageView(getApplicationContext());

        // A missing extra falls back to 1, giving "main_1".
        int imagePosition = getIntent().getIntExtra(FullscreenImageActivityLegacyMode.KEY_IMAGE_TO_SHOW, IMAGE_TO_SHOW);
        
        Resources r = getResources();
        String uri = "main_" + imagePosition; 
    	int imageResource = r.getIdentifier (uri, "drawable", "com.dalsazo.cyberpunkwallpapers");
        imageView.setImageResource(imageResource);
    	
    	setContentView(imageView);
	}
	
    @Override
    protected void onDestroy() {
       super.onDestroy();
    }	
}
