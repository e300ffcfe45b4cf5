/*
 * Contract for objects that supply a request identifier string when asked.
 */
package preview.core;

public interface RequestIdProvider {
    String getRequestId();
}
