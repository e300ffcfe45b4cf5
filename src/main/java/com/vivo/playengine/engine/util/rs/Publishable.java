/*
 * Base for a small chain of Flow publishers. fromCallable and just create sources. subscribeOn
 * wraps a publisher so that subscribing and requesting run through a Handler, and observeOn wraps
 * it so that signals reach the subscriber through a Handler. Each operator returns a new wrapping
 * Publishable, and subscribe rejects null before handing off to the subclass's onSubscribe.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import java.util.concurrent.Flow;
import com.vivo.playengine.model.AsyncMsg;

import java.util.concurrent.Callable;

public abstract class Publishable<T> implements Flow.Publisher<T> {

  public Publishable<T> subscribeOn(Handler handler) {
    // A null AsyncMsg makes the wrapper post plain runnables instead of messages.
    return subscribeOn(handler, null);
  }

  public Publishable<T> subscribeOn(Handler handler, AsyncMsg asyncMsg) {
    return new PublishableSubscribeOn<>(this, handler, asyncMsg);
  }

  public static <T> Publishable<T> fromCallable(Callable<T> callable) {
    return new PublishableCallable<>(callable);
  }

  public static <T> Publishable<T> just(T t) {
    return new PublishableJust<>(t);
  }

  public Publishable<T> observeOn(Handler handler) {
    return new PublishableObserveOn<>(this, handler);
  }

  public abstract void onSubscribe(Flow.Subscriber<? super T> subscriber);

  @Override
  public void subscribe(Flow.Subscriber<? super T> subscriber) {
    if (subscriber == null) {
      throw new IllegalArgumentException("subscrber is null");
    }
    onSubscribe(subscriber);
  }
}
