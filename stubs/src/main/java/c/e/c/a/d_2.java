// Stand-in for the tasks library's TaskCompletionSource (obfuscated as c.e.c.a.d_2): completes its task with a result or an exception.
package c.e.c.a;

public class d_2<TResult> {
    public final c.e.c.a.g.f_2<TResult> a = new c.e.c.a.g.f_2<>();

    public void setResult(TResult result) {
        a.complete(result, null);
    }

    public void a(Exception exception) {
        a.complete(null, exception);
    }
}
