/*
 * A mutable record of one image: its numeric id, file path and title.
 */
package app.ui.util.album;

public class ImageItem {
    public long id;
    public String path;
    public String title;

    public ImageItem(long id, String path, String title) {
        this.id = id;
        this.path = path;
        this.title = title;
    }
}
