// Stand-in for AndroidX FragmentManager (obfuscated as b.m.b.c0): runs transactions on the main thread, keeps a back stack.
package b.m.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class c0 {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<b.m.b.m> added = new ArrayList<>();
    private final List<a_2> backStack = new ArrayList<>();

    public c0(Activity activity) {
        this.activity = activity;
    }

    public b.m.b.m H(int id) {
        for (int k = added.size() - 1; k >= 0; k--) {
            if (added.get(k).containerId == id) {
                return added.get(k);
            }
        }
        return null;
    }

    public void A(m op, boolean allowStateLoss) {
        handler.post(op::pop);
    }

    int enqueue(a_2 record) {
        int index = record.g ? backStack.size() : -1;
        if (record.g) {
            backStack.add(record);
        }
        handler.post(() -> run(record));
        return index;
    }

    private void run(a_2 record) {
        for (a_2.Op op : record.ops) {
            if (op.cmd == a_2.OP_ADD) {
                add(op.fragment, op.containerId, op.tag);
            }
        }
    }

    private void undo(a_2 record) {
        for (int k = record.ops.size() - 1; k >= 0; k--) {
            a_2.Op op = record.ops.get(k);
            if (op.cmd == a_2.OP_ADD) {
                remove(op.fragment);
            }
        }
    }

    private void add(b.m.b.m fragment, int containerId, String tag) {
        fragment.host = activity;
        fragment.containerId = containerId;
        fragment.tag = tag;
        added.add(fragment);
        ViewGroup container = containerId != 0 ? (ViewGroup) activity.findViewById(containerId) : null;
        fragment.view = fragment.W(LayoutInflater.from(activity), container, null);
        if (fragment.view != null && container != null) {
            container.addView(fragment.view);
        }
        fragment.i0();
    }

    private void remove(b.m.b.m fragment) {
        added.remove(fragment);
        View view = fragment.view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.view = null;
        fragment.X();
    }

    public class m {
        public m(String name, int id, int flags) {
        }

        void pop() {
            if (!backStack.isEmpty()) {
                undo(backStack.remove(backStack.size() - 1));
            }
        }
    }
}
