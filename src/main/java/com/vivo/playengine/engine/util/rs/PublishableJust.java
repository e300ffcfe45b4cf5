/*
 * Source publisher that gives each subscriber its own JustSubscription carrying the same stored
 * value.
 */
package com.vivo.playengine.engine.util.rs;

import java.util.concurrent.Flow;

public class PublishableJust<T> extends Publishable<T> {
  private T value;

  public PublishableJust(T value) {
    this.value = value;
  }

  @Override
  public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
    Flow.Subscription subscription = new JustSubscription<>(subscriber, value);
    subscriber.onSubscribe(subscription);
  }
}
