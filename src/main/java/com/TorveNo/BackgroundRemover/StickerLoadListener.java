package com.TorveNo.BackgroundRemover;

import c.c.a.m.a_2;
import c.c.a.m.v.r;
import c.c.a.q.g_2;
import c.c.a.q.l.i;

public class StickerLoadListener implements g_2 {

    public final StickerClickListener clickListener;

    public StickerLoadListener(StickerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean d(Object obj, Object obj2, i target, a_2 dataSource, boolean isFirstResource) {
        // Moves to the UI thread, where ShowStickerRunnable adds the loaded resource as a sticker.
        clickListener.viewHolder.adapter.activity.runOnUiThread(new ShowStickerRunnable(this, obj));
        return false;
    }

    @Override
    public boolean k(r exception, Object obj, i target, boolean isFirstResource) {
        // A failed load adds nothing and shows no message.
        return false;
    }
}
