// Stand-in for EasyImage's ChooserType (obfuscated as h.a.a.a_2).
package h.a.a;

public enum a_2 {
    CAMERA_AND_GALLERY
}
