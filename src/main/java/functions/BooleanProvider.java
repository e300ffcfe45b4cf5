package functions;

/**
 * Answers a yes-or-no question when it is asked, such as whether the device is locked right now.
 */
public interface BooleanProvider {
    Boolean call();
}
