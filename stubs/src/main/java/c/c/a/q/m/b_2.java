// Stand-in for Glide's Transition (obfuscated as c.c.a.q.m.b_2): this loader shows resources without animation.
package c.c.a.q.m;

public interface b_2<R> {
}
