/*
 * Terminal subscriber that asks for unlimited items as soon as it is subscribed. It forwards every
 * signal to the wrapped subscriber and skips them if that subscriber is null.
 */
package com.vivo.playengine.engine.util.rs;

import java.util.concurrent.Flow;

public class PublishableSubscriber<T> implements Flow.Subscriber<T> {

  private Flow.Subscriber<T> mSubscriber;

  public PublishableSubscriber(Flow.Subscriber<T> delegator) {
    mSubscriber = delegator;
  }

  @Override
  public void onComplete() {
    if (mSubscriber != null) {
      mSubscriber.onComplete();
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mSubscriber != null) {
      mSubscriber.onError(throwable);
    }
  }

  @Override
  public void onNext(T t) {
    if (mSubscriber != null) {
      mSubscriber.onNext(t);
    }
  }

  @Override
  public void onSubscribe(Flow.Subscription subscription) {
    // Long.MAX_VALUE is unbounded demand, so the source may start emitting at once.
    subscription.request(Long.MAX_VALUE);
  }
}
