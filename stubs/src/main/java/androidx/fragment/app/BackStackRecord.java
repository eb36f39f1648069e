// Stand-in for AndroidX BackStackRecord: records add ops, commits them to its FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class BackStackRecord {

    static final int OP_ADD = 1;

    public boolean mAllowAddToBackStack = true;
    public boolean mAddToBackStack;
    public String mName;

    final FragmentManager manager;
    final List<Op> ops = new ArrayList<>();
    private boolean committed;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    public void doAddOp(int containerId, Fragment fragment, String tag, int opcmd) {
        Op op = new Op();
        op.cmd = opcmd;
        op.fragment = fragment;
        op.containerId = containerId;
        op.tag = tag;
        ops.add(op);
    }

    /**
     * allowStateLoss is ignored and no saved-state check is made, unlike AndroidX, which throws
     * IllegalStateException after state is saved.
     */
    public int commitInternal(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        return manager.enqueue(this);
    }

    static class Op {
        int cmd;
        Fragment fragment;
        int containerId;
        String tag;
    }
}
