package sdk.kit.core.vision.task;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * One image handed to detection: a bitmap, or bytes or a buffer described by the property.
 */
public class ModuleRequest {

    public Property a = new Property(); // size and format

    public byte[] b; // raw image bytes

    public ByteBuffer c_4; // image buffer

    public Bitmap d; // image bitmap

    public boolean e; // true once prepared for detection

    public Bitmap a() {
        return d;
    }

    public static class Property {
        public int a; // width
        public int b; // height
        public int c; // quadrant
        public int d; // format

        public Property() {
        }

        public Property(int width, int height, int quadrant, int format) {
            a = width;
            b = height;
            c = quadrant;
            d = format;
        }
    }
}
