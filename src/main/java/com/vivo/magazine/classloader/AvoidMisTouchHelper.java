/*
 * Filters horizontal swipes on the wallpaper so that stray touches do not move it. On ACTION_DOWN,
 * handleTouch records the start point. If fingerprint unlock is on and the press lands inside the
 * fingerprint sensor rectangle, it blocks the whole gesture; otherwise it resets the state. On
 * each ACTION_MOVE, onMove decides once per gesture, from the angle of travel, whether the gesture
 * may slide, and then forwards the horizontal offset to the Callback. The sensor rectangle is
 * filled in asynchronously on the worker thread by updateFingerRect, so until that finishes no
 * fingerprint blocking happens.
 */
package com.vivo.magazine.classloader;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.WorkerThread;
import com.vivo.magazine.classloader.wallpaper.FingerprintHelper;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import app.navigation.SlideStrategyFactory;

//阅读壁纸防误触
public class AvoidMisTouchHelper {
    private static final String TAG = "AvoidMisTouchHelper";
	// 判定为水平滑动的最大角度（度）
    private static final int ENTER_PREVIEW_MOVE_ANGLE = 30;
	// 按下的x值
    private float mInitialTouchX;
	// 按下的y值
    private float mInitialTouchY;
	// 默认状态
    private int BLOCK_TYPE_DEFAULT = -1;
	// 允许滑动状态
    private int BLOCK_TYPE_SUCCESS = 0;

	// 不允许滑动状态
    private int BLOCK_TYPE_FAIL = 1;
    /**
     * Per-gesture state: reset to default on each ACTION_DOWN (or set to fail for a press on the
     * sensor), then fixed to success or fail by the first qualifying move and kept until the next
     * ACTION_DOWN.
     */
    private int mBlockType = BLOCK_TYPE_DEFAULT;
	//屏幕范围内识别为有效的最短距离
    private float mTouchSlop;
    private Context mContext;
	// 指纹识别区域范围
    private volatile Rect mFingerRect;
    private Callback mCallback;

    /**
     * Supplies the slide type that selects the strategy deciding which horizontal directions may
     * slide.
     */
    private MagazineWallpaperWrapper mWallpaperWrapper;

    public AvoidMisTouchHelper(Context context, Callback callback, MagazineWallpaperWrapper magazineWallpaperWrapper) {
        this.mContext = context;
        this.mCallback = callback;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mWallpaperWrapper = magazineWallpaperWrapper;
        // Starts the asynchronous sensor lookup, so mFingerRect is still null for touches that
        // arrive right after construction.
        updateFingerRect();
    }

    /**
     * Runs only between a down and its up; offsets are measured from the point recorded on
     * ACTION_DOWN or set through the setters.
     */
    private void onMove(MotionEvent event) {
        if (event == null) {
            return;
        }

        if (mBlockType == BLOCK_TYPE_FAIL) {
            MSLog.d(TAG, "move return because block touch over angle");
            return;
        }

        float xDiff = event.getX() - mInitialTouchX;
        float yDiff = event.getY() - mInitialTouchY;
        float xAbs = Math.abs(xDiff);
        float yAbs = Math.abs(yDiff);

        // Moves shorter than the touch slop neither decide the state nor reach the callback, so
        // the angle is judged on the first move past the slop; the zero check keeps yAbs / xAbs
        // below from dividing by zero when the slop is 0.
        if (xAbs < mTouchSlop || xAbs == 0) {
            return;
        }
		// 根据姿态判断能否滑动
        boolean canSlide = SlideStrategyFactory.getSlideStrategy(mWallpaperWrapper.getSlideType()).canSlide(xDiff);
        // tan(30°) ≈ 0.577; this is the largest allowed ratio of vertical to horizontal travel.
        double degree = Math.tan(Math.toRadians(ENTER_PREVIEW_MOVE_ANGLE));
        if (canSlide && mCallback != null) {
            // 首次判定时，超出角度范围则在本次触摸中禁止滑动
            if (mBlockType == BLOCK_TYPE_DEFAULT) {
                // Example: xDiff=100 and yDiff=50 give 0.5 ≤ 0.577, so the gesture succeeds;
                // yDiff=70 gives 0.7, so it fails and every later move of this touch is ignored.
                mBlockType = yAbs / xAbs <= degree ? BLOCK_TYPE_SUCCESS : BLOCK_TYPE_FAIL;
            }

            if (mBlockType == BLOCK_TYPE_SUCCESS) {
                mCallback.onMove(xDiff);
            }
            return;
        }
        // When the strategy rejects the direction, the state stays default, so a later move in an
        // allowed direction can still decide it.
        MSLog.d(TAG, "move to other direction or callback is null , canSlide : " + canSlide);
    }

