/*
 * Singleton AvailabilityChecker held in ResolverHolder; the private constructor prevents any other
 * instance.
 */
package sdk.kit.core.vision.install.availability.check;

public class ModuleResolver extends AvailabilityChecker {

    public static final class ResolverHolder {
        public static final ModuleResolver INSTANCE = new ModuleResolver();
    }

    private ModuleResolver() {
    }

}
