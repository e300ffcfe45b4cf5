/*
 * Emits one value computed by a Callable. The first request runs it on the calling thread and
 * sends the result, then completion. The inherited boolean then marks the subscription done, so
 * later request or cancel calls are ignored.
 */
package com.vivo.playengine.engine.util.rs;

import java.util.concurrent.Flow;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class CallableSubscription<T> extends AtomicBoolean implements Flow.Subscription {
  private Flow.Subscriber<? super T> mSubscriber;
  private Callable<T> mCallable;

  public CallableSubscription(Flow.Subscriber<? super T> subscriber, Callable<T> callable) {
    mSubscriber = subscriber;
    mCallable = callable;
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
    if (get()) {
      return;
    }
    try {
      if (mSubscriber != null) {
        // The amount n is not consulted. An exception from the callable or from the subscriber's
        // callbacks goes to onError instead.
        mSubscriber.onNext(mCallable.call());
        mSubscriber.onComplete();
      }
    } catch (Exception e) {
      if (mSubscriber != null) {
        mSubscriber.onError(e);
      }
    } finally {
      set(true);
    }
  }
}
