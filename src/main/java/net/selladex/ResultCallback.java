/*
 * Reports an outcome: a response object, or a failure code with text.
 */
package net.selladex;

public interface ResultCallback {
    void onSuccess(Object response);

    void onFailure(int code, String info);
}
