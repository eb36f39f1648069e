// Stand-in for AndroidX Fragment: arguments mArguments, the view made by onCreateView, host activity getActivity().
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    public boolean mCalled;
    public Bundle mArguments;

    Activity host;
    View view;
    int containerId;
    String tag;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return null;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public Activity getActivity() {
        return host;
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public Context requireContext() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host;
    }

    public void setArguments(Bundle args) {
        // Stored with no check here, whereas AndroidX throws IllegalStateException once the
        // fragment is added and its state saved.
        mArguments = args;
    }
}
