// Stand-in for Glide's RequestOptions (obfuscated as c.c.a.q.h_2).
package c.c.a.q;

import c.c.a.m.v.k;

public class h_2 extends a_2<h_2> {
    public static h_2 q(k strategy) {
        return new h_2().d(strategy);
    }
}
