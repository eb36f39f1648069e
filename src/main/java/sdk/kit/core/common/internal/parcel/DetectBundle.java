/*
 * Filled by DetectService.detect; plain public fields with no checks.
 */
package sdk.kit.core.common.internal.parcel;

import android.graphics.Bitmap;

/**
 * What the detection module returns. bitmap is the foreground cut-out; all fields stay null when
 * nothing was detected.
 */
public class DetectBundle {
    public byte[] bytes;
    public Bitmap bitmap;
    public Bitmap bitmap1;
    public Bitmap bitmap2;
}
