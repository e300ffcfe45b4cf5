/*
 * Emits a fixed value once. A request sends the value and then completion, and a cancel sends a
 * CancelException instead. The inherited boolean lets only the first of these take effect.
 */
package com.vivo.playengine.engine.util.rs;

import java.util.concurrent.Flow;

import java.util.concurrent.atomic.AtomicBoolean;

public class JustSubscription<T> extends AtomicBoolean implements Flow.Subscription {
  Flow.Subscriber<? super T> mSubscriber;
  T value;

  public JustSubscription(Flow.Subscriber<? super T> subscriber, T value) {
    mSubscriber = subscriber;
    this.value = value;
  }

  @Override
  public void cancel() {
    if (get()) {
      return;
    }
    if (mSubscriber != null) {
      mSubscriber.onError(new CancelException());
      mSubscriber = null;
    }
    set(true);
  }

  @Override
  public void request(long n) {
    // A subscriber cleared by cancel, or a request already served, makes this a no-op.
    if (mSubscriber == null || get()) {
      return;
    }
    try {
      mSubscriber.onNext(value);
      mSubscriber.onComplete();
    } catch (Exception e) {
      mSubscriber.onError(e);
    } finally {
      set(true);
    }
  }
}
