/*
 * Routes animated text effects for one TextView to two helpers, each created on first use: a
 * generate helper for set and append animations, and a replace helper for the loading-then-replace
 * effect. The public methods take Object arguments and cast them to the effect types. Only one
 * effect may run at a time: set and append refuse while the replace helper is loading, and
 * setTextLoading refuses while either helper is loading. The owning view must call draw so that
 * both helpers can paint. When DebugUtils reports effects off, text is written to the view
 * directly instead.
 */
package androidx.appcompat.widget.view;

import android.graphics.Canvas;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.motiontext.callback.GeneratedTextStateCallback;
import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.config.GenerateTextEffectConfig;
import com.torviria.widget.motiontext.config.LoadingTextEffectConfig;
import com.torviria.widget.motiontext.helper.GenerateTextEffectHelper;
import com.torviria.widget.motiontext.helper.ReplaceTextEffectHelper;
import com.torviria.widget.motiontext.task.GenerateEffectAnimateTask;
import com.torviria.widget.motiontext.task.PerTextGenerateEffectAnimateTask;
import com.torviria.widget.motiontext.util.DebugUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class LuminTextWrapper {

    private static final String TAG = "LuminTextWrapper";

    /**
     * The view every effect reads from and writes to; both helpers are built around it.
     */
    private TextView mLuminTextView;
    /**
     * Null until the first set or append call; draw, setPerTextEffectValidStart and
     * interruptCurrentTask check for null first.
     */
    private GenerateTextEffectHelper mGenerateTextEffectHelper;
    /**
     * Null until the first setTextLoading call; its isLoading state blocks set and append.
     */
    private ReplaceTextEffectHelper mReplaceTextEffectHelper;

    public LuminTextWrapper(TextView luminTextView) {
        mLuminTextView = luminTextView;
    }

    // Object参数的公开入口，转为具体类型后调用对应的私有方法
    public void appendGeneratedText(CharSequence targetText, Object config, Object callback) {
        // An argument of the wrong type throws ClassCastException here; null passes the cast.
        appendGeneratedText(targetText, (GenerateTextEffectConfig) config, (GeneratedTextStateCallback) callback);
    }

    public boolean interruptCurrentTask(Object handler, boolean cancelWithAppend) {
        return interruptCurrentTask((GenerateEffectAnimateTask.IGenerateInterruptHandler) handler, cancelWithAppend);
    }

    public void setGeneratedText(CharSequence targetText, Object config, Object callback) {
        setGeneratedText(targetText, (GenerateTextEffectConfig) config, (GeneratedTextStateCallback) callback);
    }

    /**
     * Returns the LoadingInterceptor, or null when another effect is already running, so callers
     * must handle null.
     */
    public Object setTextLoading(Object config) {
        return setTextLoading((LoadingTextEffectConfig) config);
    }

    /**
     * The generate helper paints first, so anything the replace helper draws ends up on top.
     */
    public void draw(Canvas canvas) {
        if (null != mGenerateTextEffectHelper) {
            mGenerateTextEffectHelper.onDraw(canvas);
        }
        if (null != mReplaceTextEffectHelper) {
            mReplaceTextEffectHelper.onDraw(canvas);
        }
    }

    /**
     * Does nothing until a set or append call has created the generate helper.
     */
    public void setPerTextEffectValidStart(int totalCount) {
        if (null != mGenerateTextEffectHelper) {
            mGenerateTextEffectHelper.setPerTextEffectValidStart(totalCount);
        }
    }

    /**
     * 设置文本生成的内容
     *
     * @param targetText 要生成显示的文本内容
     * @param config     配置生成方式、时间等
     * @param callback   生成文本操作的回调
     */
    private void setGeneratedText(CharSequence targetText, GenerateTextEffectConfig config,
                                  GeneratedTextStateCallback callback) {
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            VLogUtils.e("Can't loading two text at same time");
            return;
        }

        // Built once and kept, so later calls add their tasks to the same helper.
        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new GenerateTextEffectHelper(mLuminTextView);
        }

        // Type 2 selects the per-text task and any other value selects the whole-text task with
        // mode 1, while append uses mode 0; config must be non-null because it is read here.
        if (config.getGenerateType() == 2) {
            if (!DebugUtils.isApplyPerTextEffect()) {
                VLogUtils.d(TAG, "PerText effect disabled");
                mLuminTextView.setText(targetText);
                return;
            }
            mGenerateTextEffectHelper.applyPerTextGenerateTask(
                    new PerTextGenerateEffectAnimateTask(targetText, config, mLuminTextView, callback));
        } else {
            // On this path, and on the per-text disabled path, the callback is never invoked.
            if (!DebugUtils.isApplyEffect()) { // 动画效果关闭时直接设置文本
                VLogUtils.d(TAG, "Lumin effect disabled");
                mLuminTextView.setText(targetText);
                return;
            }
            mGenerateTextEffectHelper.addGeneratedTask(
                    new GenerateEffectAnimateTask(1, targetText,
                            config, mLuminTextView, callback));
        }
    }

    /**
     * 追加文本生成的内容
     *
     * @param targetText 要生成显示的文本内容
     * @param config     配置生成方式、时间等
     * @param callback   生成文本操作的回调
     */
    private void appendGeneratedText(CharSequence targetText, GenerateTextEffectConfig config,
                                     GeneratedTextStateCallback callback) {
        if (mReplaceTextEffectHelper != null && mReplaceTextEffectHelper.isLoading()) {
            VLogUtils.e("Can't loading two text at same time");
            return;
        }

        if (mGenerateTextEffectHelper == null) {
            mGenerateTextEffectHelper = new GenerateTextEffectHelper(mLuminTextView);
        }
        // Unlike setGeneratedText, there is no effect-switch check here, so the task is queued
        // even when effects are off.
        mGenerateTextEffectHelper.addGeneratedTask(
                new GenerateEffectAnimateTask(0, targetText,
                        config, mLuminTextView, callback));
    }

    private LoadingInterceptor setTextLoading(LoadingTextEffectConfig config) {
        // The helper is created even when effects are disabled, so later isLoading checks have an
        // object to query.
        if (mReplaceTextEffectHelper == null) {
            mReplaceTextEffectHelper = new ReplaceTextEffectHelper(mLuminTextView);
        }

        // 动画效果关闭时直接设置文本
        if (!DebugUtils.isApplyEffect()) {
            // The interceptor sets the text at once and reports it as finished; a null text is
            // ignored and the callback is not called.
            return new LoadingInterceptor() {
                @Override
                public void interceptLoading(CharSequence text, ReplacingTextStateCallback callback) {
                    if (text != null) {
                        mLuminTextView.setText(text);
                        if (callback != null) {
                            callback.onReplacingTextFinished();
                        }
                    }
                }
            };
        }

        // Rejects a second effect while either helper is loading.
        if (mReplaceTextEffectHelper.isLoading()
                || (mGenerateTextEffectHelper != null && mGenerateTextEffectHelper.isLoading())) {
            VLogUtils.e("Can't loading two text at same time");
            return null;
        }

        return mReplaceTextEffectHelper.startLoading(config);
    }

    private boolean interruptCurrentTask(GenerateEffectAnimateTask.IGenerateInterruptHandler handler,
                                         boolean cancelWithAppend) {
        // Returns false before any set or append call, and the handler is not called.
        if (mGenerateTextEffectHelper == null) {
            return false;
        }
        if (!DebugUtils.isApplyEffect()) {
            // With effects off there is no animation to stop, so the handler gets the whole
            // current length at once; for "Hello" it receives 5, and the method returns true.
            handler.onInterrupting(mLuminTextView.getText().length());
            return true;
        }
        return mGenerateTextEffectHelper.interruptCurrentTask(handler, cancelWithAppend);
    }

}
