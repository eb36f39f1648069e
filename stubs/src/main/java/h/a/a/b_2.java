// Stand-in for EasyImage's Callbacks (obfuscated as h.a.a.b_2): a = picker error, b = images picked, c = canceled.
package h.a.a;

public interface b_2 {
    void a(Throwable error, i source);

    void b(h_2[] files, i source);

    void c(i source);
}
