/*
 * Wallpaper playback view built from stacked layers. Two full-size center-cropped images are
 * swapped by MovieImageSwitcher, a centered RelativeLayout holds a MoviePlayButtonView, and two
 * hidden music-note images sit on top. The music view and the movie button come from outside
 * through setMusicView and setMovieButtonView. Until they are set, the fades and note animations
 * are skipped. startPlayMovie starts an endless animator that spins the music disc and drives
 * MusicNoteAnimHelper, then hides the play button. stopPlaying and reset restore the button,
 * cancel the animator and stop the notes.
 */
package com.vivo.preview_module.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.base_library.beans.MovieInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.view.MoviePlayButtonView;

import util.Logger;

/**
 * 动态壁纸播放播放控件
 */
public class MovieView extends FrameLayout {
    private static final String TAG = "MovieView";

    private FrameLayout mMusicView;
    private ImageView mBottomView;
    private ImageView mTopView;
    private RelativeLayout mContainer;
    private MoviePlayButtonView mPlayProgressView;
    private ValueAnimator mMusicPlayingAnim;
    private MusicNoteAnimHelper mMusicNoteAnimHelper;
    private ImageView mMusicRotateView;
    private ImageView mMusicNoteHoriView;
    private ImageView mMusicNoteVerticalView;
    private MovieImageSwitcher mMovieImageSwitcher;
    private ImageView mMovieButton;

    /**
     * Number of animator updates in one note cycle; the disc turns 2.88 degrees per refresh, and
     * 2.88 × 125 = 360.
     */
    private static final int MAX_FRAME_COUNT = 125;

    /**
     * 0 after any reset of the play button, 1 once startPlayMovie has run.
     */
    private int playButtonState = 0;

    private MoviePlayListener mPlayListener;

    public MovieView(Context context) {
        this(context, null);
    }

