/*
 * Turns a seekbar into a stepped gear selector. mTickCount gears split the range from
 * getMinCompat() to getMax() evenly, and initLevelProgressRom13_5 fills mLevelProgress with the
 * progress value of each gear. getLevel snaps a raw progress to the nearest gear, getLevelProgress
 * returns that gear's value and stores it in mCurrentTick, and setCurrentTickLevel jumps to a gear
 * directly. onSeekbarProgressChanged compares mCurrentTick with lastTick, so the listener fires on
 * gear changes or forced calls rather than on every progress step. The accessibility delegate
 * announces the current gear and moves the thumb by one gear's width of progress per scroll
 * action.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 档位Seekbar基类
 */
abstract class VBaseGearAdjuster extends VSeekbarColorEffect {
    private static final String TAG = VBaseGearAdjuster.class.getName();
    /**
     * Number of gears; at 0 or 1 setCurrentTickLevel does nothing, and setTickContentDes resets it
     * to the list size.
     */
    protected int mTickCount = 0;
    protected int mCurrentTick = 0;// 当前位置的刻度线
    /**
     * setTickContentDes stores the caller's list reference here; entry i is the state description
     * for gear i when no mTalkCallback is set.
     */
    protected List<String> mTickContentDes = new ArrayList<>();// 刻度盘无障碍播报集
    protected boolean isHover = false;// 悬浮
    protected boolean fromKey = false;// 是否是按键按下
    protected boolean mRemeasure = false;// 重新刷新tick信息
    protected boolean mRefreshTick = false;// 需要重新绘制刻度
    /**
     * Starts at 30dp; initLevelProgressRom13_5 recomputes it as a third of the pixel distance
     * between two adjacent gears.
     */
    protected int mRealStickGap = VResUtils.dp2Px(30);
    protected int mPreVibratorTick = -1;// 上次震动的tick
    protected boolean allowVibratorTick = false;// 是否允许继续震动
    protected int mPreVibratorProgress = -1;// 上次震动的progress
    /**
     * Progress value of each gear, indexed by gear; built lazily and rebuilt when mRemeasure is
     * set.
     */
    protected int[] mLevelProgress;
    /**
     * Gear seen at the last listener check; it starts at -1, so the first onSeekbarProgressChanged
     * call always notifies.
     */
    int lastTick = -1;

