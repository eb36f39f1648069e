// Stand-in for EasyImage's Callbacks: picker error, images picked, canceled.
package pl.aprilapps.easyphotopicker;

public interface Callbacks {
    void onImagePickerError(Throwable error, MediaSource source);

    void onMediaFilesPicked(MediaFile[] files, MediaSource source);

    void onCanceled(MediaSource source);
}
