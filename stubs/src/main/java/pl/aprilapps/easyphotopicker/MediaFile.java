// Stand-in for EasyImage's MediaFile: file = the local copy of a picked image.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Holds only the file, unlike EasyImage's MediaFile, which also carries a Uri.
 */
public class MediaFile {
    public final File file;

    public MediaFile(File file) {
        this.file = file;
    }
}
