package com.vivo.preview_module.ui.slideselect;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the finger over the grid once a slide selection has started at a position
 * ({@link #onSelectPosition}); the items between that position and the one under the finger go to
 * the selection processor, and lifting the finger ends the slide.
 */
public class SlideSelectTouchListener implements RecyclerView.OnItemTouchListener {

    private SlideSelectionProcessor processor;
    private boolean active;
    private int start = RecyclerView.NO_POSITION;
    private int end = RecyclerView.NO_POSITION;

    public SlideSelectTouchListener setSelectionProcessor(SlideSelectionProcessor processor) {
        this.processor = processor;
        return this;
    }

    /** Starts a slide selection at the given adapter position. */
    public void onSelectPosition(int position) {
        if (processor == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        active = true;
        start = position;
        end = position;
        processor.onSelectionStarted(position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != end) {
                    moveTo(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                processor.onSelectionFinished(end);
                break;
            default:
                break;
        }
    }

    /** Covers the new range and gives back what the old range held beyond it. */
    private void moveTo(int position) {
        int oldMin = Math.min(start, end);
        int oldMax = Math.max(start, end);
        end = position;
        int newMin = Math.min(start, end);
        int newMax = Math.max(start, end);
        processor.onSelectChange(newMin, newMax, true);
        if (oldMin < newMin) {
            processor.onSelectChange(oldMin, newMin - 1, false);
        }
        if (oldMax > newMax) {
            processor.onSelectChange(newMax + 1, oldMax, false);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
