// Stand-in for AndroidX AppCompatActivity: a plain Activity that owns one fragment manager (androidx.fragment.app.FragmentManager).
package androidx.appcompat.app;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;

/**
 * A plain Activity here, so no fragment lifecycle is driven from it, unlike AndroidX.
 */
public class AppCompatActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(this);
        }
        return supportFragmentManager;
    }
}
