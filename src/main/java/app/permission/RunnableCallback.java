/*
 * Receives a deferred permission request; implementers choose when to run it.
 */
package app.permission;

public interface RunnableCallback {
    void runAfterGrant(Runnable r);
}
