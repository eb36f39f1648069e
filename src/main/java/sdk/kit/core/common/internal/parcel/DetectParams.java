/*
 * Immutable; width and height are stored as given and not checked against the bitmap.
 */
package sdk.kit.core.common.internal.parcel;

import android.graphics.Bitmap;

/**
 * The image passed to the detection module and its size.
 */
public class DetectParams {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public DetectParams(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
