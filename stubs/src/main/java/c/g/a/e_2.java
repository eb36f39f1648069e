// Stand-in for Picasso's Callback (obfuscated as c.g.a.e_2): a = onError, b = onSuccess.
package c.g.a;

public interface e_2 {
    void a(Exception e);

    void b();
}
