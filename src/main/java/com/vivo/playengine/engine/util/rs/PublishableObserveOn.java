/*
 * Wraps a source so that the subscriber receives signals through an ObserverOnSubscriber bound to
 * mHandler. Subscribing here subscribes that wrapper to the source at once, on the calling thread.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import java.util.concurrent.Flow;

public class PublishableObserveOn<T> extends Publishable<T> {

  Flow.Publisher mSource;
  Handler mHandler;

  public PublishableObserveOn(Publishable<T> source, Handler handler) {
    mSource = source;
    mHandler = handler;
  }

  @Override
  public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
    mSource.subscribe(new ObserverOnSubscriber<>(subscriber, mHandler));
  }
}
