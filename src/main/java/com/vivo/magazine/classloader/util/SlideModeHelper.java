/*
 * Keeps one process-wide SlideStrategy in step with a secure setting and forwards every
 * SlideStrategy call to it except getLockTipLayoutId. The constructor first reads the setting,
 * then registers a ContentObserver on the main looper, then builds the strategy:
 * RightSlideStrategy when the setting reads open or the CommonUtil check holds, otherwise
 * LeftSlideStrategy. Each change to the setting re-reads it and replaces the strategy, so later
 * delegated calls use the new one. onCleanUp unregisters the observer.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.base_library.utils.SystemSettingUtil;

/**
 * 卡包状态助手类
 * 卡包开启时右滑直接进入预览页
 */
public class SlideModeHelper implements SlideStrategy {

    private static final String TAG = "SlideModeHelper";
    public static final String BBK_LOCK_DISABLE_CARD_SLIDE_SETTING = "bbk_lock_disable_card_slide_setting";
    public static final int CARD_BAG_STATE_OPEN = 1;
    public static final int CARD_BAG_STATE_CLOSED = 0;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile SlideModeHelper sInstance;

    private Context mContext;
    private boolean mIsCardBagOpen;
    private ContentObserver mCardBagObserver;

    private SlideStrategy mSlideStrategy;

    private SlideModeHelper(Context context) {
        mContext = context;
        initCardBagStateAndWatchStateChange();
        // Must run after the state read above, because createSlideStrategy reads mIsCardBagOpen
        // through isRightSlideIntoPreview.
        createSlideStrategy();
    }

    private void createSlideStrategy(){
        if(isRightSlideIntoPreview()){
            mSlideStrategy = new RightSlideStrategy();
        } else {
            mSlideStrategy = new LeftSlideStrategy();
        }
    }

    public static SlideModeHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SlideModeHelper.class) {
                if (sInstance == null) {
                    // Only the context from the first call is kept; context arguments on later
                    // calls are ignored.
                    sInstance = new SlideModeHelper(context);
                }
            }
        }
        return sInstance;
    }

    private void initCardBagStateAndWatchStateChange() {
        mIsCardBagOpen = isCardBagOpen();
        // The handler on the main looper makes onChange run on the main thread.
        mCardBagObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                mIsCardBagOpen = isCardBagOpen();
                MSLog.i(TAG, "card bag state changed , is open " + mIsCardBagOpen);
                onCardBagStatusChange();
            }
        };
        // Watches the URI of the single secure setting, with notifyForDescendants set to true.
        mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(BBK_LOCK_DISABLE_CARD_SLIDE_SETTING),
                true,
                mCardBagObserver);
    }

    private boolean isCardBagOpen() {
        // Only the value 1 counts as open; an absent setting reads as 0, and any other value, such
        // as 2, counts as closed.
        return SystemSettingUtil.getSecureInt(mContext, BBK_LOCK_DISABLE_CARD_SLIDE_SETTING, 0) == CARD_BAG_STATE_OPEN;
    }

    private void onCardBagStatusChange() {
        createSlideStrategy();
    }

    @Override
    public boolean canSlide(float distance) {
        return mSlideStrategy.canSlide(distance);
    }

    @Override
    public boolean velocityIsSlideDirection(float velocity) {
        return mSlideStrategy.velocityIsSlideDirection(velocity);
    }

    @Override
    public int getSlideGuideForward() {
        return mSlideStrategy.getSlideGuideForward();
    }

    @Override
    public float getBottomWallpaperTranslationX(int width, float dstX, boolean bigScreen, float factor) {
        return mSlideStrategy.getBottomWallpaperTranslationX(width, dstX, bigScreen, factor);
    }

    @Override
    public int getPreviewAnimationEndValue(int value) {
        return mSlideStrategy.getPreviewAnimationEndValue(value);
    }

    @Override
    public int getSlideGuideLayoutId() {
        return mSlideStrategy.getSlideGuideLayoutId();
    }

    @Override
    public int getLockTipLayoutId() {
        // Returns 0 instead of delegating, so the helper never supplies a lock tip layout itself.
        return 0;
    }

    @Override
    public int getPreviewHeadMenuLayoutId() {
        return mSlideStrategy.getPreviewHeadMenuLayoutId();
    }

    public boolean isRightSlideIntoPreview() {
        return mIsCardBagOpen || CommonUtil.isFirstRom12Project();
    }

    public void onCleanUp(){
        try {
            // Failures are logged only; sInstance is not reset, so getInstance still returns this
            // helper, which no longer hears setting changes.
            mContext.getContentResolver().unregisterContentObserver(mCardBagObserver);
        } catch (Exception e) {
            MSLog.w(TAG,"unregisterContentObserver error : " + e);
        }
    }
}
