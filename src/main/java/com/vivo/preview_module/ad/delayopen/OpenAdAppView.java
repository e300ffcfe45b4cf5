/*
 * Shows a panel with an app icon, a title built from the app name and three actions, each passed
 * to OpenAdAppCallBack along with the bound OpenAdAppBean. An auto-close countdown starts once, on
 * the first window attach or at the end of the slide-in animation. It ticks once a second through
 * ThreadDispatcher until it reaches zero, then reports a close that was not clicked.
 * stopCloseCount and resumeCloseCount pause and continue the countdown. A night-mode change stops
 * it and hands the bean and the remaining count to OpenAdAppPopupManager. A TextToSpeech instance
 * made in init delays the final close while it is speaking under TalkBack, and it is shut down on
 * detach.
 */
package com.vivo.preview_module.ad.delayopen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.base_library.R;
import com.vivo.base_library.beans.OpenAdAppBean;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewAlphaUtil;

import java.util.Arrays;

public class OpenAdAppView extends FrameLayout {
    /**
     * Starting value of the countdown, and the count shown in the text that bind sets.
     */
    public static final int DELAY_CLOSE_COUNT = 5;
    private static final String TAG = "OpenAdAppView";
    @NonNull
    private View mContentView;
    @NonNull
    private Context mContext;

    @NonNull
    private View mContainer;

    @NonNull
    private ImageView mAppIcon;
    @NonNull
    private TextView mTitle;

    @NonNull
    private TextView mDescription;
    @NonNull
    private TextView mOpenImmediately;
    @NonNull
    private TextView mOpenDelay;

    /**
     * Remaining ticks; each tick shows this value and then lowers it by one.
     */
    private int mCloseCount = DELAY_CLOSE_COUNT;

    private OpenAdAppCallBack mOpenAdAppViewCallBack;
    private OpenAdAppBean mOpenAdAppBean;

    /**
     * Set by stopCloseCount; while it is true, a tick only refreshes the text and posts nothing.
     */
    private boolean isCountStopped;
    /**
     * Guards startEnterAnimation so the slide-in runs only once per view.
     */
    private boolean isEnterAnimationShowed;
    /**
     * Set once by startCloseCountOnce and never cleared, so after stopCloseCount the countdown can
     * be restarted only through resumeCloseCount.
     */
    private boolean isCountStarted;
    /**
     * Night-mode state from init or the last configuration change, compared on each change.
     */
    private boolean mIsNightMode;
    private TextToSpeech tts;

    public OpenAdAppView(@NonNull Context context) {
        this(context, null);
    }

    public OpenAdAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenAdAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The field initializers for the click listener and the countdown runnable run after super
        // and before init, so init can register them.
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void close(boolean fromClickClose) {
        if (mOpenAdAppViewCallBack != null) {
            mOpenAdAppViewCallBack.onClose(fromClickClose, mOpenAdAppBean);
        }
    }

    private void init(Context context) {
        mContext = context;
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.vivo_magazine_open_ad_app_view, this, true);
        mContainer = mContentView.findViewById(R.id.container);
        mAppIcon = mContentView.findViewById(R.id.iv_app_icon);
        mTitle = mContentView.findViewById(R.id.tv_title);
        mDescription = mContentView.findViewById(R.id.tv_description);
        mOpenImmediately = mContentView.findViewById(R.id.tv_open_immediately);
        mOpenDelay = mContentView.findViewById(R.id.tv_open_delay);
        ImageView close = mContentView.findViewById(R.id.iv_close);
        ViewAlphaUtil.setTouchAlphaListener(mOpenImmediately);
        ViewAlphaUtil.setTouchAlphaListener(mOpenDelay);
        ViewAlphaUtil.setTouchAlphaListener(close);
        mOpenImmediately.setOnClickListener(mOnClickListener);
        mOpenDelay.setOnClickListener(mOnClickListener);
        close.setOnClickListener(mOnClickListener);
        TextStyleUtils.adjustTextSize(
                mContext,
                Arrays.asList(mTitle, mDescription, mOpenImmediately,
                        mOpenDelay),
                4);

