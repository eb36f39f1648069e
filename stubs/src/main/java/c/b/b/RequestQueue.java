// Stand-in for the Volley HTTP library's RequestQueue (package c.b.b): requests run on a worker thread, answers and errors reach their listeners on the main thread.
package c.b.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RequestQueue");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StringRequest add(StringRequest request) {
        worker.execute(() -> {
            try {
                String body = request.fetch();
                mainHandler.post(() -> request.listener.a(body));
            } catch (t error) {
                mainHandler.post(() -> request.errorListener.a(error));
            } catch (Exception e) {
                mainHandler.post(() -> request.errorListener.a(new t(e)));
            }
        });
        return request;
    }
}
