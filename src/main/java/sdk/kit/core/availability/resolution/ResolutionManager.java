/*
 * Static registry of callbacks waiting for the resolution screen; ResolutionActivity takes and
 * clears them under lock, so each is told once.
 */
package sdk.kit.core.availability.resolution;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds the callbacks waiting for the resolution screen; change them under lock.
 */
public class ResolutionManager {

    public static final Object lock = new Object();

    public static final ResolutionRegistryImpl registry = new ResolutionRegistryImpl();

    public static class ResolutionRegistryImpl {
        public final Collection<ResolutionCallback> callbacks = new ArrayList<>();
    }
}
