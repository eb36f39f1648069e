// Stand-in for the Volley HTTP library's Response (obfuscated as c.b.b.p): its error (a_2) and answer (b_2) listeners.
package c.b.b;

public class p {

    public interface a_2 {
        void a(t error);
    }

    public interface b_2 {
        void a(Object response);
    }
}
