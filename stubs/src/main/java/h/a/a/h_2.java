// Stand-in for EasyImage's MediaFile (obfuscated as h.a.a.h_2): d_4 = the local copy of a picked image.
package h.a.a;

import java.io.File;

public class h_2 {
    public final File d_4;

    public h_2(File file) {
        this.d_4 = file;
    }
}
