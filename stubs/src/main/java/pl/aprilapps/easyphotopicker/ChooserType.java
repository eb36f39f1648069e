// Stand-in for EasyImage's ChooserType.
package pl.aprilapps.easyphotopicker;

/**
 * Has only CAMERA_AND_GALLERY, unlike EasyImage, which offers more chooser types.
 */
public enum ChooserType {
    CAMERA_AND_GALLERY
}
