package sdk.kit.core.vision.task;

/**
 * Base of the analyzers that produce results of type T.
 */
public class TaskBase<T> {
}
