/*
 * Marker interface with no methods, implemented by RemoteContextProvider for the
 * context-resolution strategies.
 */
package sdk.kit.core.vision.module.context;

public interface ContextSource {
}