    public MovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Order matters. The bottom image is added first so it is drawn beneath the top one. The
        // container must exist before addPlayProgressView adds the button into it. The note views
        // are added last so they draw above everything and exist before setMusicView hands them to
        // the helper.
        super(context, attrs, defStyleAttr);
        mBottomView = addMovieImage();
        mBottomView.setVisibility(View.GONE);
        mTopView = addMovieImage();
        mMovieImageSwitcher = new MovieImageSwitcher(getContext(), new ImageView[]{mTopView, mBottomView});
        addViewContainer();
        addPlayProgressView();
        resetPlayButtonState();
        addMusicNotes();
    }

    // wallpaper图片layout
    private ImageView addMovieImage() {
        // Both movie images fill the whole view and crop to keep aspect ratio.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, lp);
        return imageView;
    }

    private void addMusicNotes() {
        // One LayoutParams object is shared by both note views, so both start wrap-content at the
        // top-left.
        FrameLayout.LayoutParams lp = new LayoutParams (
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        mMusicNoteHoriView = new ImageView(getContext());
        mMusicNoteHoriView.setImageResource(R.drawable.vivo_magazine_music_note_horizontal);
        mMusicNoteVerticalView = new ImageView(getContext());
        mMusicNoteVerticalView.setImageResource(R.drawable.vivo_magazine_music_note_vertical);
        // 音乐播放图标
        addView(mMusicNoteHoriView, lp);
        addView(mMusicNoteVerticalView, lp);
        mMusicNoteHoriView.setVisibility(View.GONE);
        mMusicNoteVerticalView.setVisibility(View.GONE);
    }

    /**
     * 播放按钮
     */
    private void addPlayProgressView() {
        mPlayProgressView = new MoviePlayButtonView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Keeps the play button centered over the full-size container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContainer.addView(mPlayProgressView, layoutParams);
        resetPlayButtonState();
    }

    private void addViewContainer() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mContainer = new RelativeLayout(getContext());
        addView(mContainer, lp);
    }

    public String getCurrShowImgLocalUrl() {
        return mMovieImageSwitcher.getCurrentLocalUrl();
    }

    public MovieInfo getData() {
        return mMovieImageSwitcher.getMovieInfo();
    }

    /**
     * hide 播放按钮
     */
    public void hidePlayButton() {
        if (mPlayProgressView != null) {
            mPlayProgressView.hide();
            // Passing false schedules the delayed fade of the movie button and music view back to
            // full opacity.
            setMovieButtonState(false);
        }
    }

    public void onResume() {
        reset();
    }

    public void playDownloadingAnim() {
        if (mPlayProgressView != null) {
            mPlayProgressView.playAnim();
        }
    }

    /**
     * 播放动态壁纸的播放动画
     */
    public void playMusicPlayingAnim() {
        if (mMusicPlayingAnim == null) {
            // The 0–360 value is never read. The animator, repeating every 8000 ms without end,
            // serves only as a frame clock for the update listener.
            mMusicPlayingAnim = ValueAnimator.ofFloat(0F, 360F);
            mMusicPlayingAnim.setDuration(8000);
            mMusicPlayingAnim.setInterpolator(new LinearInterpolator());
            mMusicPlayingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private int frameIndex = 0;
                private int toggle = 0;
                private int cycle = 0;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Work runs on every second update. The first update only advances frameIndex
                    // to 1, so the second update refreshes with progress (1+1)/125 = 0.016.
                    toggle = (toggle + 1) % 2;
                    // Refresh every two times;
                    if (toggle == 0) {
                        float rotate = mMusicRotateView.getRotation() + 2.88f;
                        // Wraps the angle, for example 358.56 + 2.88 = 361.44 becomes 1.44.
                        if (rotate > 360) {
                            rotate = rotate-360;
                        }
                        mMusicRotateView.setRotation(rotate);

                        float progressUnit = 1.0f;
                        float progress = (frameIndex + 1) * progressUnit / MAX_FRAME_COUNT;
                        if (mMusicNoteAnimHelper != null) {
                            mMusicNoteAnimHelper.updateProgress(progress, cycle);
                        }
                    }
                    // frameIndex ranges over [0, 124]; cycle counts completed rounds.
                    frameIndex = (frameIndex + 1) % MAX_FRAME_COUNT;
                    // cycle rises each time frameIndex wraps from 124 to 0, which is every 125
                    // updates. Because 125 is odd, refreshes fall on odd frame indexes in one
                    // cycle and on even ones in the next.
                    if (frameIndex == 0) {
                        cycle++;
                    }
                }
            });
            mMusicPlayingAnim.setRepeatCount(ValueAnimator.INFINITE);
            // Forwards start and cancel to the note helper; cancel comes from
            // stopPlayingMusicAnim.
            mMusicPlayingAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (mMusicNoteAnimHelper != null) {
                        mMusicNoteAnimHelper.onCancel();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mMusicNoteAnimHelper != null) {
                        mMusicNoteAnimHelper.onStart();
                    }
                }
            });
        }
        // Repeated calls while running return here, so neither the animator nor the note animation
        // restarts.
        if (mMusicPlayingAnim.isRunning()) {
            return;
        }
        mMusicPlayingAnim.start();
        // Besides starting the notes, this also switches the movie button icon to pause.
        startMusicNoteAnim();
    }

    /**
     * reset 重置图片、播放按钮和播放动画
     */
    public void reset() {
        // Unlike stopPlaying, reset also clears the image switcher.
        mMovieImageSwitcher.reset();
        resetPlayButtonState();
        stopPlayingMusicAnim();
    }

    /**
     * 重置播放按钮的状态
     */
    public void resetPlayButtonState() {
        playButtonState = 0;
        mPlayProgressView.reset();
        setMovieButtonState(false);
    }

    public void setData(MovieInfo movieInfo) {
        Logger.debug(TAG, "set data: " + movieInfo);
        mMovieImageSwitcher.setData(movieInfo);
    }

    /**
     *  setMovieButtonState 设置动态壁纸的按钮状态
     * @param playing
     */
    public void setMovieButtonState(boolean playing) {
        // Does nothing until both setMovieButtonView and setMusicView have supplied their views.
        if (mMovieButton == null || mMusicView == null) {
            return;
        }
        // Playing fades the button and music view to half opacity at once over 200 ms. Not playing
        // waits 200 ms and then fades both back to full opacity over 200 ms.
        if (playing) {
            ObjectAnimator fadeAnim1 = ObjectAnimator.ofFloat(mMovieButton, "alpha", 0.5f);
            ObjectAnimator fadeAnim2 = ObjectAnimator.ofFloat(mMusicView, "alpha", 0.5f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(fadeAnim1).with(fadeAnim2);
            animatorSet.start();
        } else {
            mMovieButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator fadeAnim1 = ObjectAnimator.ofFloat(mMovieButton, "alpha", 1f);
                    ObjectAnimator fadeAnim2 = ObjectAnimator.ofFloat(mMusicView, "alpha", 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(200);
                    animatorSet.play(fadeAnim1).with(fadeAnim2);
                    animatorSet.start();
                }
            }, 200);
        }
    }

    /**
     *  setMovieButtonView 设置动态壁纸的按钮
     * @param movieButtonView
     */
    public void setMovieButtonView(LinearLayout movieButtonView) {
        if (movieButtonView != null) {
            // The button image is looked up inside the given layout. The empty click listener
            // makes the layout clickable, so taps on it are consumed and do not reach views behind
            // it.
            mMovieButton = movieButtonView.findViewById(R.id.wallpaper_movie_btn);

            movieButtonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击不做处理
                }
            });
        }
    }

    public void setMoviePlayListener(MoviePlayListener listener) {
    }

    /**
     * Music view
     * @param musicView
     */
    public void setMusicView(FrameLayout musicView) {
        // musicView must not be null, since findViewById is called on it. The helper is given the
        // two note views created in the constructor.
        mMusicView = musicView;
        mMusicRotateView = musicView.findViewById(R.id.music_playing_view_rotate_bg);
        mMusicNoteAnimHelper = new MusicNoteAnimHelper(mMusicView,
                new View[] {mMusicNoteHoriView, mMusicNoteVerticalView});
    }

    /**
     * 启动动画
     */
    public void startMusicNoteAnim() {
        // The pause icon is set only when the helper exists, that is, after setMusicView.
        if (mMusicNoteAnimHelper != null) {
            mMusicNoteAnimHelper.start();
            if (mMovieButton != null) {
                mMovieButton.setImageResource(R.drawable.wallpaper_movie_pause);
            }
        }
    }

    public void startPlayMovie() {
        playMusicPlayingAnim();
        // mMusicView is used without a null check, so setMusicView must run before startPlayMovie.
        mMusicView.setClickable(true);
        hidePlayButton();
        playButtonState = 1;
    }

    /**
     * * 暂停播放
     */
    public void stopPlaying() {
        // Stops playback without touching the images; reset additionally resets the image
        // switcher.
        resetPlayButtonState();
        stopPlayingMusicAnim();
    }

    /**
     *  停止播放动画
     */
    public void stopPlayingMusicAnim() {
        // Cancelling fires onAnimationCancel, which calls the helper's onCancel before stop is
        // called below. The icon then returns to play.
        if (mMusicPlayingAnim != null && mMusicPlayingAnim.isRunning()) {
            mMusicPlayingAnim.cancel();
        }
        if (mMusicNoteAnimHelper != null) {
            mMusicNoteAnimHelper.stop();
        }
        if (mMovieButton != null) {
            mMovieButton.setImageResource(R.drawable.wallpaper_movie_play);
        }
    }

    public void switchImage() {
        mMovieImageSwitcher.switchImage();
    }

    /**
     *  动态壁纸播放状态
     */
    public interface MoviePlayListener {
    }
}
