package com.vivo.preview_module.ui.slideselect;

import java.util.HashSet;

/**
 * Turns a slide over the grid into selection changes. In {@link Mode#FirstItemDependentToggleAndUndo}
 * every item the slide covers takes the opposite of the first item's state, and an item the slide
 * leaves again gets back the state it had before the slide began.
 */
public class SlideSelectionProcessor {

    public enum Mode {
        FirstItemDependentToggleAndUndo
    }

    /** The list's selection, read and changed by the processor. */
    public interface SelectionCallback {
        boolean isPositionSelected(int position);

        void setRangeSelected(int start, int end, boolean selected, boolean isToggle);

        HashSet getSelection();
    }

    /** Told when a slide selection starts and ends. */
    public interface PositionListener {
        void onSelectionStarted(int position);

        void onSelectionEnded(int position, boolean isToggle);
    }

    private final SelectionCallback callback;
    private PositionListener listener;
    private Mode mode = Mode.FirstItemDependentToggleAndUndo;
    private HashSet originalSelection;
    private boolean firstWasSelected;

    public SlideSelectionProcessor(SelectionCallback callback) {
        this.callback = callback;
    }

    public SlideSelectionProcessor setListener(PositionListener listener) {
        this.listener = listener;
        return this;
    }

    public SlideSelectionProcessor setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    void onSelectionStarted(int start) {
        originalSelection = new HashSet(callback.getSelection());
        firstWasSelected = callback.isPositionSelected(start);
        callback.setRangeSelected(start, start, !firstWasSelected, true);
        if (listener != null) {
            listener.onSelectionStarted(start);
        }
    }

    /** Positions start to end (inclusive) entered the slide (covered true) or left it (false). */
    void onSelectChange(int start, int end, boolean covered) {
        for (int i = start; i <= end; i++) {
            boolean selected = covered ? !firstWasSelected : originalSelection.contains(i);
            if (callback.isPositionSelected(i) != selected) {
                callback.setRangeSelected(i, i, selected, true);
            }
        }
    }

    void onSelectionFinished(int end) {
        originalSelection = null;
        if (listener != null) {
            listener.onSelectionEnded(end, true);
        }
    }
}
