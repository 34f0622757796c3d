/*
 * Runs the main screen: a gallery of numbered drawables from which the user picks one to set as
 * wallpaper or to view full screen. onCreate loads preferences and the vibrator, builds the
 * gallery from resource ids, hooks up the button, and shows a welcome dialog on the first launch
 * only. The selection listener keeps mImagePosition current. The button and a long press open a
 * confirmation dialog; Yes, or the zoom menu item, starts another activity with mImagePosition +
 * 1, and older SDK levels get the legacy activity. Dialogs come from onCreateDialog and share one
 * listener that cancels the latest one.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.droidfu.activities.BetterDefaultActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity presents a carousel containing background images, which allows
 * the user to choose and set the images as their wallpaper.
 */
public class WallpaperActivity extends BetterDefaultActivity {
    private WallpaperGallery gallery;
    /**
     * Screen density from the display metrics, used to turn dp sizes into pixels for the gallery
     * spacing.
     */
    private float scale;
    private Resources mResources;
    private Dialog mDialog;
    private SharedPreferences prefs;
    private boolean is3DModeEnabled;
    private ThumbnailAdapter thumbnailAdapter;
    private Context mContext;
	private View.OnClickListener mDialogOnClickListener;
	static String APP_NAME = null;
    static String KEYWORDS = null;
    
	private static final int DIALOG_FIRST_TIME = 0;	
	private static final int DIALOG_HOW_TO = 1;
	private static final int MENU_ID_HOW_TO = 0;
	/**
	 * Zero-based gallery position of the current image; activities receive it plus one because
	 * drawables are numbered from main_1.
	 */
	private int mImagePosition = 1;
	private static Vibrator mVibrator;

