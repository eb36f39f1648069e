// Stand-in for Glide's DiskCacheStrategy (obfuscated as c.c.a.m.v.k): a = NONE.
package c.c.a.m.v;

public final class k {
    public static final k a = new k();
}