    /**
     * True while the current gesture is rejected, either for starting on the fingerprint sensor or
     * for exceeding the angle.
     */
    public boolean blocked() {
        return mBlockType == BLOCK_TYPE_FAIL;
    }

    public float getInitialTouchX() {
        return mInitialTouchX;
    }

    public void handleTouch(MotionEvent event) {
        if (event == null) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = event.getX();
                mInitialTouchY = event.getY();
                try {
                    // Reads the volatile field once, so that the null check and the contains test
                    // use the same rectangle even if the worker thread replaces it meanwhile.
                    Rect fingerRect = mFingerRect;
                    if (mContext != null && fingerRect != null) {
                        boolean isFingerUnlockOpen = SystemUiWidgetsController.get(mContext).isFingerUnlockOpen();
                        if (isFingerUnlockOpen) {
                            // Uses raw, screen-relative coordinates rather than the view-relative
                            // getX/getY used for the slide offsets.
                            boolean contains = fingerRect.contains((int) event.getRawX(), (int) event.getRawY());
                            MSLog.i(TAG, "handleTouch:" + "ACTION_DOWN ," + "event.getRawX():" + event.getRawX() + "," + "getRawY:" + event.getRawY() + ",mFingerRect:" + fingerRect + ",contains:" + contains);
                            if (contains) {
                                mBlockType = BLOCK_TYPE_FAIL;
                                // Returning here skips the reset below, so the fail state holds
                                // for the rest of this gesture.
                                return;
                            }
                        } else {
                            MSLog.d(TAG, "handleTouch:isFingerUnlockOpen false.");
                        }
                    }
                } catch (Exception e) {
                    // Any failure during the sensor check falls through to the reset, which leaves
                    // the gesture allowed.
                    MSLog.e(TAG, "ACTION_DOWN :" + "e " + e);
                }

                mBlockType = BLOCK_TYPE_DEFAULT;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            default:
                break;
        }
    }

    public void setInitialTouchX(float initialTouchX) {
        this.mInitialTouchX = initialTouchX;
    }

    public void setInitialTouchY(float initialTouchY) {
        this.mInitialTouchY = initialTouchY;
    }

    /**
     * Clears the rectangle first so that a stale rectangle is not used while the lookup runs; the
     * lookup only sets a value on Android 12 and later.
     */
    public void updateFingerRect() {
        mFingerRect = null;
        WorkerThread.getHandler().post(() -> {
            try {
                if (mContext != null && VersionUtils.isAtLeastAndroid12()) {
                    // A rectangle spanning the full screen width or height, or with zero width or
                    // height, is treated as having no sensor and stored as null.
                    Rect fingerRect = FingerprintHelper.getFingerprintSensorLocation(mContext);
					// 指纹区域无效时置空
                    if (fingerRect.width() == mContext.getResources().getDisplayMetrics().widthPixels ||
                            fingerRect.height() == mContext.getResources().getDisplayMetrics().heightPixels ||
                            fingerRect.width() == 0 || fingerRect.height() == 0) {
                        MSLog.i(TAG, TAG + ":," + "mFingerRect invalid:" + fingerRect);
                        fingerRect = null;
                    }
                    mFingerRect = fingerRect;
                    MSLog.i(TAG, TAG + ":," + "mFingerRect:" + mFingerRect);
                }
            } catch (Exception e) {
                MSLog.e(TAG, TAG + " :" + "e " + e);
            }
        });
    }


    /**
     * Implemented by the owner of the wallpaper; onMove receives the signed horizontal offset from
     * the down point.
     */
    public interface Callback {

		/**
		 * 回调滑动距离
		 */
        void onMove(float deltaX);

        void onRelease();
    }
}
