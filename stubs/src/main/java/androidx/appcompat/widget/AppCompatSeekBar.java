// Stand-in for AndroidX AppCompatSeekBar: the framework SeekBar under the AppCompat name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * No AppCompat tinting applies here, unlike AndroidX.
 */
public class AppCompatSeekBar extends SeekBar {

    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
