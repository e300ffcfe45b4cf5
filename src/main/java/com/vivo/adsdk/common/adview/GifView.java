/*
 * Plays an animated GIF inside an ImageView by decoding it into an android.graphics.Movie and
 * drawing one frame per onDraw. If decoding fails or the duration is zero, it falls back to
 * ordinary ImageView drawing of a static image. A setMovieResource overload or setMovie supplies
 * the movie, onMeasure derives mScale and the scaled movie size, and onLayout centres that size
 * into mLeft and mTop. onDraw then turns the uptime clock into a frame time through
 * updateAnimationTime before drawMovieFrame paints it. Each onDraw chains the next redraw with
 * invalidate, optionally spaced by mCycleTime between full plays, while setPaused and setMovieTime
 * freeze or move the frame.
 */
package com.vivo.adsdk.common.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.vivo.adsdk.common.util.VADLog;

/**
 * 显示gif动画的ImageView
 *
 */
public class GifView extends ImageView {

    protected static final String TAG = "GifView";
    /**
     * The Movie.
     *
     */
    protected Movie mMovie;

    /**
     * The Movie start.
     *
     */
    protected long mMovieStart;

    /**
     * The Movie resource id.
     *
     */
    protected int mMovieResourceId;

    /**
     * The Measured movie width.
     *
     */
    protected int mMeasuredMovieWidth;

    /**
     * The Measured movie height.
     *
     */
    protected int mMeasuredMovieHeight;

    /**
     * The Paused.
     *
     */
    protected volatile boolean mPaused = false;

    /**
     * The Scale.
     *
     */
    protected float mScale;

    /**
     * The Left.
     *
     */
    protected float mLeft;

    /**
     * The Top.
     *
     */
    protected float mTop;

    /**
     * The M is Loop.
     *
     */
    protected boolean mIsLoop = true;

    /**
     * The cycle time.
     *
     */
    protected int mCycleTime = 0;

    /**
     * The cycle time status.
     *
     */
    protected int mCycleTimeState = CYCLE_PENDING_STATE;

    /**
     * The Constant CYCLE_DRAWING_STATE.
     *
     */
    protected static final int CYCLE_DRAWING_STATE = 0;
    /**
     * The Constant CYCLE_PENDING_STATE.
     *
     */
    protected static final int CYCLE_PENDING_STATE = 1;
    /**
     * The Constant DEFAULT_MOVIE_DURATION.
     *
     */
    protected static final int DEFAULT_MOVIE_DURATION = 1000;

    /**
     * The current animation time.
     *
     */
    protected int mCurrentAnimationTime = 0;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public GifView(Context context) {
        this(context, null);
    }

