/*
 * Forwards signals to a downstream subscriber on a Handler's thread. They run inline when the
 * caller is already on that Handler's Looper and are posted otherwise. After a terminal signal the
 * stored subscriber is null, so further signals are dropped.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Flow;

public class ObserverOnSubscriber<T> extends SimpleSubscribe<T> {
  private Flow.Subscriber mSubscriber;
  private Handler mHandler;

  public ObserverOnSubscriber(Flow.Subscriber<? super T> subscriber, Handler handler) {
    mSubscriber = subscriber;
    mHandler = handler;
  }

  /**
   * Looper.myLooper() is null on a thread without a Looper, so callers on such a thread always
   * post.
   */
  private void execute(Runnable runnable) {
    if (mHandler.getLooper() != Looper.myLooper()) {
      mHandler.post(runnable);
    } else {
      runnable.run();
    }
  }

  @Override
  public void onComplete() {
    // Completion is forwarded downstream, then the subscriber is cleared so later signals are
    // dropped.
    execute(() -> {
      if (mSubscriber != null) {
        mSubscriber.onComplete();
        mSubscriber = null;
      }
    });
  }

  @Override
  public void onError(Throwable throwable) {
    execute(() -> {
      if (mSubscriber != null) {
        // Clearing here as well means any onNext or onComplete that runs after an error does
        // nothing.
        mSubscriber.onError(throwable);
        mSubscriber = null;
      }
    });
  }

  @Override
  public void onNext(T t) {
    execute(() -> {
      if (mSubscriber != null) {
        mSubscriber.onNext(t);
      }
    });
  }
}
