/*
 * Holds a static reportEvent hook that takes one event string.
 */
package app.network.dns;

public abstract class HttpDnsLog {
    public static void reportEvent(String str) {
    }
}
