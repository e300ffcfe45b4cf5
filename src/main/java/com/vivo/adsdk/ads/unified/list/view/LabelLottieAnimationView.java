/*
 * Lottie animation view that loads compositions from a local JSON or zip file, or from a zip
 * stream, and delivers each result through one listener owned by the view. setCompositionTask uses
 * reflection on the parent's private members: it clears the current composition, cancels the
 * parent's loader task and records the new task as the parent's own. The playback, loop, asset and
 * draw overrides catch exceptions from the parent and log them instead of throwing. Every font
 * family requested by an animation resolves to the default typeface.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.vivo.adsdk.common.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

/**
 * Describe: 透传部分方法
 */
public class LabelLottieAnimationView extends LottieAnimationView {
  private static final String TAG = LabelLottieAnimationView.class.getSimpleName();
  /**
   * The most recent task handed to setCompositionTask. Its listener is detached when a newer task
   * replaces it, so a slower old load cannot overwrite the newer composition.
   */
  private LottieTask<LottieComposition> pendingTask;
  /**
   * A single shared instance, so that removeListener can detach exactly the listener added
   * earlier.
   */
  private final LottieListener<LottieComposition> loadedListener = new LottieListener<LottieComposition>() {
    @Override
    public void onResult(LottieComposition composition) {
      setComposition(composition);
    }
  };

  public LabelLottieAnimationView(Context context) {
    this(context, null);
  }

  public LabelLottieAnimationView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LabelLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Text layers render with Typeface.DEFAULT whatever family they name, so no font assets need
    // to be bundled.
    setFontAssetDelegate(new FontAssetDelegate() {
      @Override
      public Typeface fetchFont(String fontFamily) {
        return Typeface.DEFAULT;
      }
    });
  }

  /**
   * Returns silently for an empty path or type, or for a missing file. The format is chosen from
   * the suffix of localFileType, not of the path: "a.zip" takes the zip branch, and any other
   * suffix loads nothing. The file name serves as the cache key.
   */
  public void setAnimationFromLocal(String localPath, String localFileType) throws FileNotFoundException {
    if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localFileType)) {
      return;
    }
    File file = new File(localPath);
    if (!file.exists()) {
      return;
    }
    if (localFileType.endsWith(".json")) {
      setCompositionTask(LottieCompositionFactory.fromJsonInputStream(new FileInputStream(localPath), file.getName()));
    } else if (localFileType.endsWith(".zip")) {
      setCompositionTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(localPath)), file.getName()));
    }
  }

  /**
   * The stream is always read as a zip archive; cacheKey is passed to Lottie as the composition's
   * cache key.
   */
  public void setAnimationFromInputStream(InputStream inputStream, String cacheKey) {
    setCompositionTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(inputStream), cacheKey));
  }

  public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
    // The order matters: the current composition is cleared and the parent's loader cancelled
    // before the new task gets its listeners. If a reflected member cannot be found, the catch
    // logs the error and the remaining steps are skipped.
    try {
      Method method = LottieAnimationView.class.getDeclaredMethod("clearComposition");
      method.setAccessible(true);
      method.invoke(this);

      method = LottieAnimationView.class.getDeclaredMethod("cancelLoaderTask");
      method.setAccessible(true);
      method.invoke(this);

      if (pendingTask != null) {
        pendingTask.removeListener(loadedListener);
      }
      pendingTask = compositionTask;
      compositionTask.addListener(loadedListener).addFailureListener(new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable throwable) {
          VADLog.e(TAG, "lottie parse json file error:" + throwable.getMessage());
        }
      });

      // Storing the task in the parent's private field makes the parent treat it as its current
      // loader task.
      Field field = LottieAnimationView.class.getDeclaredField("compositionTask");
      field.setAccessible(true);
      field.set(this, compositionTask);
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  /**
   * Each of the wrappers below calls the parent and logs any Exception, so a playback or draw
   * failure is not passed on to the caller; a failing draw leaves that frame undrawn.
   */
  public void cancelAnimation() {
    try {
      super.cancelAnimation();
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  @Override
  public void pauseAnimation() {
    try {
      super.pauseAnimation();
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  @Override
  public void playAnimation() {
    try {
      super.playAnimation();
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  @Override
  public void resumeAnimation() {
    try {
      super.resumeAnimation();
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  @Override
  public void setAnimation(String assetName) {
    try {
      super.setAnimation(assetName);
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  @Override
  public void loop(boolean loop) {
    try {
      super.loop(loop);
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  @Override
  public void draw(Canvas canvas) {
    try {
      super.draw(canvas);
    } catch (Exception e) {
      VADLog.e(TAG, "" + e.getMessage());
    }
  }

  /**
   * Same as loop(boolean), including its exception handling.
   */
  public void setLoop(boolean loop) {
    loop(loop);
  }
}
