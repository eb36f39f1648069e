/*
 * Mutable holder for a width and a height, both zero until assigned.
 */
package app.ui.util.photo.blend.paste;

/** The pixel size of a layer's bitmap. */
public class ImageSize {
    public int height;
    public int width;
}
