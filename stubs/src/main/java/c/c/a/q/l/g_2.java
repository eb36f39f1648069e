// Stand-in for Glide's SimpleTarget (obfuscated as c.c.a.q.l.g_2): a target that only implements b = onResourceReady.
package c.c.a.q.l;

public abstract class g_2<Z> implements i<Z> {
}
