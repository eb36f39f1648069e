// Stand-in for Picasso's Transformation (never named in the code): turns the decoded bitmap into the shown one.
package c.g.a;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);
}
