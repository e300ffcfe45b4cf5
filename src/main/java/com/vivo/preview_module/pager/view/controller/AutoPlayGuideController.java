/*
 * Shows a dialog, at most once, offering to turn auto play back on after the user pages four items
 * past a start position in the expected direction. The shown flag is kept in private
 * SharedPreferences. Once it is set, onScrolled does nothing, both in this instance and in later
 * ones. resetPositions derives the guide position, wrapping by the item count. onScrolled filters
 * by the flag and the position range. checkShowGuide then checks direction and exact position
 * before it shows the dialog and saves the flag. The dialog's appearance and each button click are
 * reported.
 */
package com.vivo.preview_module.pager.view.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.MathUtils;
import com.vivo.preview_module.R;

import app.buried.BuriedDataHelper;

public class AutoPlayGuideController {
    private static final String PREFS_NAME = "auto_play_guide";
    private static final String KEY_GUIDE_HAS_SHOW = "guide_has_show";

    private Context mContext;
    private SharedPreferences mPrefs;
    private AutoPlayGuideCallback mCallback;

    private boolean mHasShownGuide;
    private int mStartPos;
    private int mShowGuidePos;
    private int mItemCount;

    public interface AutoPlayGuideCallback {
        boolean isLeftSlide();
        void onOpenAutoPlay();
    }

    /**
     * The context is used both to open the preferences and to build the dialog; count serves as
     * the wrap-around modulus for positions.
     */
    public AutoPlayGuideController(Context appContext, AutoPlayGuideCallback callback, int startPos, int count) {
        mCallback = callback;
        mContext = appContext;
        mPrefs = StorageContextUtils.getStorageContext(appContext).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mHasShownGuide = mPrefs.getBoolean(KEY_GUIDE_HAS_SHOW, false);
        resetPositions(startPos, count);
    }

    private void checkShowGuide(int currentPos, boolean isRightSlide) {
        boolean isLeftSlide = mCallback.isLeftSlide();
        // True when both flags agree: left-slide mode with a rightward scroll, or neither.
        // Left-slide mode with a leftward scroll does not match.
        boolean slideMatch = isLeftSlide && isRightSlide || !isLeftSlide && !isRightSlide;
        MSLog.d("AutoPlayGuideController", "checkShowGuideDialog, isLeftSlide = " + isLeftSlide
                + ", scrollToRight = " + isRightSlide + ", currentPos = " + currentPos + ", mShowGuidePos = " + mShowGuidePos);
        // The position is wrapped against the item count before it is compared, so a position past
        // the end can still hit the guide slot.
        if (slideMatch && MathUtils.mod(currentPos, mItemCount) == mShowGuidePos) {
            showGuideDialog();
            markGuideShown();
        }
    }

    /**
     * When the guide slot wraps past the end, the range splits in two. Example: start 8, guide 2,
     * count 10 gives 8..10 or 0..2, so position 5 is rejected.
     */
    private boolean isInGuideRange(int currentPos) {
        if (mStartPos < mShowGuidePos) {
            return currentPos >= mStartPos && currentPos <= mShowGuidePos;
        }
        return currentPos >= mStartPos && currentPos <= mItemCount
                || currentPos >= 0 && currentPos <= mShowGuidePos;
    }

    private void markGuideShown() {
        mHasShownGuide = true;
        // The flag is set in memory at once, and apply persists it asynchronously.
        mPrefs.edit().putBoolean(KEY_GUIDE_HAS_SHOW, true).apply();
    }

    /**
     * isShow is true for button clicks, where resultOrPos is 1 for open and 0 for cancel. It is
     * false for the report that the dialog was displayed.
     */
    private void reportGuideClick(boolean isShow, int resultOrPos) {
        BuriedReportParam param;
        if (isShow) {
            param = BuriedDataHelper.getInstance().newDebugReportParam("010|002|01|008");
            param.put("name", "loop-" + resultOrPos);
        } else {
            param = BuriedDataHelper.getInstance().newReportParamWithFlag("010|001|02|008");
        }

        param.put("page_position", "1")
                .put("type", "loop")
                .report();
    }

    private void resetPositions(int startPos, int count) {
        this.mStartPos = startPos;
        this.mItemCount = count;
        // The guide slot is four items after the start, wrapped by the item count.
        mShowGuidePos = MathUtils.mod(mStartPos + 4, mItemCount);
        MSLog.d("AutoPlayGuideController", "startPos = " + mStartPos + ", showGuidePos = " + mShowGuidePos);
    }

    /**
     * Re-anchors the range when the start or count changes; it does not clear the shown flag.
     */
    public void updatePositions(int startPos, int count) {
        resetPositions(startPos, count);
    }

    public void onScrolled(int currentPos, boolean isRightSlide) {
        if (!mHasShownGuide && isInGuideRange(currentPos)) {
            checkShowGuide(currentPos, isRightSlide);
        }
    }

    /**
     * Public and callable directly, but only checkShowGuide also marks the guide as shown.
     */
    public void showGuideDialog() {
        VDialog.Builder dialogBuilder = new VDialog.Builder(mContext, -2);
        dialogBuilder.setTitle(VResUtils.getString(mContext, R.string.vivo_magazine_restore_auto_play_dialog_title));
        dialogBuilder.setMessage(VResUtils.getString(mContext, R.string.vivo_magazine_close_auto_play_tips));
        dialogBuilder.setSecondMessage(VResUtils.getString(mContext, R.string.vivo_magazine_restore_auto_play_dialog_message));
        dialogBuilder.setPositiveButton(R.string.vivo_magazine_open_auto_play, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    mCallback.onOpenAutoPlay();
                }
                reportGuideClick(true, 1);
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportGuideClick(true, 0);
            }
        });
        Dialog dialog = dialogBuilder.create();
        // A touch outside the dialog dismisses it without either click report.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The display is reported after show, with no name field.
        reportGuideClick(false, 0);
    }
}
