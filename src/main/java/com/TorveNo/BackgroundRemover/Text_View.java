/*
 * A TextView with only the constructor that layout inflation calls and no behaviour of its own.
 */
package com.TorveNo.BackgroundRemover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tool label of the cut-out screen.
 */
public class Text_View extends TextView {
    public Text_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
