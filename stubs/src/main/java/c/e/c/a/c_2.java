// Stand-in for the tasks library's OnSuccessListener (obfuscated as c.e.c.a.c_2).
package c.e.c.a;

public interface c_2<TResult> {
    void onSuccess(TResult result);
}
