// Stand-in for AndroidX FragmentManager: runs transactions on the main thread, keeps a back stack.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Fragment> added = new ArrayList<>();
    private final List<BackStackRecord> backStack = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentById(int id) {
        for (int k = added.size() - 1; k >= 0; k--) {
            if (added.get(k).containerId == id) {
                return added.get(k);
            }
        }
        return null;
    }

    public void enqueueAction(PopBackStackState op, boolean allowStateLoss) {
        handler.post(op::pop);
    }

    int enqueue(BackStackRecord record) {
        int index = record.mAddToBackStack ? backStack.size() : -1;
        if (record.mAddToBackStack) {
            backStack.add(record);
        }
        handler.post(() -> run(record));
        return index;
    }

    private void run(BackStackRecord record) {
        for (BackStackRecord.Op op : record.ops) {
            if (op.cmd == BackStackRecord.OP_ADD) {
                add(op.fragment, op.containerId, op.tag);
            }
        }
    }

    private void undo(BackStackRecord record) {
        for (int k = record.ops.size() - 1; k >= 0; k--) {
            BackStackRecord.Op op = record.ops.get(k);
            if (op.cmd == BackStackRecord.OP_ADD) {
                remove(op.fragment);
            }
        }
    }

    private void add(Fragment fragment, int containerId, String tag) {
        fragment.host = activity;
        fragment.containerId = containerId;
        fragment.tag = tag;
        added.add(fragment);
        ViewGroup container = containerId != 0 ? (ViewGroup) activity.findViewById(containerId) : null;
        fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (fragment.view != null && container != null) {
            container.addView(fragment.view);
        }
        // Only onCreateView and onStart run here, while AndroidX also drives onAttach, onCreate,
        // onViewCreated and onResume.
        fragment.onStart();
    }

    private void remove(Fragment fragment) {
        added.remove(fragment);
        View view = fragment.view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.view = null;
        fragment.onDestroyView();
    }

    public class PopBackStackState {
        /**
         * name, id and flags are ignored, so pop always undoes just the top record, unlike
         * AndroidX, which can pop back to a named or numbered entry.
         */
        public PopBackStackState(String name, int id, int flags) {
        }

        void pop() {
            if (!backStack.isEmpty()) {
                undo(backStack.remove(backStack.size() - 1));
            }
        }
    }
}
