/*
 * Source publisher that gives each subscriber its own CallableSubscription. The callable therefore
 * runs once per subscriber, when that subscriber requests.
 */
package com.vivo.playengine.engine.util.rs;

import java.util.concurrent.Flow;

import java.util.concurrent.Callable;

public class PublishableCallable<T> extends Publishable<T> {
  private Callable<T> mCallable;

  public PublishableCallable(Callable<T> callable) {
    mCallable = callable;
  }

  @Override
  public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
    Flow.Subscription subscription = new CallableSubscription<>(subscriber, mCallable);
    subscriber.onSubscribe(subscription);
  }
}
