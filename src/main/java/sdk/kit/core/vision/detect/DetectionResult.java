/*
 * Result of a detection that keeps only the first bitmap passed to its constructor.
 */
package sdk.kit.core.vision.detect;

import android.graphics.Bitmap;

public class DetectionResult {

    public Bitmap bitmap;

    public DetectionResult(byte[] bytes, Bitmap bitmap, Bitmap bitmap1, Bitmap bitmap2) {
        this.bitmap = bitmap;
    }

}
