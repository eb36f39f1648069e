// Stand-in for the image segmentation module's creator (loaded by name): its delegate cuts the subject out of the frame, keeping what differs from the border colour.
package com.huawei.hms.mlkit.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import common.segmentation.ImageSegmentationCreator;
import sdk.kit.core.common.internal.parcel.DetectBundle;
import sdk.kit.core.common.internal.parcel.DetectParams;
import sdk.kit.core.common.internal.parcel.DetectRequest;
import sdk.kit.core.common.internal.parcel.DetectService;

import java.util.HashMap;
import java.util.Map;

public class Creator extends ImageSegmentationCreator.Stub {

    /** Largest per-channel difference at which a pixel still counts as background. */
    public static final int TOLERANCE = 40;

    @Override
    public IInterface createDelegate() {
        return new Delegate();
    }

    public static class Delegate extends Binder implements DetectService {

        public Delegate() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The background is the region of pixels close to the most common border colour that
         * touches the border; the rest is the foreground. Without a foreground the bundle stays empty.
         */
        @Override
        public DetectBundle detect(Bundle settings, DetectParams params, DetectRequest request) {
            DetectBundle bundle = new DetectBundle();
            int width = params.width;
            int height = params.height;
            int[] pixels = new int[width * height];
            params.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int background = borderColour(pixels, width, height);
            boolean[] cleared = new boolean[pixels.length];
            int[] queue = new int[pixels.length];
            int tail = 0;
            for (int i = 0; i < pixels.length; i++) {
                int x = i % width;
                int y = i / width;
                boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
                if (border && close(pixels[i], background)) {
                    cleared[i] = true;
                    queue[tail++] = i;
                }
            }
            for (int head = 0; head < tail; head++) {
                int i = queue[head];
                int x = i % width;
                int[] neighbours = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width};
                for (int n : neighbours) {
                    if (n >= 0 && n < pixels.length && !cleared[n] && close(pixels[n], background)) {
                        cleared[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            if (tail == pixels.length) {
                return bundle;
            }
            for (int i = 0; i < pixels.length; i++) {
                if (cleared[i]) {
                    pixels[i] = Color.TRANSPARENT;
                }
            }
            bundle.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            return bundle;
        }

        private static int borderColour(int[] pixels, int width, int height) {
            Map<Integer, Integer> counts = new HashMap<>();
            int best = pixels[0];
            for (int i = 0; i < pixels.length; i++) {
                int x = i % width;
                int y = i / width;
                if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                    int count = counts.merge(pixels[i], 1, Integer::sum);
                    if (count > counts.get(best)) {
                        best = pixels[i];
                    }
                }
            }
            return best;
        }

        private static boolean close(int a, int b) {
            return Math.abs(Color.alpha(a) - Color.alpha(b)) <= TOLERANCE
                    && Math.abs(Color.red(a) - Color.red(b)) <= TOLERANCE
                    && Math.abs(Color.green(a) - Color.green(b)) <= TOLERANCE
                    && Math.abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE;
        }
    }
}
