/*
 * Contract for dispatching a call by integer method id with variable arguments.
 */
package app.magazine2;

public interface MethodInvoker {

    Object invokeMethod(int method, Object... args);
}
