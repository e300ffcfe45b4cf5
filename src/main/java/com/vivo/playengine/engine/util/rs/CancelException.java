/*
 * Checked exception that the single-value subscriptions pass to onError when cancelled before they
 * deliver.
 */
package com.vivo.playengine.engine.util.rs;

public class CancelException extends Exception {

  public CancelException() {
    super();
  }

  public CancelException(String message) {
    super(message);
  }

  public CancelException(String message, Throwable cause) {
    super(message, cause);
  }

  public CancelException(Throwable cause) {
    super(cause);
  }
}
