/*
 * One method, called with the checkAvailability code when the resolution screen finishes.
 */
package sdk.kit.core.availability.resolution;

/**
 * Told the result of the resolution screen.
 */
public interface ResolutionCallback {
    void onResolutionResult(int result);
}
