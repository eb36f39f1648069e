// Stand-in for the Volley HTTP library's VolleyError (obfuscated as c.b.b.t): why a request failed.
package c.b.b;

public class t extends Exception {

    public t(String message) {
        super(message);
    }

    public t(Throwable cause) {
        super(cause);
    }
}
