// Stand-in for EasyImage's MediaSource: where the picked images came from.
package pl.aprilapps.easyphotopicker;

/**
 * Only two of EasyImage's sources; the library also has others, such as documents and video.
 */
public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE
}
