/*
 * Singleton holding lastUnlockTime, the elapsed-realtime milliseconds of the last availability
 * check allowed past the throttle; it is -1 until such a check has run.
 */
package sdk.kit.core.vision.module.state;

public class LoadState {

    public static final String TAG = "a";

    public long lastUnlockTime = -1;

    public static final class LoadStateHolder {
        public static final LoadState INSTANCE = new LoadState();
    }

    private LoadState() {
    }
}
