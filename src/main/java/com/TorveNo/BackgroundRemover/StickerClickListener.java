/*
 * Starts a full-size Glide load of the tapped sticker asset. The bitmap then reaches the canvas
 * through StickerLoadListener and ShowStickerRunnable.
 */
package com.TorveNo.BackgroundRemover;

import android.view.View;

import util.text.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class StickerClickListener implements View.OnClickListener {

    public final EditorActivity.StickerAdapter.StickerViewHolder viewHolder;

    public StickerClickListener(EditorActivity.StickerAdapter.StickerViewHolder stickerViewHolder, EditorActivity.StickerAdapter stickerAdapter) {
        viewHolder = stickerViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The holder's current adapter position indexes stickerAssets, the same array the
        // thumbnails came from.
        int position = viewHolder.getAdapterPosition();
        StringBuilder stickerName = StringUtil.newBuilder("file:///android_asset/").append(viewHolder.adapter.activity.stickerAssets[position]);
        String stickerLink = stickerName.toString();
        RequestBuilder request = Glide.with(viewHolder.adapter.activity).load(stickerLink).apply(new RequestOptions().placeholder(R.drawable.loadingsticker));
        request.addListener(new StickerLoadListener(this));
        // submit() loads with no view target, so only the listener sees the result.
        request.submit();
    }
}
