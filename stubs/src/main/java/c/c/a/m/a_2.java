// Stand-in for Glide's DataSource (obfuscated as c.c.a.m.a_2): where a resource came from.
package c.c.a.m;

public enum a_2 {
    LOCAL
}
