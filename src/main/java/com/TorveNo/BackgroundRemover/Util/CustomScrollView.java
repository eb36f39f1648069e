package com.TorveNo.BackgroundRemover.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The editor's scrolling row of tool tabs.
 */
public class CustomScrollView extends HorizontalScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
