/*
 * Wraps a source so that subscribing to it and requesting from it go through mHandler, optionally
 * via an AsyncMsg. The subscriber gets a SubscribeOnSubscription straight away. The source is
 * subscribed only when that subscription receives a request.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import java.util.concurrent.Flow;
import com.vivo.playengine.model.AsyncMsg;

public class PublishableSubscribeOn<T> extends Publishable<T> {

  Publishable<T> mSource;
  Handler mHandler;
  AsyncMsg mAsyncMsg;

  public PublishableSubscribeOn(Publishable<T> source, Handler handler, AsyncMsg asyncMsg) {
    mSource = source;
    mHandler = handler;
    mAsyncMsg = asyncMsg;
  }

  @Override
  public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
    Flow.Subscription subscription =
        new SubscribeOnSubscription<>((Flow.Subscriber<T>) subscriber, mSource, mHandler, mAsyncMsg);
    subscriber.onSubscribe(subscription);
  }
}
