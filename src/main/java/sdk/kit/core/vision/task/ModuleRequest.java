/*
 * Mutable holder whose Property starts with a zero size and format, so width and height must be
 * set before DetectCache.toParams reads them; getBitmap returns null when no bitmap was given.
 */
package sdk.kit.core.vision.task;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * One image handed to detection: a bitmap, or bytes or a buffer described by the property.
 */
public class ModuleRequest {

    public Property property = new Property(); // size and format

    public byte[] bytes; // raw image bytes

    public ByteBuffer byteBuffer; // image buffer

    public Bitmap bitmap; // image bitmap

    public boolean prepared; // true once prepared for detection

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Property {
        public int width;
        public int height;
        public int quadrant;
        public int format;

        public Property() {
        }

        public Property(int width, int height, int quadrant, int format) {
            this.width = width;
            this.height = height;
            this.quadrant = quadrant;
            this.format = format;
        }
    }
}
