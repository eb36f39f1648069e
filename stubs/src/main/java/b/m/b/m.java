// Stand-in for AndroidX Fragment (obfuscated as b.m.b.m): arguments h, the view made by W, host activity j().
package b.m.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class m {

    public boolean E;
    public Bundle h;

    Activity host;
    View view;
    int containerId;
    String tag;

    public View W(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return null;
    }

    public void X() {
        E = true;
    }

    public void i0() {
        E = true;
    }

    public Activity j() {
        return host;
    }

    public Resources F() {
        return s0().getResources();
    }

    public Context s0() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host;
    }

    public void y0(Bundle args) {
        h = args;
    }
}
