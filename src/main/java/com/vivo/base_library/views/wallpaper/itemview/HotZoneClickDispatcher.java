package com.vivo.base_library.views.wallpaper.itemview;

import android.view.MotionEvent;

import com.vivo.adsdk.common.model.AdHotZone;

/**
 * Turns a tap inside an ad's hot zone (its rectangle in the view's coordinates) into one
 * onHotZoneClicked call. A tap starts and ends inside the zone; a zone of all zeros has no area,
 * so nothing is clicked.
 */
public class HotZoneClickDispatcher {
    private final HotZoneClickListener mListener;
    private AdHotZone mHotZone;
    private boolean mDownInZone;

    public HotZoneClickDispatcher(HotZoneClickListener listener) {
        mListener = listener;
    }

    public void setHotZone(AdHotZone hotZone) {
        mHotZone = hotZone;
        mDownInZone = false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean inZone = isInZone(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownInZone = inZone;
                return inZone;
            case MotionEvent.ACTION_UP:
                boolean clicked = mDownInZone && inZone;
                mDownInZone = false;
                if (clicked && mListener != null) {
                    mListener.onHotZoneClicked();
                }
                return clicked;
            case MotionEvent.ACTION_CANCEL:
                mDownInZone = false;
                return false;
            default:
                return mDownInZone;
        }
    }

    private boolean isInZone(float x, float y) {
        AdHotZone zone = mHotZone;
        return zone != null && x >= zone.getLeftTopX() && x <= zone.getRightBottomX()
                && y >= zone.getLeftTopY() && y <= zone.getRightBottomY()
                && zone.getRightBottomX() > zone.getLeftTopX() && zone.getRightBottomY() > zone.getLeftTopY();
    }

    public interface HotZoneClickListener {
        void onHotZoneClicked();
    }
}