    /**
     * Resource ids in gallery order: index 0 holds the id of main_1.
     */
    public ArrayList<Integer> imageIds = new ArrayList<Integer>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Hide the window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);
        
        APP_NAME = getString(R.string.app_name);
        
        // Closes the dialog when its confirm button is pressed
        mDialogOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
               // Cancels whichever dialog mDialog refers to at click time, which is the one most
               // recently made by onCreateDialog.
               mDialog.cancel();           
            }
         };
         
        mContext = this;
        
        mResources = getResources();
        scale = mResources.getDisplayMetrics().density;
        
        // Make the volume keys control media volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);        

        // The default shared preferences hold the first_time flag read below.
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        initializeGallery();
        initializeButtons();           

        // The welcome dialog shows on the first launch only.
        if (prefs.getBoolean("first_time", true)) {
            // The flag is written false before the dialog opens, so the dialog will not show again
            // even if the user leaves without pressing confirm.
            prefs.edit().putBoolean("first_time", false).commit();
            showDialog(DIALOG_FIRST_TIME);
        }
    }    
   
    
	/**
	 * The Activity calls this once per id and reuses the result on later showDialog calls. Each
	 * case stores its dialog in mDialog, which the shared confirm listener cancels.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
	   switch(id)
	   {
	      case DIALOG_FIRST_TIME:

	         mDialog = new Dialog(mContext);
	         mDialog.setContentView(R.layout.first_time); 
	         mDialog.setTitle("Welcome");
	         
	         TextView text = (TextView) mDialog.findViewById(R.id.text);
	         
	         String html = "Thanks for choosing this app!" +
	         		"<br><br>Here are some things you can do:" +
	         		"<br><br><b>One Finger Zoom</b>" +
	         		"<br>Long-press on any image to enter One Finger Zoom mode. Then long-press again anywhere on the image to zoom in." +
	         		"<br><br><b>Settings</b>" +
	         		"<br>Hit the menu key to open settings where you can configure the app." +
	         		"<br><br>Enjoy!";
		
	         // Html.fromHtml turns the br and b tags into line breaks and bold text.
	         text.setText(Html.fromHtml(html));       
		
	         Button confirmButton = (Button) mDialog.findViewById(R.id.confirm); 
	          
	         confirmButton.setOnClickListener(mDialogOnClickListener);
	         break;   	      	
	      case DIALOG_HOW_TO:

	         mDialog = new Dialog(mContext);
	         mDialog.setContentView(R.layout.how_to); 
	         mDialog.setTitle("How To Use");
	         
	         TextView text2 = (TextView) mDialog.findViewById(R.id.text);
	         
	         String html2 = "<b>One Finger Zoom</b>" +
	         "<br>Long-press on any image to enter One Finger Zoom mode. Then long-press again anywhere on the image to zoom in." +
	         "<br><br><b>Settings</b>" +
	         "<br>Hit the menu key to open settings where you can configure the app.";
	
	         text2.setText(Html.fromHtml(html2));       
	
	         Button confirmButton2 = (Button) mDialog.findViewById(R.id.confirm); 
	      
	         confirmButton2.setOnClickListener(mDialogOnClickListener);
	         break;   
	     default:
	         // Unknown ids yield null and also clear mDialog.
	         mDialog = null;
	   }
	   return mDialog;
	}
    
	private String sanitize(String text)
	{
		// Collects only runs of ASCII letters and digits, joined together: "Neon City-2!" gives
		// "NeonCity2", and text with none of them gives an empty string.
		String sanitizedText = new String();

		Pattern p = Pattern.compile("[A-Za-z0-9]+");
		Matcher m = p.matcher(text);
		
		while (m.find())
		{
			sanitizedText += m.group();
		}

		return sanitizedText;
	}
	
    private void makeToast(CharSequence text) {
        // The duration follows the text length: more than 30 characters gets LENGTH_LONG, anything
        // else LENGTH_SHORT.
        Toast.makeText(mContext, text,
                        text.length() > 30 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
    
    private void setCurrentImageAsWallpaper() {
    	// ECLAIR is API level 5, where WallpaperManager appears; lower levels go to the
    	// Bitmap-based legacy activity. Both branches vibrate for 50 ms, start the activity and
    	// show the success toast right after the start call.
    	if (WallpaperApplication.getInstance().SDK_VERSION >= Build.VERSION_CODES.ECLAIR) {
    		Intent intent = new Intent(this, SetWallpaperActivity.class);
	        intent.putExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET, mImagePosition + 1);

	        mVibrator.vibrate(50);

    		mContext.startActivity(intent);
    	
    		makeToast(getString(R.string.toast_success)); 
    	} else {
    		Intent intent = new Intent(this, SetWallpaperActivityLegacy.class);
	        intent.putExtra(SetWallpaperActivityLegacy.KEY_IMAGE_TO_SET, mImagePosition + 1);

	        mVibrator.vibrate(50);

    		mContext.startActivity(intent);
    	
    		makeToast(getString(R.string.toast_success)); 
    	}
    }
    
    private void initializeGallery() {       
        // The image count comes from a string resource parsed as an int; a non-numeric value
        // throws NumberFormatException here.
        int numberOfImages = Integer.parseInt(getString(R.string.number_of_images));

        Resources r = getResources();
        String uri;
        
        // Builds ids for main_1 through main_N in order; a name with no drawable adds 0.
        for (int i = 1; i <= numberOfImages; i++)
        {
        	uri = "main_" + i; 
        	int imageResource = r.getIdentifier (uri, "drawable", "com.dalsazo.cyberpunkwallpapers");
        	imageIds.add(imageResource);
        }
        
        thumbnailAdapter = new ThumbnailAdapter(mContext, this, imageIds);
        LinearLayout thumbnailsWrapper = (LinearLayout) findViewById(R.id.thumbnails_wrapper);
        gallery = new WallpaperGallery(mContext, is3DModeEnabled);
        gallery.setLayoutParams(new Gallery.LayoutParams(
                Gallery.LayoutParams.FILL_PARENT,
                Gallery.LayoutParams.FILL_PARENT));
        gallery.setAdapter(thumbnailAdapter);
        gallery.setAnimationDuration(500);
        // Converts 8 dp to pixels, rounding: at density 1.5, 8 * 1.5 + 0.5 = 12.5 truncates to 12.
        gallery.setSpacing((int)(8 * scale + 0.5f));
        // Opens on position 1, the second image, without animating.
        gallery.setSelection(1, false);
        // With callbacks off during a fling, the selection listener fires only once the fling
        // settles.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemLongClickListener(new WallpaperOnItemLongClickListener());
        gallery.setOnItemSelectedListener(new OnItemSelectedListener()
        {
		       public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		    	   // The only place mImagePosition changes; the wallpaper dialog and the zoom menu
		    	   // item read it later.
		    	   mImagePosition = position;
		       }
		
		       public void onNothingSelected(AdapterView<?> parent) {
		       }
        });
        // The gallery is made in code and added to the wrapper that comes from the layout.
        thumbnailsWrapper.addView(gallery);
    }

    private void initializeButtons() {
        Button setAsWallpaperButton = (Button) findViewById(R.id.set_as_wallpaper);
        setAsWallpaperButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the same confirmation dialog that a long press on a gallery item opens.
                openSetWallpaperDialog();
            }
        });            
    }

    private void openSetWallpaperDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	// Not cancelable, so the Back key does not close it; the user has to pick Yes or No.
    	builder.setMessage(getString(R.string.wallpaper_dialog_message))
    	.setCancelable(false)
    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			setCurrentImageAsWallpaper();
    		}
    	})
    	.setNegativeButton("No", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			// No closes the dialog and shows the cancel toast; only Yes goes on to set the
    			// wallpaper.
    			dialog.cancel();

    			makeToast(getString(R.string.toast_cancel));
    		}
    	});
    	AlertDialog alert = builder.create();
    	alert.setTitle(getString(R.string.wallpaper_dialog_title));
    	alert.show();
    }

    // **************************************************************** //
    // **************************************************************** //
    //                        *** MENU ***
    // **************************************************************** //
    // **************************************************************** //
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // Items from the menu resource come first, then How To Use with id MENU_ID_HOW_TO (0).
	    inflater.inflate(R.menu.menu, menu);
	    menu.add(0, MENU_ID_HOW_TO, 0, "How To Use");
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // DONUT (API 4) and up get the zoomable screen; older levels get the plain ImageView
	        // screen.
	        case R.id.menuZoom:	        	
	       		try {
	       			Intent intent;

	       			if (WallpaperApplication.getInstance().SDK_VERSION >= Build.VERSION_CODES.DONUT)
	    			{
	           			intent = new Intent(this, FullscreenImageActivity.class);
	    			}
	    			else
	    			{
	    				intent = new Intent(this, FullscreenImageActivityLegacyMode.class);
	    			}
	       			
	       			// Uses FullscreenImageActivity's key for both targets; the legacy class
	       			// declares the same string.
	       			intent.putExtra(FullscreenImageActivity.KEY_IMAGE_TO_SHOW, mImagePosition + 1);

	    	        mVibrator.vibrate(50);
	    	        
	    			mContext.startActivity(intent);

	       		} catch (Exception e) {
	                // Any exception while building or starting the intent is logged, and the menu
	                // still reports the item as handled.
	                Log.e("MyTag","Failure to get drawable id.", e);
	       		}
	            break;
	        case MENU_ID_HOW_TO:
	            showDialog(DIALOG_HOW_TO);
	            break;
	    }

	    // Returns true for every item, including ids that the switch does not handle.
	    return true;
	}
	
    // **************************************************************** //
    // **************************************************************** //
    //                     *** LISTENERS ***
    // **************************************************************** //
    // **************************************************************** //
    
	/**
	 * Long-pressing an item in the Gallery opens the set-wallpaper dialog.
	 */
	private final class WallpaperOnItemLongClickListener implements OnItemLongClickListener {
	    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	    	openSetWallpaperDialog();

	    	// Returning false reports the long click as not consumed.
	    	return false;
	    }
	}
}
