/*
 * Receives Glide's result for a tapped sticker and posts it to the activity's UI thread, where
 * ShowStickerRunnable adds it to the canvas.
 */
package com.TorveNo.BackgroundRemover;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class StickerLoadListener implements RequestListener {

    public final StickerClickListener clickListener;

    public StickerLoadListener(StickerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide go on to deliver the resource to its target as usual.
        clickListener.viewHolder.adapter.activity.runOnUiThread(new ShowStickerRunnable(this, obj));
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object obj, Target target, boolean isFirstResource) {
        return false;
    }
}
