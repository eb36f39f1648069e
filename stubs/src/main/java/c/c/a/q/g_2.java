// Stand-in for Glide's RequestListener (obfuscated as c.c.a.q.g_2): d = onResourceReady, k = onLoadFailed.
package c.c.a.q;

import c.c.a.m.a_2;
import c.c.a.m.v.r;
import c.c.a.q.l.i;

public interface g_2<R> {
    boolean d(R resource, Object model, i<R> target, a_2 dataSource, boolean isFirstResource);

    boolean k(r exception, Object model, i<R> target, boolean isFirstResource);
}
