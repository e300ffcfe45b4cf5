/*
 * Reporting hooks for request outcomes. Implementers must supply the short success and failure
 * reports; the start report and the overloads carrying a request ID and start time default to
 * doing nothing unless overridden.
 */
package com.quadedor.vv.netlibrary;

public interface NetworkMonitor {

    default void reportRequestStart(UrlConfig urlConfig, long requestID) {
    }

    void reportSuccess(UrlConfig urlConfig, long duration, int statusCode, boolean isCached);
  
    default void reportSuccess(
      UrlConfig urlConfig,
      long requestID,
      long startTime,
      long duration,
      int statusCode,
      boolean isCached) {}
  
    void reportFailed(
      UrlConfig urlConfig, long duration, int statusCode, String errorMessage, boolean isCached);
  
    default void reportFailed(
      UrlConfig urlConfig,
      long requestID,
      long startTime,
      long duration,
      int statusCode,
      String errorMessage,
      boolean isCached) {}
  
}
