// Stand-in for EasyImage's MediaSource (obfuscated as h.a.a.i): where the picked images came from.
package h.a.a;

public enum i {
    GALLERY,
    CAMERA_IMAGE
}
