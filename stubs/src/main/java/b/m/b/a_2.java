// Stand-in for AndroidX BackStackRecord (obfuscated as b.m.b.a_2): records add ops, commits them to its c0.
package b.m.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    static final int OP_ADD = 1;

    public boolean h = true;
    public boolean g;
    public String i;

    final c0 manager;
    final List<Op> ops = new ArrayList<>();
    private boolean committed;

    public a_2(c0 manager) {
        this.manager = manager;
    }

    public void e(int containerId, m fragment, String tag, int opcmd) {
        Op op = new Op();
        op.cmd = opcmd;
        op.fragment = fragment;
        op.containerId = containerId;
        op.tag = tag;
        ops.add(op);
    }

    public int d(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        return manager.enqueue(this);
    }

    static class Op {
        int cmd;
        m fragment;
        int containerId;
        String tag;
    }
}
