/*
 * Wraps one carousel page's image and passes every touch to two detectors. ScaleGestureDetector
 * pinch-zooms the image given to setScaleImageView. GestureDetector, fed only while no pinch is in
 * progress, turns taps into onImageClick or onImageDoubleTap on the CarouselCallback, using the
 * position from setCurrentPosition. Without an image, pinches and single taps do nothing; without
 * a listener, no tap is reported.
 */
package com.quadedor.vv.note.ui.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One carousel page's frame: a pinch scales its image while the fingers are down (back to full
 * size on release), a single tap opens the image full screen and a double tap likes the note.
 */
public class NoteImageSetScaleLayout extends FrameLayout {
    private static final float MAX_SCALE = 3f;
    private ImageView scaleImageView;
    private int currentPosition;
    private NoteCarouselManager.CarouselCallback detailListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public NoteImageSetScaleLayout(Context context) {
        this(context, null);
    }

    public NoteImageSetScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleImageView == null) {
                    return false;
                }
                // The scale is clamped between 1 and 3. For example, 2.5 × 1.5 = 3.75 becomes 3,
                // and shrinking below full size stays at 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, scaleImageView.getScaleX() * detector.getScaleFactor()));
                scaleImageView.setScaleX(scale);
                scaleImageView.setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming, which is needed to
                // tell single taps from double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (detailListener != null && scaleImageView != null) {
                    detailListener.onImageClick(currentPosition, scaleImageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (detailListener != null) {
                    detailListener.onImageDoubleTap(currentPosition);
                }
                return true;
            }
        });
    }

    public void setScaleImageView(ImageView imageView) {
        scaleImageView = imageView;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void setINoteCarouselDetailListener(NoteCarouselManager.CarouselCallback listener) {
        detailListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger takes the gesture from the pager so the pinch scales the image.
        if (ev.getPointerCount() > 1) {
            // The parent pager stops intercepting, so it does not turn pages mid-pinch. Returning
            // true sends the following events to onTouchEvent.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the tap detector is not fed, so the fingers of a pinch are
        // not read as taps.
        if (!scaleDetector.isInProgress()) {
            tapDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // On release or cancel the image animates back to scale 1, and the parent may intercept
        // again, so paging resumes.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scaleImageView != null) {
            scaleImageView.animate().scaleX(1f).scaleY(1f).start();
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Every event is consumed, so touches on the page never fall through to views behind it.
        return true;
    }
}
