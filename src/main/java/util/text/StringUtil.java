/*
 * concat and newBuilder write a null argument as "null"; inflate uses parent only for its context
 * and passes root and attach straight to the inflater.
 */
package util.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StringUtil {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Inflates the layout with the parent's context.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
