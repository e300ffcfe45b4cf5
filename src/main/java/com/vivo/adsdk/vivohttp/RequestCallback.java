/*
 * Receives a request's outcome: parsed result, or failure code, elapsed milliseconds, message.
 */
package com.vivo.adsdk.vivohttp;

public interface RequestCallback<T> {
   void onFailed(int errorCode, long costTime, String message);

   void onSuccess(T result);
}
