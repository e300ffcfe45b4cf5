/*
 * Wraps a video view in a frame that watches touch gestures without consuming them, and turns
 * scrolls into seeks, music volume changes or window brightness changes. onInterceptTouchEvent
 * feeds a GestureDetector. Its listener sorts each scroll event by direction and, for vertical
 * scrolls, by which half of the screen the gesture started in. Seeks go to the caller's
 * VideoGestureCallback, volume goes straight to AudioManager, and brightness goes to the attached
 * activity's window attributes.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;

/**
 * 全屏视频手势容器：处理进度、音量和亮度手势
 */
public class FullscreenVideoHolder extends FrameLayout {

	private static final String TAG="FullscreenVideoHolder";
	private Context mContext;
	private Activity mAttachActivity;

	private GestureDetector mVideoGestureDetector;
	private AudioManager mAudioManager;

	private int mVideoScreenWidth; // 当前屏幕宽度
	private int mMaxVolume; // 最大音量
	private int mCurrentVolume; // 当前音量
	/**
	 * Last chosen operation. It starts at 0, which matches none of the OPERATION_ constants, and
	 * it carries over between scroll events.
	 */
	private int mVideoGesture; // 手势标记

	/**
	 * Thresholds are in dp and are turned into pixels on each event with dip2px. A single scroll
	 * event must move at least this far to cause a step.
	 */
	private static final float THRESHOLD_PROGRESS = 10f;
	private static final float THRESHOLD_VOLUME = 4f;
	private static final float THRESHOLD_BRIGHTNESS = 1f;

	private static final int STEP_PROGRESS = 3;
	/**
	 * setBrightness divides this by the screen height, so each step is a small part of the 0..1
	 * brightness range.
	 */
	private static final float STEP_BRIGHTNESS = 10f;

	private static final int OPERATION_ADJUST_VOLUME = 1;
	private static final int OPERATION_ADJUST_BRIGHTNESS = 2;
	private static final int OPERATION_ADJUST_PROGRESS = 3;

	private VideoGestureCallback mCallback;
	private int mVideoScreenHeight;

	public FullscreenVideoHolder(Context context, View videoView, Activity attachActivity, VideoGestureCallback callback) {
		super(context);
		mContext = context;
		mAttachActivity = attachActivity;
		mCallback = callback;
		init(videoView, context);
	}

	private void init(View videoView, Context context) {
		addView(videoView);

		mVideoGestureDetector = new GestureDetector(getContext(), new VideoGestureListener());

		// Width comes from index 1 and height from index 0 of the size array. Both are read once
		// here and are not updated later.
		mVideoScreenWidth = CommonUtil2.getScreenSize(context)[1];
		mVideoScreenHeight = CommonUtil2.getScreenSize(context)[0];
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// The gestures below read and write only STREAM_MUSIC.
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		mVideoGestureDetector.onTouchEvent(event);
		return false;
	}

	/**
	 * 全屏手势监听器
	 */
	private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Uses the down event's x, so the side of the screen is fixed by where the gesture
			// began, not by where the finger is now.
			float x = e1.getX();

			// Chosen again on every scroll event. Horizontal motion equal to or larger than
			// vertical means seeking; otherwise the side decides. If x is exactly half the width
			// (integer division), neither side branch runs and the previous operation stays.
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				mVideoGesture = OPERATION_ADJUST_PROGRESS;
			} else {
				if (x > mVideoScreenWidth / 2) {
					mVideoGesture = OPERATION_ADJUST_VOLUME;
				} else if (x < mVideoScreenWidth / 2) {
					mVideoGesture = OPERATION_ADJUST_BRIGHTNESS;
				}
			}

			if (mVideoGesture == OPERATION_ADJUST_PROGRESS) {
				// distanceX is the previous x minus the current x. A positive value means the
				// finger moved left, so it seeks backward by STEP_PROGRESS; smaller moves do
				// nothing.
				if (distanceX >= DimenUtil2.dip2px(mContext, THRESHOLD_PROGRESS)) {
					mCallback.onProgressBackward(STEP_PROGRESS);
				} else if (distanceX <= -DimenUtil2.dip2px(mContext, THRESHOLD_PROGRESS)) {
					mCallback.onProgressForward(STEP_PROGRESS);
				}
			} else if (mVideoGesture == OPERATION_ADJUST_VOLUME) {
				// Reads the stream volume again on each event, so changes made outside this view
				// are taken into account.
				mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (distanceY >= DimenUtil2.dip2px(mContext, THRESHOLD_VOLUME)) { // 音量调大，向上滑动时distanceY为正
					if (mCurrentVolume < mMaxVolume) {
						mCurrentVolume++;
					}
				} else if (distanceY <= -DimenUtil2.dip2px(mContext, THRESHOLD_VOLUME)) { // 音量调小
					if (mCurrentVolume > 0) {
						mCurrentVolume--;
					}
					if (mCurrentVolume <= 0) {
						mCurrentVolume = 1;
					}
				}
				// Called on every volume scroll event, even when the value did not change. Flags 0
				// asks the system to show no volume UI.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
			} else if (mVideoGesture == OPERATION_ADJUST_BRIGHTNESS) {
				if (distanceY >= DimenUtil2.dip2px(mContext, THRESHOLD_BRIGHTNESS)) { // 亮度调大
					setBrightness(STEP_BRIGHTNESS);
				} else if (distanceY <= -DimenUtil2.dip2px(mContext, THRESHOLD_BRIGHTNESS)) { // 亮度调小
					setBrightness(-STEP_BRIGHTNESS);
				}
			}

			return false;
		}
	}

	/**
	 * Adds step divided by the screen height to the window brightness, then clamps it to 0.1..1.
	 * Example: step 10 on a 2000-pixel height changes brightness by 0.005 per event, so going from
	 * 0.5 to 1 takes 100 qualifying events.
	 */
	public void setBrightness(float step) {
		WindowManager.LayoutParams layoutParams = mAttachActivity.getWindow().getAttributes();
		layoutParams.screenBrightness = layoutParams.screenBrightness + step / mVideoScreenHeight;

		if (layoutParams.screenBrightness > 1f) {
			layoutParams.screenBrightness = 1f;
		} else if (layoutParams.screenBrightness < 0.1) {
			layoutParams.screenBrightness = 0.1f;
		}
		// Changes only this activity's window brightness, not the system brightness setting.
		mAttachActivity.getWindow().setAttributes(layoutParams);
		LogUtils2.info(TAG,"setBrightness: " + layoutParams.screenBrightness);
	}

	/**
	 * Receives seek requests. In this class the argument is always STEP_PROGRESS (3); the callback
	 * decides what unit it means.
	 */
	public interface VideoGestureCallback {
		void onProgressForward(int progress);

		void onProgressBackward(int progress);
	}
}
