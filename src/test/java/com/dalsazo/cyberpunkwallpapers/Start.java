/*
 * Runs WallpaperActivity through Robolectric's full setup and prints its view tree to standard
 * output, one indented line per view. If a dialog is showing, its tree is printed too. The decor
 * view is then drawn into a bitmap and written out as a PNG. print descends into view groups but
 * stops at adapter views, reporting their item count and selected position instead. Native
 * graphics mode is what makes draw and compress produce real pixels.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start, not a test: launches WallpaperActivity as the launcher does, prints what the
 * screen holds and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // A dialog lives in its own window, outside the activity's decor view, so it has to be
        // printed separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // The bitmap takes the decor view's size after setupActivity's layout. The dialog's window
        // is not part of this image.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream does not create the
        // target folder and throws if it is missing.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id report NO_ID, which is -1, so only positive ids are looked up as
        // resource entry names.
        if (view.getId() > 0) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            line += " items=" + list.getCount() + " selected=" + list.getSelectedItemPosition();
        }
        System.out.println(line);
        // Adapter views are not walked, because the count and selection printed above already
        // stand for their rows.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
