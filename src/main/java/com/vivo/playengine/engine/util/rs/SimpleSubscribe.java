package com.vivo.playengine.engine.util.rs;

import java.util.concurrent.Flow;

/**
 * Subscriber that asks for every value as soon as it is subscribed; each signal does nothing
 * unless overridden, so a caller overrides only the ones it needs (usually onNext).
 */
public abstract class SimpleSubscribe<T> implements Flow.Subscriber<T> {

  @Override
  public void onSubscribe(Flow.Subscription subscription) {
    subscription.request(Long.MAX_VALUE);
  }

  @Override
  public void onNext(T t) {
  }

  @Override
  public void onError(Throwable throwable) {
  }

  @Override
  public void onComplete() {
  }
}
