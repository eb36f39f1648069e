// Stand-in for the tasks library's OnFailureListener (obfuscated as c.e.c.a.b_2).
package c.e.c.a;

public interface b_2 {
    void onFailure(Exception exception);
}
