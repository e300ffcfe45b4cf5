/*
 * Gives an ImageView pinch zoom, double-tap zoom and drag by registering itself as the view's
 * touch and layout listener. Each event goes first to an optional TouchInterceptor, then to a
 * TouchGestureDetector built with this object as its listener, whose onDrag and onScale change the
 * zoom, and to a GestureDetector for taps. Gestures change only suppMatrix; checkBounds shifts it
 * so the image covers or centres in the view, and applyMatrix shows baseMatrix followed by
 * suppMatrix. update rebuilds baseMatrix from the drawable, view size and scale type and drops any
 * zoom.
 */
package com.vivo.base_library.business.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and drag for an ImageView: a base matrix fits the drawable by the scale type, and a
 * second matrix holds the user's pinch, double-tap zoom and drag on top of it.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, GestureListener {

    /**
     * Tap callbacks: onLongPress() on a long press, onDoubleTap() on a double tap, onClick() on a
     * confirmed single tap.
     */
    public interface ClickListener {
        void onLongPress(MotionEvent e);

        void onDoubleTap(MotionEvent e);

        void onClick();
    }

    /**
     * onHorizontalDrag() gets the horizontal drag offset in pixels; interceptTouch() may take an event
     * first (true consumes it).
     */
    public interface TouchInterceptor {
        void onHorizontalDrag(int offset);

        boolean interceptTouch(MotionEvent ev, int action);
    }

    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    public interface OnTouchMoveListener {
        void onTouchMove(int offsetY);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan in view coordinates, applied after baseMatrix; getScale reads its
     * scale, so 1.0 means the fitted size.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix, rect and array reused on every call; getDisplayRect returns the shared
     * displayRect, so its values change on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final TouchGestureDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float minScale = 1.0f;
    private float midScale = 1.75f;
    private float maxScale = 3.0f;
    private boolean zoomable = true;
    private boolean canDrag = true;
    /**
     * When true, a drag that reaches the left or right image edge hands further touches back to
     * the parent.
     */
    private boolean allowParentInterceptOnEdge = true;
    private float dragOffsetX;
    private float dragOffsetY;
    private ClickListener clickListener;
    private TouchInterceptor touchInterceptor;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnScaleChangeListener scaleChangeListener;
    private OnTouchMoveListener touchMoveListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // setOnTouchListener replaces any touch listener already on the view, and a later one
        // would cut this class off from touches.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        this.scaleDragDetector = new TouchGestureDetector(imageView.getContext(), this);
        this.gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                // onClick fires for each confirmed single tap whatever the double-tap listener
                // returns; that listener's answer alone decides whether the tap is consumed.
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onLongPress(e);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                if (clickListener != null) {
                    clickListener.onDoubleTap(e);
                }
                if (zoomable) {
                    float scale = getScale();
                    // Cycles the zoom: with default levels 1.0 goes to 1.75, 1.75 to 3.0, and 3.0
                    // or more back to 1.0, about the tap point.
                    float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
                    setScale(target, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        this.touchInterceptor = interceptor;
    }

    /** Turns pinch and double-tap zoom on or off; off resets the zoom and leaves the parent (a pager) its moves. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            resetToInitialScale(false);
        }
    }

    void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    void setTouchListener(OnTouchMoveListener listener) {
        this.touchMoveListener = listener;
    }

    void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        this.minScale = minimumScale;
        this.midScale = mediumScale;
        this.maxScale = maximumScale;
    }

    ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        // Ignores null, an unchanged type and MATRIX, since the view itself must stay in MATRIX
        // mode; a real change refits the image and drops the zoom.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Length of the first column of suppMatrix, so rotation does not distort it; a plain 1.75×
        // zoom gives MSCALE_X 1.75 and MSKEW_Y 0, hence 1.75.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public void resetToInitialScale(boolean animate) {
        suppMatrix.reset();
        applyMatrix();
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Turns an absolute target into a relative factor: from 1.75 to 3.0 the factor is about
        // 1.714, applied about the focus point.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApply();
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    /** Recomputes the base matrix for the current drawable and view size. */
    void update() {
        Drawable drawable = imageView.getDrawable();
        // Padding is subtracted because ImageView draws the image matrix inside the padding; a
        // zero-size area or a drawable without intrinsic size leaves baseMatrix as identity.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float sx = viewWidth / dw;
            float sy = viewHeight / dh;
            // Example: a 540×1200 drawable in a 1080×1920 area gives sx 2 and sy 1.6; FIT_XY
            // stretches by both, CENTER_CROP scales by 2 to 1080×2400 and shifts up 240,
            // CENTER_INSIDE keeps scale 1 and centres at 270,360.
            if (scaleType == ImageView.ScaleType.FIT_XY) {
                baseMatrix.setScale(sx, sy);
            } else if (scaleType == ImageView.ScaleType.CENTER) {
                baseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
            } else {
                // Any other type, FIT_START and FIT_END included, is fitted like FIT_CENTER: scale
                // 1.6 gives 864×1920 at x offset 108.
                float s = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy)
                        : scaleType == ImageView.ScaleType.CENTER_INSIDE ? Math.min(1.0f, Math.min(sx, sy))
                        : Math.min(sx, sy);
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((viewWidth - dw * s) / 2f, (viewHeight - dh * s) / 2f);
            }
        }
        suppMatrix.reset();
        applyMatrix();
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom focus points and drag deltas are
        // in view pixels, not drawable pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Keeps the image over the view: a side smaller than the view is centred, a larger one may not leave a gap. */
    private boolean checkBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = boundDelta(rect.left, rect.right, viewWidth);
        float dy = boundDelta(rect.top, rect.bottom, viewHeight);
        suppMatrix.postTranslate(dx, dy);
        return true;
    }

    private static float boundDelta(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // A side no longer than the view is centred: start 108, length 864, size 1080 gives 0,
            // while start 0 would give 108.
            return (size - length) / 2f - start;
        }
        // A longer side may not leave a gap: start 50 moves back by 50, and an end at 1000 of 1080
        // moves right by 80.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private void checkAndApply() {
        if (checkBounds()) {
            applyMatrix();
        }
    }

    private void applyMatrix() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onDrag(float dx, float dy, boolean isDragging) {
        // Dragging is off and the image is not zoomed in: the image stays put and only the offsets
        // are reported, so listeners can move something else.
        if (!canDrag && getScale() <= minScale) {
            dragOffsetX += dx;
            dragOffsetY += dy;
            reportOffsets();
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndApply();
        RectF rect = getDisplayRect(getDrawMatrix());
        ViewParent parent = imageView.getParent();
        if (allowParentInterceptOnEdge && parent != null && rect != null && !scaleDragDetector.isScaling()) {
            // At the left or right edge a further drag outward goes to the parent (e.g. a pager).
            boolean atEdge = (rect.left >= 0 && dx > 0) || (rect.right <= imageView.getWidth() && dx < 0);
            if (atEdge) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        dragOffsetX += dx;
        dragOffsetY += dy;
        reportOffsets();
    }

    private void reportOffsets() {
        if (touchInterceptor != null) {
            touchInterceptor.onHorizontalDrag((int) dragOffsetX);
        }
        if (touchMoveListener != null) {
            touchMoveListener.onTouchMove((int) dragOffsetY);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (!zoomable) {
            return;
        }
        float scale = getScale();
        // A step is applied only if it heads away from a reached limit: at scale 3.0 a factor of
        // 1.1 is dropped but 0.9 is applied; the test comes before the step, so 2.9 × 1.1 lands at
        // 3.19.
        if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndApply();
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the event is not consumed, so the view and its parent handle it as
        // usual.
        if (imageView.getDrawable() == null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (touchInterceptor != null && touchInterceptor.interceptTouch(ev, action)) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            dragOffsetX = 0;
            dragOffsetY = 0;
            ViewParent parent = v.getParent();
            if (parent != null && zoomable) {
                // Keeps the parent from taking the gesture while zooming is on; onDrag may give it
                // back at an image edge.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
            // A pinch that ends below minScale snaps back to the fitted image.
            resetToInitialScale(false);
        }
        boolean handled = scaleDragDetector.onTouchEvent(ev);
        // Both detectors always see the event, with no short-circuit, so tap detection keeps its
        // state during drags and pinches.
        if (gestureDetector.onTouchEvent(ev)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real bounds change refits, because update also drops the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
