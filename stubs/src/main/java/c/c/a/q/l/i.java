// Stand-in for Glide's Target (obfuscated as c.c.a.q.l.i): b = onResourceReady.
package c.c.a.q.l;

import c.c.a.q.m.b_2;

public interface i<R> {
    void b(R resource, b_2<? super R> transition);
}
