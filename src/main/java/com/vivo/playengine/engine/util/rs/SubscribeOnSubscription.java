/*
 * Acts both as the subscription handed downstream and as the subscriber to the upstream source. A
 * downstream request subscribes this object to the source. The source then calls onSubscribe,
 * which stores its subscription and requests through execute, on mHandler's thread. Upstream
 * signals reach the downstream subscriber on whatever thread emits them, and a terminal signal
 * clears that subscriber.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;
import android.os.Looper;

import com.vivo.playengine.engine.CancelableRunnable;
import java.util.concurrent.Flow;
import com.vivo.playengine.model.AsyncMsg;

public class SubscribeOnSubscription<T> implements Flow.Subscription, Flow.Subscriber<T> {

  private Publishable<T> mUpStreamSource; // upstream
  private Handler mHandler;
  private AsyncMsg mAsyncMsg;
  private Flow.Subscriber<T> mSubscriber;
  private Flow.Subscription mUpStreamSubscription;

  public SubscribeOnSubscription(Flow.Subscriber<T> subscriber, Publishable<T> upStreamSource,
      Handler handler, AsyncMsg asyncMsg) {
    mHandler = handler;
    mSubscriber = subscriber;
    mUpStreamSource = upStreamSource;
    mAsyncMsg = asyncMsg;
  }

  private void execute(CancelableRunnable runnable) {
    // Off the Handler's Looper, the task is either posted or, when an AsyncMsg was given, attached
    // to it and sent as the message it creates.
    if (mHandler.getLooper() != Looper.myLooper()) {
      if (mAsyncMsg == null) {
        mHandler.post(runnable);
      } else {

        mAsyncMsg.setTask(runnable);
        mHandler.sendMessage(mAsyncMsg.createMessage(mHandler));
      }
    } else {
      runnable.run();
    }
  }

  private void requestUpStream(long n) {
    // Until onSubscribe stores the upstream subscription there is nothing to request, so the call
    // is skipped.
    if (mUpStreamSubscription != null) {
      execute(new CancelableRunnable() {
        @Override
        public void cancel() {
          // Cancelling the queued task cancels the upstream subscription.
          SubscribeOnSubscription.this.cancel();
        }

        @Override
        public void run() {
          mUpStreamSubscription.request(n);
        }
      });
    }
  }

  @Override
  public void cancel() {
    if (mUpStreamSubscription != null) {
      mUpStreamSubscription.cancel();
    }
  }

  @Override
  public void onComplete() {
    if (mSubscriber != null) {
      mSubscriber.onComplete();
      mSubscriber = null;
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mSubscriber != null) {
      mSubscriber.onError(throwable);
      mSubscriber = null;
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
    mUpStreamSubscription = subscription;
    // Upstream always gets unbounded demand here, whatever n the first request carried. With
    // fromCallable(c).subscribeOn(h), calling request(1) on another thread posts a task, and h's
    // thread then runs c.
    requestUpStream(Long.MAX_VALUE);
  }

  // downstream requested
  @Override
  public void request(long n) {
    // request upStream first
    requestUpStream(n);
    // subscribe upStream
    mUpStreamSource.subscribe(this);
  }
}
