/*
 * Runs on the UI thread once Glide has loaded a full-size sticker. The loaded drawable is
 * unwrapped to its bitmap and added to the editor canvas, where the new sticker takes edit mode.
 * The editor is reached through the chain of listener, click listener, view holder and adapter.
 */
package com.TorveNo.BackgroundRemover;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.Objects;

public class ShowStickerRunnable implements Runnable {

    public final StickerLoadListener loadListener;
    public final Object resource;

    public ShowStickerRunnable(StickerLoadListener listener, Object obj) {
        this.loadListener = listener;
        this.resource = obj;
    }

    @Override
    public void run() {
        StickerLoadListener stickerLoadListener = this.loadListener;
        Drawable drawable = (Drawable) this.resource;
        Bitmap bitmap;
        Objects.requireNonNull(stickerLoadListener);
        try {
            // A drawable that is not a BitmapDrawable throws ClassCastException here and ends in
            // the toast; a null bitmap adds nothing.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                stickerLoadListener.clickListener.viewHolder.adapter.activity.addSticker(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(stickerLoadListener.clickListener.viewHolder.adapter.activity.getApplicationContext(), "Image not found, Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
