/*
 * Supplies the thumbnail gallery with one ImageView per drawable resource id, in the list's order.
 * The gallery item background is read from the activity's theme once, at construction, and every
 * view built afterwards shares it. getItem gives back the resource id, and getItemId gives back
 * the position.
 */
package com.dalsazo.cyberpunkwallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image view per drawable id, in order, so an adapter position is a gallery position.
 */
public class ThumbnailAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference, not copied, so later changes the caller makes to the list show up in
     * getCount and getView.
     */
    private final ArrayList<Integer> mImageIds;
    private final int mGalleryItemBackground;

    public ThumbnailAdapter(Context context, Activity activity, ArrayList<Integer> imageIds) {
        mContext = context;
        mImageIds = imageIds;
        // The attributes are read through the activity, so its theme decides the background. If
        // the theme sets none, the value is 0. The array is recycled as soon as the one id has
        // been copied out.
        TypedArray a = activity.obtainStyledAttributes(R.styleable.GalleryTheme);
        mGalleryItemBackground = a.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 0);
        a.recycle();
    }

    public int getCount() {
        return mImageIds.size();
    }

    public Object getItem(int position) {
        return mImageIds.get(position);
    }

    public long getItemId(int position) {
        // The position also serves as the id, so an id names the same image only while the list
        // keeps its order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new view. convertView is never reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mImageIds.get(position));
        // Adjusting bounds while the width wraps and the height fills the gallery lets each
        // thumbnail take the gallery's height at its own aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new Gallery.LayoutParams(
                Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.FILL_PARENT));
        imageView.setBackgroundResource(mGalleryItemBackground);
        return imageView;
    }
}
