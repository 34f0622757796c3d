/*
 * Each test launches the app's real activities with Robolectric and drives them the way a user
 * would: clicks, options-menu choices and raw touch events. It then checks what happened through
 * dialogs, started intents, toasts, the vibrator shadow, the WallpaperManager shadow and drawn
 * pixels. The main looper is idled after every action whose effects are posted, and idled forward
 * in time to let long-press timers fire. Drawn pixels are matched against a pixel of the decoded
 * drawable to tell which image is on screen. Private fields of the zoom activity are read by
 * reflection.
 */
package com.dalsazo.cyberpunkwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.sonyericsson.zoom.DynamicZoomControl;
import com.sonyericsson.zoom.ZoomState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** What the app does, each part through its own activities as Robolectric starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperAppTest {
    /**
     * Robolectric builds a fresh application for each test, so shadow records such as shown
     * dialogs and toasts start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsTheGalleryOnTheSecondImage() {
        Gallery gallery = gallery(Robolectric.setupActivity(WallpaperActivity.class));
        assertEquals(25, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        // Positions are zero-based, so position 24, the last of 25, holds main_25.
        assertEquals(R.drawable.main_1, gallery.getItemAtPosition(0));
        assertEquals(R.drawable.main_25, gallery.getItemAtPosition(24));
    }

    @Test
    public void welcomeDialogShowsOnTheFirstLaunchOnly() {
        Robolectric.setupActivity(WallpaperActivity.class);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertTrue(((TextView) welcome.findViewById(R.id.text)).getText().toString().startsWith("Thanks"));
        welcome.findViewById(R.id.confirm).performClick();
        assertFalse(welcome.isShowing());

        // A second launch within the same test shows no new dialog. The shown list therefore still
        // holds only the first welcome dialog.
        Robolectric.setupActivity(WallpaperActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensTheHowToDialog() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        // Closes the welcome dialog of the first launch, so the dialog checked next is the one the
        // menu opened.
        ShadowDialog.getLatestDialog().dismiss();
        select(activity, "How To Use");
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        assertTrue(((TextView) howTo.findViewById(R.id.text)).getText().toString().startsWith("One Finger Zoom"));
        howTo.findViewById(R.id.confirm).performClick();
        assertFalse(howTo.isShowing());
    }

    @Test
    public void yesSetsTheCurrentImage() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        gallery(activity).setSelection(4);
        // Idling lets any callback posted by the selection change run before the button reads the
        // current image.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.set_as_wallpaper).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wallpaper_dialog_title), shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.wallpaper_dialog_message), shadowOf(dialog).getMessage());
        // Because the dialog is not cancelable, back cannot close it; only its buttons can.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // Position 4 is the fifth image, and the extra counts from one, so 4 is sent as 5.
        assertEquals(5, intent.getIntExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET, 0));
        // The shadow records the last duration requested: here a 50 ms vibration after Yes.
        assertEquals(50, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(app.getString(R.string.toast_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnAThumbnailAsksAndNoCancels() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        Gallery gallery = gallery(activity);
        // A down event with no up event. Advancing the clock one second runs the long-press
        // message, which is timed from the event's down time.
        touch(gallery, MotionEvent.ACTION_DOWN, gallery.getWidth() / 2, gallery.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After No, no activity is started, so no wallpaper is set.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperActivitySetsTheChosenImageAndBackCloses() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // With no image extra, the first image, main_1, is set.
        Robolectric.setupActivity(SetWallpaperActivity.class);
        assertTrue(wallpaperManager.hasResourceWallpaper(R.drawable.main_1));

        // Extra 5 sets main_5, matching the one-based numbering that WallpaperActivity sends.
        Activity activity = Robolectric.buildActivity(SetWallpaperActivity.class,
                new Intent(app, SetWallpaperActivity.class).putExtra(SetWallpaperActivity.KEY_IMAGE_TO_SET, 5)).setup().get();
        assertTrue(wallpaperManager.hasResourceWallpaper(R.drawable.main_5));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = RefusingWallpaperManager.class)
    public void aRefusedWriteIsToldToTheUser() {
        Robolectric.setupActivity(SetWallpaperActivity.class);
        assertEquals("The wallpaper could not be set.", ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the legacy assertion cannot pass on a leftover message.
        ShadowToast.reset();
        Robolectric.setupActivity(SetWallpaperActivityLegacy.class);
        assertEquals("The wallpaper could not be set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldPlatformsGetTheLegacyActivities() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        // Set after launch, so only the choices made from this point on see the old version.
        WallpaperApplication.getInstance().SDK_VERSION = 3;
        activity.findViewById(R.id.set_as_wallpaper).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setWallpaper = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperActivityLegacy.class.getName(), setWallpaper.getComponent().getClassName());
        Robolectric.buildActivity(SetWallpaperActivityLegacy.class, setWallpaper).setup();
        // The legacy setter stores a bitmap, not a resource id. The stored system bitmap is
        // therefore compared pixel for pixel with main_2, the image at launch position 1.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(image(R.drawable.main_2)));

        select(activity, "Zoom");
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenImageActivityLegacyMode.class.getName(), show.getComponent().getClassName());
        Activity legacy = Robolectric.buildActivity(FullscreenImageActivityLegacyMode.class, show).setup().get();
        assertEquals(colour(R.drawable.main_2), centre(legacy.getWindow().getDecorView()));
        // Started with no extra, the legacy viewer falls back to main_1.
        legacy = Robolectric.setupActivity(FullscreenImageActivityLegacyMode.class);
        assertEquals(colour(R.drawable.main_1), centre(legacy.getWindow().getDecorView()));
    }

    @Test
    public void zoomShowsTheCurrentImageToZoomAndPan() throws Exception {
        WallpaperActivity main = Robolectric.setupActivity(WallpaperActivity.class);
        gallery(main).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        select(main, "Zoom");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Gallery position 2 is sent as 3, again counting from one.
        assertEquals(3, intent.getIntExtra(FullscreenImageActivity.KEY_IMAGE_TO_SHOW, 0));

        ActivityController<FullscreenImageActivity> controller =
                Robolectric.buildActivity(FullscreenImageActivity.class, intent).setup();
        FullscreenImageActivity activity = controller.get();
        assertEquals("Long-press with one finger to zoom.", ShadowToast.getTextOfLatestToast());
        View view = activity.findViewById(R.id.zoomview);
        assertEquals(colour(R.drawable.main_3), centre(view));
        // The left-edge pixel at zoom 1, kept so later steps can check that zooming changes it and
        // that resetting restores it.
        int side = edge(view);
        // Read by reflection from the activity's private field, because the activity exposes no
        // zoom state.
        ZoomState state = ((DynamicZoomControl) field(activity, "mZoomControl")).getZoomState();

        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        // Hold the finger past the long-press timeout to enter zoom mode, then move up 100 px. On
        // an 800 px tall view this multiplies the zoom by 20^(100/800), about 1.45.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_MOVE, x, y - 100);
        touch(view, MotionEvent.ACTION_UP, x, y - 100);
        assertTrue(state.getZoom() > 1f);
        assertTrue(side != edge(view));

        float panX = state.getPanX();
        // Without a long press, the drag pans once it passes the touch slop. The whole 60 px move
        // to the right counts, and it lowers panX, so the image follows the finger.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 60, y);
        touch(view, MotionEvent.ACTION_UP, x + 60, y);
        assertTrue(state.getPanX() < panX);

        // Menu item 0 resets the view to a centred pan at zoom 1, so the left edge is expected to
        // match the saved pixel again.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(0.5f, state.getPanX(), 0f);
        assertEquals(0.5f, state.getPanY(), 0f);
        assertEquals(1f, state.getZoom(), 0f);
        assertEquals(side, edge(view));

        // Taking the activity down to destroy must recycle its full-size bitmap, which is read by
        // reflection.
        controller.pause().stop().destroy();
        assertTrue(((Bitmap) field(activity, "mBitmap")).isRecycled());
    }

    /** A wallpaper service that refuses every write. */
    @Implements(WallpaperManager.class)
    public static class RefusingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int setResource(int resid) throws IOException {
            // Every write fails, so both setter activities take their error path.
            throw new IOException("refused");
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) throws IOException {
            throw new IOException("refused");
        }
    }

    private static Gallery gallery(Activity activity) {
        // WallpaperGallery has only a code constructor and no id of its own, so it is found as the
        // wrapper's first child.
        return (Gallery) ((ViewGroup) activity.findViewById(R.id.thumbnails_wrapper)).getChildAt(0);
    }

    /** Picks the options menu item with this title, as a user does. */
    private static void select(Activity activity, String title) {
        // A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu. Titles must match
        // its text exactly, or the test fails with an AssertionError.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time is the current uptime, so long-press messages timed from it fire once
        // idleFor moves the clock past the timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap drawn(View view) {
        // A software bitmap the size of the view. Native graphics mode makes draw fill it with
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(View view) {
        return drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A pixel at the left edge, beside a narrower image until it is zoomed. */
    private static int edge(View view) {
        return drawn(view).getPixel(2, view.getHeight() / 2);
    }

    private Bitmap image(int drawable) {
        return BitmapFactory.decodeResource(app.getResources(), drawable);
    }

    private int colour(int drawable) {
        // The decoded drawable's top-left pixel stands in for its colour. Matches against a drawn
        // centre pixel hold only where the two agree.
        return image(drawable).getPixel(0, 0);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field has to be declared
        // by that exact class and not a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