        mContentView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Because the listener removes itself, accessibility setup and the countdown start
                // happen on the first attach only.
                mContentView.removeOnAttachStateChangeListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // A non-empty pane title, available from API 28, marks the container as a pane
                    // for accessibility services.
                    mContainer.setAccessibilityPaneTitle(" ");
                }
                AccessibilityUtils.postFocusEventDelayed(mContainer, 200);
                startCloseCountOnce();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        AccessibilityUtils.setClassNameDelegate(close, AccessibilityUtils.buttonClassName);
        AccessibilityUtils.setClassNameDelegate(mOpenImmediately, AccessibilityUtils.buttonClassName);
        AccessibilityUtils.setClassNameDelegate(mOpenDelay, AccessibilityUtils.buttonClassName);
        // Each action is announced as a button, with a description joined from three string
        // resources.
        AccessibilityUtils.setNonClickableTextView(close);
        AccessibilityUtils.setNonClickableTextView(mOpenImmediately);
        AccessibilityUtils.setNonClickableTextView(mOpenDelay);
        AccessibilityUtils.setContentDescription(close,
                mContext.getResources().getString(R.string.vivo_magazine_talkback_view_close)
                        + mContext.getString(R.string.vivo_magazine_talkback_pause)
                        + mContext.getResources().getString(R.string.vivo_magazine_talkback_msg_double_click_button_to_activation));
        AccessibilityUtils.setContentDescription(mOpenImmediately,
                mContext.getResources().getString(R.string.vivo_magazine_open_immediately)
                        + mContext.getString(R.string.vivo_magazine_talkback_pause)
                        + mContext.getResources().getString(R.string.vivo_magazine_talkback_msg_double_click_button_to_activation));

        AccessibilityUtils.setContentDescription(mOpenDelay,
                mContext.getResources().getString(R.string.vivo_magazine_open_delay)
                        + mContext.getString(R.string.vivo_magazine_talkback_pause)
                        + mContext.getResources().getString(R.string.vivo_magazine_talkback_msg_double_click_button_to_activation));
        // The init status is ignored; the instance is only queried with isSpeaking before the
        // final close.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        mIsNightMode = NightModeUtil.isNightModeUsed(mContext);
    }

    private void startCloseCountOnce() {
        if (isCountStarted) {
            return;
        }
        isCountStarted = true;
        startCloseCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After shutdown, tts is set to null, so startCloseCount no longer waits on speech.
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * Dispatches by view id; each action only forwards to the callback, which decides what happens
     * to the panel.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        if (view.getId() == R.id.tv_open_immediately) {
            openImmediately();
        } else if (view.getId() == R.id.tv_open_delay) {
            openDelay();
        } else if (view.getId() == R.id.iv_close) {
            close(true);
        }
    };

    private final Runnable mCloseCountRunnable = new Runnable() {
        @Override
        public void run() {
            startCloseCount();
        }
    };

    private void openDelay() {
        if (mOpenAdAppViewCallBack != null) {
            mOpenAdAppViewCallBack.onOpenDelay(mOpenAdAppBean);
        }
    }

    private void openImmediately() {
        if (mOpenAdAppViewCallBack != null) {
            mOpenAdAppViewCallBack.onOpenImmediately(mOpenAdAppBean);
        }
    }

    public void bind(OpenAdAppBean bean) {
        if (bean == null) {
            return;
        }
        mOpenAdAppBean = bean;
        // Together with the traversal settings below, gives the reading order: content, open
        // immediately, open delay, close.
        AccessibilityUtils.setContentDescription(mContainer, mContext.getString(R.string.vivo_magazine_open_ad_app_view_talkback_content, mContext.getString(R.string.vivo_magazine_app_install_success, bean.getAppName())));
        AccessibilityUtils.setTraversalBefore(mContentView, R.id.tv_open_immediately);
        AccessibilityUtils.setTraversalBefore(mOpenImmediately, R.id.tv_open_delay);
        AccessibilityUtils.setTraversalBefore(mOpenDelay, R.id.iv_close);
        mTitle.setText(mContext.getString(R.string.vivo_magazine_app_install_success, mOpenAdAppBean.getAppName()));
        // The text always starts from DELAY_CLOSE_COUNT, whatever mCloseCount holds; each
        // countdown tick rewrites it.
        mDescription.setText(
                mContext.getResources().getQuantityString(R.plurals.vivo_magazine_auto_close,
                        DELAY_CLOSE_COUNT, DELAY_CLOSE_COUNT));
        // A ready drawable is used first; otherwise Glide loads getAppIcon, and a thrown exception
        // is only logged, leaving the icon as it was.
        if (mOpenAdAppBean.getAppIconDrawable() != null) {
            mAppIcon.setImageDrawable(mOpenAdAppBean.getAppIconDrawable());
        } else {
            try {
                Glide.with(mContext).load(bean.getAppIcon()).into(mAppIcon);
            } catch (Exception e) {
                LogUtils2.error(TAG, "bind e:" + e);
            }
        }
    }

    public int getCloseCount() {
        // Remaining ticks, for example 3 once the texts for 5 and 4 have been shown.
        return mCloseCount;
    }

    public OpenAdAppBean getOpenAdAppBean() {
        return mOpenAdAppBean;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean nightModeUsed = NightModeUtil.isNightModeUsed(mContext);
        // Only a real night-mode switch reschedules; other configuration changes just refresh the
        // stored flag.
        if (mIsNightMode != nightModeUsed) {
            // The countdown is stopped first, so no tick of this view fires while the popup
            // manager handles the remaining count.
            stopCloseCount();
            OpenAdAppPopupManager.getInstance().scheduleShowOpenAdAppView(mOpenAdAppBean, getCloseCount());
        }
        mIsNightMode = nightModeUsed;
    }

    public void resumeCloseCount() {
        // Does nothing unless stopCloseCount ran before, so it cannot add a second chain to one
        // that is running.
        if (isCountStopped) {
            isCountStopped = false;
            startCloseCount();
        }
    }

    public void setCloseCount(int closeCount) {
        this.mCloseCount = closeCount;
    }

    public void setOpenAdAppViewCallBack(OpenAdAppCallBack callBack) {
        mOpenAdAppViewCallBack = callBack;
    }

    /**
     * Each call shows the current count then decrements and reposts, so with 5 the texts 5..1 show
     * one second apart and the view closes on the sixth call. Both the attach listener and the
     * enter animation end can start this, but only the first of them starts the posted chain.
     */
    public void startCloseCount() {
        if (mCloseCount == 0) {
            // At zero, the check repeats every second while TalkBack is on and tts reports
            // speaking; otherwise the panel closes with fromClickClose false.
            if (AccessibilityUtils.isTalkBackActive(getContext())
                    && tts != null && tts.isSpeaking()) {
                ThreadDispatcher.getInstance().postMainDelayed(mCloseCountRunnable, 1000);
            } else {
                close(false);
            }
        } else {
            mDescription.setText(
                    mContext.getResources().getQuantityString(R.plurals.vivo_magazine_auto_close,
                            mCloseCount, mCloseCount));
            // A stopped countdown still refreshes the text but neither decrements nor reposts.
            if (isCountStopped) {
                return;
            }
            mCloseCount -= 1;
            ThreadDispatcher.getInstance().postMainDelayed(mCloseCountRunnable, 1000);
        }
    }

    public void startEnterAnimation() {
        if (isEnterAnimationShowed) {
            return;
        }
        isEnterAnimationShowed = true;
        // Slides from its own height to 0 over 180 ms; if the view is not yet laid out, its height
        // is 0 and there is no visible movement.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mContentView.getHeight(), 0);
        valueAnimator.setDuration(180);
        valueAnimator.setInterpolator(BezierUtils.easeOutSoft);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float translationY = (float) valueAnimator1.getAnimatedValue();
            mContentView.setTranslationY(translationY);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startCloseCountOnce();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at the start, so it first appears offset by its height.
                mContentView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.start();
    }

    public void stopCloseCount() {
        // The flag stops a tick that runs after this call; removing the runnable cancels the tick
        // already posted.
        isCountStopped = true;
        ThreadDispatcher.getInstance().removeMainCallbacks(mCloseCountRunnable);
    }

    /**
     * Each callback receives the bean bound at that time, which stays null if bind was never
     * called with a non-null bean.
     */
    public interface OpenAdAppCallBack {
        void onClose(boolean fromClickClose, OpenAdAppBean openAdAppBean);

        void onOpenDelay(OpenAdAppBean openAdAppBean);

        void onOpenImmediately(OpenAdAppBean openAdAppBean);
    }
}