    /**
     * Sets movie resource.
     *
     * @param movieResId the movie resource id
     */
    public void setMovieResource(int movieResId) {
        this.mMovieResourceId = movieResId;
        // The finally block closes the raw resource stream even if decodeStream throws; a failure
        // while closing is only logged.
        InputStream is = getResources().
                openRawResource(mMovieResourceId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                VADLog.d(TAG, "close stream error");
            }
        }
        VADLog.d(TAG, "mMovie info:" + (mMovie != null && mMovie.isOpaque()));
        // A null movie and a zero duration are both treated as no animation: the movie is dropped
        // so onDraw and onMeasure take their ImageView paths, and the same resource id is shown as
        // a plain image.
        if (mMovie == null || mMovie.duration() == 0) {
            // gif动画解析错误时展示静态图
            mMovie = null;
            VADLog.d(TAG, "gif parse error show Static img");
            setImageResource(movieResId);
            mIsStatic = true;
        }
        // Measurement depends on whether a movie is present, so a new layout pass is requested in
        // both outcomes.
        requestLayout();
    }

    /**
     * Constructor.
     *
     * @param context  the context
     * @param attrs    attribute set
     * @param defStyle defStyle
     */
    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor.
     *
     * @param context the context
     * @param attrs   attribute set
     */
    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets movie resource.
     *
     * @param data the gif bytes
     */
    public void setMovieResource(byte[] data) {
        // Unlike the resource overload, a failed decode throws IllegalArgumentException instead of
        // falling back, and a null array fails on data.length; mMovieResourceId is left unchanged.
        mMovie = Movie.decodeByteArray(data, 0, data.length);
        if (mMovie == null) {
            throw new IllegalArgumentException("movie is error");
        } else {
            if (mMovie.duration() == 0) {
                // gif动画解析错误时展示静态图
                mMovie = null;
                mIsStatic = true;
                VADLog.d(TAG, "gif parse error show Static img");
                // The same bytes are decoded again as a single bitmap for the static fallback.
                setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }
        requestLayout();
    }

    /**
     * Switches the view to a software layer; it is reached only through setIsStatic(false).
     */
    @SuppressLint("NewApi")
    private void setViewAttributes() {
        // draw with a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Converts the uptime clock into the frame time used by drawMovieFrame; for example, with a
     * start of 5000, now 7300 and duration 1000, looping gives 2300 % 1000 = 300.
     */
    private void updateAnimationTime() {
        long now = SystemClock.uptimeMillis();
        // Zero means not yet started, either on the first frame or after onDraw resets it for a
        // new cycle, so the start is pinned to the current time.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duation = mMovie.duration();
        // The 1000 ms fallback keeps the modulo from dividing by zero when a zero-duration movie
        // arrives through setMovie, which skips the duration check.
        if (duation == 0) {
            duation = DEFAULT_MOVIE_DURATION;
        }
        if (mIsLoop) {
            mCurrentAnimationTime = (int) ((now -
                    mMovieStart) % duation);
        } else {
            long diff = now - mMovieStart;
            // Without looping, the time is held at the duration once one play has elapsed (the
            // 2300 ms case above yields 1000), so the last frame stays on screen.
            if (diff >= duation) {
                mCurrentAnimationTime = duation;
            } else {
                mCurrentAnimationTime = (int) ((now - mMovieStart) % duation);
            }
        }
        // With a cycle gap set, finishing one full duration flips the state back to pending, and
        // onDraw then waits mCycleTime before restarting.
        if (mCycleTime > 0) {
            if (now >= mMovieStart + duation) {
                mCycleTimeState = CYCLE_PENDING_STATE;
            }
        }

    }

    /**
     * Draw movie frame.
     *
     * @param canvas the canvas
     */
    protected void drawMovieFrame(Canvas canvas) {
        // The canvas is scaled by mScale, so the offsets are divided by it; with mScale 2 and
        // mLeft 100 the movie is drawn at 50 in scaled space, which lands at 100 view pixels.
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save();
        canvas.scale(mScale, mScale);
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    public Movie getMovie(){
        return mMovie;
    }


    /**
     * Is paused returns a value of isPaused.
     *
     * @return the boolean
     */
    public boolean isPaused() {
        return mPaused;
    }

    /**
     * A null movie falls back to ImageView drawing; a paused movie repaints its current frame
     * without scheduling another redraw.
     */
    @Override protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            VADLog.i(TAG, "onDraw");
            super.onDraw(canvas);
        } else {
            if (!mPaused) {

                // Resetting mMovieStart to 0 makes updateAnimationTime restart the play from the
                // current time.
                if (mCycleTime > 0 && mCycleTimeState == CYCLE_PENDING_STATE) {
                    mMovieStart = 0;
                    mCycleTimeState = CYCLE_DRAWING_STATE;
                }

                updateAnimationTime();
                drawMovieFrame(canvas);

                // With no gap, every frame requests the next one at once; with a gap, redraws
                // continue while drawing and, once pending, resume after mCycleTime milliseconds.
                if (mCycleTime == 0) {
                    invalidate();
                } else if (mCycleTime > 0 && mCycleTimeState == CYCLE_DRAWING_STATE) {
                    invalidate();
                } else if (mCycleTime > 0 && mCycleTimeState == CYCLE_PENDING_STATE) {
                    postInvalidateDelayed(mCycleTime);
                }
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        VADLog.i(TAG, "onLayout");
        // Centres the scaled movie in the view; for example, a width of 1080 with a measured movie
        // width of 1316 gives mLeft = -118, which crops evenly on both sides.
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2.0f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The movie fills the available width and the height follows at the same ratio; for
        // example, a 200x100 movie with a width of 400 gives scaleW 0.5, mScale 2 and a height of
        // 200. scaleH stays 1.
        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            VADLog.i(TAG, "onMeasure " + movieWidth + " " + movieHeight);
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            float scaleH = 1f;
            float scaleW = (float) movieWidth / (float) maximumWidth;
            // A zero movie width would give a zero ratio and an infinite mScale, so it is replaced
            // with 1.
            if (scaleW == 0) {
                scaleW = 1f;
            }
            mScale = 1f / scaleW;
            mMeasuredMovieWidth = maximumWidth;
            mMeasuredMovieHeight = (int) (movieHeight * mScale * scaleH);
            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            // mMovie == null
            if (mIsStatic) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // 其他情况
                VADLog.i(TAG,
                        "onMeasure" + getSuggestedMinimumWidth() + "  " + getSuggestedMinimumWidth());
                // Without a movie and without the static flag, the view takes a fixed 400x400
                // pixels.
                setMeasuredDimension(400, 400);
            }
        }

    }

    /**
     * 标记是静态图还是动态图
     */
    protected boolean mIsStatic = true;

    /**
     * Only a false value changes the rendering, by moving the view to a software layer; passing
     * true does not restore the previous layer type.
     */
    public void setIsStatic(boolean isStatic){
        mIsStatic = isStatic;
        if(!isStatic){
            setViewAttributes();
        }
    }

    /**
     * Sets new movie.
     *
     * @param movie the movie object
     */
    public void setMovie(Movie movie) {
        // Neither mIsStatic nor mMovieStart is reset here, so timing carries on from the existing
        // start.
        mMovie = movie;
        requestLayout();
        invalidate();
    }

    /**
     * Sets movie time.
     *
     * @param time the time
     */
    public void setMovieTime(int time) {
        // The time only sticks while paused, because an unpaused onDraw recomputes it from the
        // clock.
        mCurrentAnimationTime = time;
        invalidate();
    }

    /**
     * Set paused.
     *
     * @param paused the paused
     */
    public void setPaused(boolean paused) {
        this.mPaused = paused;
        if (!paused) {
            // Back-dates the start so playback resumes from the frame shown; for example, paused
            // at 400 ms and resumed at uptime 10000, the start becomes 9600 and the next frame
            // computes 400.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    /**
     * Set if the gif play in loop;
     *
     * @param isLoop whether the gif loops
     */
    public void setmIsLoop(boolean isLoop) {
        // Read on each frame, so the change applies from the next onDraw.
        this.mIsLoop = isLoop;
    }
}