    public VBaseGearAdjuster(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VBaseGearAdjuster(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBaseGearAdjuster(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置各档位的无障碍播报内容，档位个数随之更新
     */
    public void setTickContentDes(@NonNull List call) {
        // A list shorter than the current gear count is rejected; a longer one raises the gear
        // count, because mTickCount becomes the list size.
        if (call.size() < mTickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.mTickContentDes = call;
        this.mTickCount = this.mTickContentDes.size();
        // Only a table that already exists is rebuilt here; otherwise it is built on first use.
        if (mLevelProgress != null) {
            initLevelProgressRom13_5();
        }
    }

    /**
     * 设置当前档位
     */
    public void setCurrentTickLevel(int level) {
        setCurrentTickLevel(level, false);
    }

    public void setCurrentTickLevel(int level, boolean refreshSeekbar) {
        // With one gear or none there is nothing to select.
        if (this.mTickCount <= 1) {
            return;
        }
        // Clamps into 0..mTickCount-1, e.g. 7 with 5 gears becomes 4 and -2 becomes 0.
        level = level >= mTickCount - 1 ? mTickCount - 1 : level < 0 ? 0 : level;
        if (mCurrentTick != level) {
            if (refreshSeekbar) {
                if (mLevelProgress == null) {
                    initLevelProgressRom13_5();
                }
                // Moves the thumb to the gear's stored progress; the table is built first if no
                // lookup has created it yet.
                setProgress(mLevelProgress[level], false);
            }
            // A gear change made in code resets the vibration bookkeeping and flags the ticks for
            // redrawing on the next draw.
            allowVibratorTick = false;
            mPreVibratorProgress = -1;
            mRefreshTick = true;
            invalidate();
        }
        this.mCurrentTick = level;
        // refreshSeekbar doubles as forceNotify, so moving the thumb always reports, even when the
        // gear was already current.
        onSeekbarProgressChanged(false, refreshSeekbar);
    }

    /**
     * 通过progress获取level
     */
    protected int getLevel(int progress) {
        // Rounds to the nearest gear: with min 0, max 100 and 5 gears the gap is 25, so progress
        // 60 gives 2.4+0.5 and gear 2, while 63 gives 2.52+0.5 and gear 3; the result is then
        // clamped to the valid gears.
        float progressGap = (float) (getMax() - getMinCompat()) / (mTickCount - 1);
        int level = (int) ((float) (progress - getMinCompat()) / progressGap + 0.5f);
        return level >= mTickCount - 1 ? mTickCount - 1 : level < 0 ? 0 : level;
    }

    /**
     * 通过progress获取所在档位的progress
     */
    protected int getLevelProgress(int progress) {
        // mRemeasure forces a rebuild before the lookup, so the values match the current size and
        // range.
        if (mLevelProgress == null || mRemeasure) {
            initLevelProgressRom13_5();
        }
        int level = getLevel(progress);
        if (level != mCurrentTick) {
            // Side effect: the snapped gear becomes the current gear, which
            // onSeekbarProgressChanged later compares with lastTick.
            mCurrentTick = level;
        }
        return mLevelProgress[level];
    }

    /**
     * 档位个数
     */
    public int getTickCount() {
        return mTickCount;
    }

    /**
     * 计算刻度盘
     */
    protected void initLevelProgressRom13_5() {
        if (mTickCount <= 0) {
            return;
        }
        int segmentCount = mTickCount - 1;
        // Pixel width of one gear segment inside the padded content width; it is 0 before the view
        // has been laid out.
        float tickWidth = 1 * ((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) segmentCount);
        // 针对ROM13.5黏滞实现的计算
        mRealStickGap = (int) ((1 * tickWidth) / 3.0f);
        // 可用宽度
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxDiffResult = getMax() - getMinCompat();
        // 分隔数组
        mLevelProgress = new int[mTickCount];
        mLevelProgress[0] = getMinCompat();
        int padding = maxDiffResult / (mTickCount - 1);
        int evenProgress = 0;
        // Each entry ends up as min + i*padding with integer division, e.g. min 0, max 100 and 4
        // gears give padding 33 and the table 0, 33, 66, 99.
        for (int i = 0; i < mTickCount; i++) {
            mLevelProgress[i] = (int) (i * 1 * tickWidth * ((float) maxDiffResult / (float) contentWidth));
            evenProgress = getMinCompat() + i * padding;
            if (mLevelProgress[i] != evenProgress) {
                mLevelProgress[i] = evenProgress;
            }
        }
        // Clears the flag so getLevelProgress reuses this table until the next remeasure.
        mRemeasure = false;
    }

    // 档位变化时回调监听
    protected void onSeekbarProgressChanged(boolean fromUser, boolean forceNotify) {
        // lastTick is updated after this check on every call, so only the first call after a gear
        // change sees a change.
        boolean change = this.mCurrentTick != this.lastTick;
        // 只有档位发生变化或强制通知时才回调
        if (change || forceNotify) {
            SeekbarChangeListener mOnSeekBarChangeListener = this.mOnSeekBarChangeListener;
            if (mOnSeekBarChangeListener != null) {
                // Reports the current raw progress, not the gear index.
                mOnSeekBarChangeListener.onProgressChanged(VBaseGearAdjuster.this, getProgress(), fromUser);
            }
        }
        this.lastTick = this.mCurrentTick;
    }

    /**
     * Empty here; the accessibility scroll path calls it before a one-gear step when
     * mUseAllCallbackForAccessibility is set.
     */
    void onStartTrackingTouch() {

    }

    /**
     * Empty here; called after a successful accessibility step when the same flag is set.
     */
    void onStopTrackingTouch() {

    }

    protected void setAccessibilityDelegate() {
        //针对无障碍添加
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public boolean dispatchPopulateAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }

            @Override
            public void onInitializeAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // isHover is set for this one event type and cleared by any other event that
                // passes through here.
                if (event.getEventType() == 32768) {
                    isHover = true;
                } else {
                    isHover = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    // Class name and content description are blanked; the gear label goes into the
                    // state description instead.
                    info.setClassName("");
                    info.setContentDescription("");
                    if (mTalkCallback != null) {
                        // Label source order: mTalkCallback, then the matching mTickContentDes
                        // entry, then the bare gear number with a warning.
                        info.setStateDescription(mTalkCallback.getTickLabel(mCurrentTick));
                    } else if (mTickContentDes != null && mTickContentDes.size() > mCurrentTick) {
                        info.setStateDescription(mTickContentDes.get(mCurrentTick));
                    } else {
                        info.setStateDescription(mCurrentTick + "");
                        VLogUtils.w(TAG, "mTickContentDes is null or mTickContentDes Array out of bounds");
                    }
                    // The shared builder is cleared before reuse; the role reads as the optional
                    // component name, a comma, then the slide-thumb string.
                    accessibilityBuilder.setLength(0);
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(VResUtils.getString(mContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(accessibilityBuilder.toString());

                    int vSeekBarInfoCurrent = getProgress();
                    // Scroll actions are offered only away from the matching end; the removals
                    // below ensure that neither remains at an end, whatever was added earlier.
                    if (vSeekBarInfoCurrent > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (vSeekBarInfoCurrent < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }

                    if (vSeekBarInfoCurrent >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (vSeekBarInfoCurrent <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // Set-progress is added outside the enabled check, so it is advertised even when
                // the view is disabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(@NonNull View host, int action, @Nullable Bundle args) {
                // Actions that the default delegate handles are left to it.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                // At either end the matching scroll is refused rather than clamped.
                if (getProgress() <= getMinCompat() && action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    return false;
                } else if (getProgress() >= getMax() && action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    return false;
                } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    if (!canUserSetProgress()) {
                        return false;
                    } else {
                        // 每次滚动移动一个档位，至少为1
                        int step = Math.max(1, Math.round((float) (getMax() - getMinCompat()) / (mTickCount - 1)));
                        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                            step = -step;
                        }
                        if (mUseAllCallbackForAccessibility) {
                            onStartTrackingTouch();
                        }
                        fromKey = false;
                        // fromKey is cleared so this step is not treated as a key press; the stop
                        // hook and onKeyChange run only when setProgressInternal reports success.
                        boolean result = setProgressInternal(getProgress() + step, true, true);
                        if (result) {
                            if (mUseAllCallbackForAccessibility) {
                                onStopTrackingTouch();
                            }
                            onKeyChange();
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        });
    }

    protected abstract void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser);
}
