package com.TorveNo.BackgroundRemover;

import android.view.View;

import util.text.StringUtil;

import c.c.a.b_2;
import c.c.a.h_2;

public class StickerClickListener implements View.OnClickListener {

    public final EditorActivity.StickerAdapter.StickerViewHolder viewHolder;

    public StickerClickListener(EditorActivity.StickerAdapter.StickerViewHolder stickerViewHolder, EditorActivity.StickerAdapter stickerAdapter) {
        viewHolder = stickerViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The returned position indexes stickerAssets, the array the adapter bound from. The full
        // asset then loads with the loadingsticker placeholder and reaches the canvas through
        // StickerLoadListener.
        int position = viewHolder.getAdapterPosition();
        StringBuilder stickerName = StringUtil.newBuilder("file:///android_asset/").append(viewHolder.adapter.activity.stickerAssets[position]);
        String stickerLink = stickerName.toString();
        h_2 request = b_2.e(viewHolder.adapter.activity).k(stickerLink).a(new c.c.a.q.h_2().e(R.drawable.loadingsticker));
        request.y(new StickerLoadListener(this));
        request.B();
    }
}
