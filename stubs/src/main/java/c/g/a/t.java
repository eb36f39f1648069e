// Stand-in for the Picasso image loader (obfuscated as c.g.a.t): d() = get(), e(path) = load(path).
package c.g.a;

public class t {
    private static t instance;

    public static synchronized t d() {
        if (instance == null) {
            instance = new t();
        }
        return instance;
    }

    public x e(String path) {
        return new x(path);
    }
}
