// Stand-in for AndroidX AppCompatActivity: a plain Activity that owns one fragment manager (b.m.b.c0).
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    private b.m.b.c0 supportFragmentManager;

    public b.m.b.c0 getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new b.m.b.c0(this);
        }
        return supportFragmentManager;
    }
}
