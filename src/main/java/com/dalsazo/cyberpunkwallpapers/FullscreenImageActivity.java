/*
 * Shows one numbered drawable full screen with one-finger zoom. onCreate picks the image from the
 * intent extra and decodes it into a bitmap. It then wires one shared zoom state between a
 * DynamicZoomControl, which the long-press listener drives, and the ImageZoomView, which draws
 * from it. resetZoomState recentres and unzooms, both at start and from the options menu.
 * onDestroy frees the bitmap and unhooks the listener and the state's observers.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sonyericsson.zoom.DynamicZoomControl;
import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.LongPressZoomListener;

/**
 * Displays an image fullscreen.
 */
public class FullscreenImageActivity extends Activity {
	private static final int     MENU_ID_RESET     = 0;
	
    private Context mContext;
    private Bitmap mBitmap;
      
    private DynamicZoomControl mZoomControl;      
    private ImageZoomView mZoomView;
    private LongPressZoomListener mZoomListener;
	
	protected static final String KEY_IMAGE_TO_SHOW = "com.dalsazo.cyberpunkwallpapers.image_to_show";
    protected static final int IMAGE_TO_SHOW = 1;
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
        setContentView(R.layout.fullscreen_image);

        mContext = this;

        mZoomControl = new DynamicZoomControl();
           
        // With no extra the default 1 applies, so the name built below is "main_1"; callers send
        // the gallery position plus one.
        int imagePosition = getIntent().getIntExtra(FullscreenImageActivity.KEY_IMAGE_TO_SHOW, IMAGE_TO_SHOW);
            
        Resources r = getResources();
        String uri = "main_" + imagePosition; 
    	// getIdentifier returns 0 when no drawable has this name.
    	int imageResource = r.getIdentifier (uri, "drawable", "com.dalsazo.cyberpunkwallpapers");
        mBitmap = BitmapFactory.decodeResource(getResources(), imageResource);
          
        mZoomListener = new LongPressZoomListener(getApplicationContext());
        mZoomListener.setZoomControl(mZoomControl);
           
        mZoomView = (ImageZoomView)findViewById(R.id.zoomview);
        // The view and the control share one zoom state object, so pan and zoom changes made
        // through the listener reach the view.
        mZoomView.setZoomState(mZoomControl.getZoomState());
        mZoomView.setImage(mBitmap);
        mZoomView.setOnTouchListener(mZoomListener);
           
        // The control takes this quotient from the view after the image has been set on it, and
        // before the first reset.
        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
        resetZoomState();
       
        makeToast("Long-press with one finger to zoom.");
	}
	
    private void makeToast(CharSequence text) {
        // Texts longer than 30 characters stay up longer: the 35-character hint in onCreate gets
        // LENGTH_LONG.
        Toast.makeText(mContext, text,
                        text.length() > 30 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
    
    @Override
    protected void onDestroy() {
       super.onDestroy();

       // Frees the decoded bitmap's pixels; nothing may draw it after this point.
       mBitmap.recycle();
       mZoomView.setOnTouchListener(null);
       // Clears the zoom state's observers so none stay tied to this activity once it is gone.
       mZoomControl.getZoomState().deleteObservers();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
     // Adds the reset item with id MENU_ID_RESET (0) and order 2.
     menu.add (0, MENU_ID_RESET, 2, "Reset Zoom");

     return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
     switch(item.getItemId()) {
     case MENU_ID_RESET:
      resetZoomState();
      break;
     }
     return super.onOptionsItemSelected(item);
    }
    
    private void resetZoomState() {
     // Pan 0.5 on both axes centres the image and zoom 1 shows it unmagnified; notifyObservers
     // then pushes the new values to the state's observers.
     mZoomControl.getZoomState().setPanX(0.5f);
     mZoomControl.getZoomState().setPanY(0.5f);
     mZoomControl.getZoomState().setZoom(1f);
     mZoomControl.getZoomState().notifyObservers();
    }  
}
