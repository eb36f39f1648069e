// Stand-in for Picasso's Transformation: turns the decoded bitmap into the shown one.
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);
}
