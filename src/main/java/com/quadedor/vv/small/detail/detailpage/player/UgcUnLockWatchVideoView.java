/*
 * The lock overlay over a video offers two unlock buttons and also detects a leftward swipe. The
 * constructor picks the limit wording from minor mode, the unlock info options and the remaining
 * free play count. In minor mode it also hides the no-limit option. Both buttons go through
 * unlockVideo, and the overlay hides itself when the unlock succeeds. onInterceptTouchEvent only
 * watches the gesture: it sets swiping, which suppresses button taps while a listener is set, and
 * calls OnSwipeListener on release.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.report.unlock.UnlockWatchVideoReporter;
import com.quadedor.vv.report.ReportFacade;

public class UgcUnLockWatchVideoView extends FrameLayout {
    private Context context;
    private View tipMantle;
    private TextView tipText;
    private View noLimitMantle;
    private TextView noLimitText;
    private View cfContainer;
    private String videoId;
    private TextView limitText;
    /**
     * A value of -1 means no ACTION_DOWN has been seen yet; each down overwrites both coordinates.
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * Reset on each ACTION_DOWN and set during ACTION_MOVE, so it describes only the current
     * gesture.
     */
    private boolean swiping;

    private OnSwipeListener listener;

    public interface OnSwipeListener {
        void onSwipe();
    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public UgcUnLockWatchVideoView(Context context) {
        this(context, null);
    }

    public UgcUnLockWatchVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UgcUnLockWatchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is attached to this view, so the returned view is this, and view.findViewById
        // and findViewById look in the same tree.
        View view = LayoutInflater.from(context).inflate(getContentLayout(), this);
        limitText = view.findViewById(R.id.ugc_unlock_watch_limit);
        noLimitText = (TextView) view.findViewById(R.id.ugc_unlock_watch_no_limit);
        tipMantle = findViewById(R.id.ugc_unlock_watch_video_tv_tip_mantle);
        noLimitMantle = findViewById(R.id.ugc_unlock_watch_no_limit_mantle);
        FontManager.applyFontWeightEnum(limitText, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(noLimitText, FontManager.FontWeight.MEDIUM_500);
        ThemeShapeUtils.setViewCornerRadius(noLimitText, 30);
        tipText = view.findViewById(R.id.ugc_unlock_watch_video_tv_tip);
        FontManager.applyFontWeightEnum(tipText, FontManager.FontWeight.SEMI_BOLD_600);
        AccessibilityUtils.removeClickAction(tipText, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        cfContainer = view.findViewById(R.id.ugc_unlock_watch_video_cf_container);
        AccessibilityUtils.setContentDescriptionById(cfContainer, R.string.vv_locked_watch_more_video_new);
        NightModeUtils.resetViewNightMode(this);
        // In minor mode the every-time wording is always shown and the no-limit row is hidden. The
        // tip and its mantle get a 16dp bottom margin, written into their existing layout params
        // before the first layout pass.
        if (MinorModeManager.isMinorMode()) {
            if (limitText != null) {
                limitText.setText(ResourceUtils.getString(R.string.kxk_string_unlock_watch_limit_every_time));
                AccessibilityUtils.setContentDescriptionById(limitText, R.string.kxk_string_unlock_watch_limit_every_time);
            }
            ViewUtils2.setViewVisibility(noLimitMantle, GONE);
            ViewUtils2.setViewVisibility(noLimitText, GONE);
            if (tipMantle != null) {
                FrameLayout.LayoutParams lp = (LayoutParams) tipMantle.getLayoutParams();
                if (lp != null) {
                    lp.bottomMargin = ResourceUtils.dpToPx(16);
                }
            }
            if (tipText != null) {
                FrameLayout.LayoutParams lp = (LayoutParams) tipText.getLayoutParams();
                if (lp != null) {
                    lp.bottomMargin = ResourceUtils.dpToPx(16);
                }
            }
        } else {
            UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
            // The every-time wording is used when noUnlockOptions equals "11" or the free play
            // count is exactly 0. For example, null unlock info with a count of 3 shows the normal
            // limit text, while a count of 0 shows the every-time text.
            boolean isNoUnlockEveryTime = unlockInfo != null && "11".equals(unlockInfo.noUnlockOptions);
            boolean isUseUpFreeCountLimit = UnlockManager.getInstance().getFreePlayCount() == 0;
            if (limitText != null) {
                if (isNoUnlockEveryTime || isUseUpFreeCountLimit) {
                    limitText.setText(ResourceUtils.getString(R.string.kxk_string_unlock_watch_limit_every_time));
                    AccessibilityUtils.setContentDescriptionById(limitText, R.string.kxk_string_unlock_watch_limit_every_time);
                } else {
                    limitText.setText(ResourceUtils.getString(R.string.kxk_string_unlock_watch_limit));
                    AccessibilityUtils.setContentDescriptionById(limitText, R.string.kxk_string_unlock_watch_limit);
                }
            }
        }

        // The empty listener makes the container clickable, so it consumes taps instead of letting
        // them pass to views beneath.
        cfContainer.setOnClickListener(new BaseClickListener() { });
        ViewUtils2.setPressHighlightClickListener(tipText, tipMantle, new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A tap is ignored only when a swipe was detected and a listener is set. Without a
                // listener, a swipe that ends on the tip still counts as a tap.
                if (!(swiping && listener != null)) {
                    UnlockWatchVideoReporter.reportWatchVideoOff(videoId);
                    unlockVideo(false);
                }
            }
        });

        // The no-limit listener is installed only outside minor mode, where its row stays visible.
        if (!MinorModeManager.isMinorMode()) {
            ViewUtils2.setPressHighlightClickListener(noLimitText, noLimitMantle, new BaseClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (!(swiping && listener != null)) {
                        unlockVideo(true);
                        ReportFacade.onTraceImmediateEvent("333|004|01|203", null);
                    }
                }
            });
        }
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.ugc_unlock_watch_video_layout;
    }

    /**
     * Passing false changes nothing, so this can only switch to the every-time wording. Unlike the
     * constructor, it does not check limitText for null.
     */
    public final void showEveryTimeLimit(boolean everyTime) {
        if (everyTime) {
            limitText.setText(ResourceUtils.getString(R.string.kxk_string_unlock_watch_limit_every_time));
            AccessibilityUtils.setContentDescriptionById(limitText, R.string.kxk_string_unlock_watch_limit_every_time);
        }
    }

    /**
     * The no-limit button sends source 2 and the tip sends source 1. The dispatcher adds the
     * unlock scene class name to the bundle, which is then passed with code 1000 and the current
     * videoId.
     */
    private void unlockVideo(final boolean isNoLimit) {
        Bundle bundle = new Bundle();
        if (isNoLimit) {
            bundle.putInt("key_unlock_source", 2);
        } else {
            bundle.putInt("key_unlock_source", 1);
        }
        BaseVideoManager.getInstance().unlockEvent(1000, new IUnlockResult() {
            @Override
            public void onUnlockSuccess(Bundle bundle) {
                // Success hides the overlay. The no-limit path also stores option "12" and shows a
                // toast. In minor mode the usage timer starts only when notifyIfLimitReached
                // returns false.
                ViewUtils2.setViewVisibility(UgcUnLockWatchVideoView.this, GONE);
                if (isNoLimit) {
                    BaseVideoManager.getInstance().setUnlockOptions("12");
                    ToastUtils.showResourceToast(R.string.kxk_string_unlock_no_limit_success);
                }
                if (MinorModeManager.isMinorMode() && !MinorModeManager.getInstance().notifyIfLimitReached()) {
                    MinorModeManager.getInstance().startUsageTimer();
                }
            }
        }, UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(bundle, getContext()), videoId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The method returns super's result, so it only observes the gesture and children still
        // receive every event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;
                // a horizontal swipe to the left of more than 50px
                if (Math.abs(deltaX) > Math.abs(deltaY) &&
                        Math.abs(deltaX) > 50 &&
                        deltaX < 0) {
                    swiping = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The swipe callback fires on release, before the child handles the up event. So
                // swiping is already known when a tap callback checks it.
                if (swiping && listener != null) {
                    listener.onSwipe();
                }
                break;
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Should be set before a button is tapped, because both the off report and the unlock call
     * read videoId at that time.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
