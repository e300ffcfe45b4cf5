/*
 * Counts successive scroll steps and, once six in a row go the same way on one axis, blocks that
 * direction; canScrollVertically and canScrollHorizontally then answer from the four allowed
 * flags. A step on the other axis or in a new direction restarts the count and restores all four
 * flags, except that an axis with a blocked direction drops its own steps.
 */
package com.vivo.v5.compat.property;

public final class ScrollStateTracker {
    /**
     * Per-axis activity and last direction (-1, 0 or 1); stepCount is shared by both axes and
     * restarts whenever the axis or direction changes.
     */
    boolean horizontalActive = false;
    int horizontalDirection = 0;
    boolean verticalActive = false;
    int verticalDirection = 0;
    boolean leftAllowed = true;
    boolean rightAllowed = true;
    boolean upAllowed = true;
    boolean downAllowed = true;
    int stepCount = 0;

    public final void reset() {
        this.leftAllowed = true;
        this.rightAllowed = true;
        this.upAllowed = true;
        this.downAllowed = true;
        this.verticalActive = false;
        this.horizontalActive = false;
        this.verticalDirection = 0;
        this.horizontalDirection = 0;
        this.stepCount = 0;
    }

    /**
     * A dy of zero is answered by the down flag, since only negative values count as up.
     */
    public final boolean canScrollVertically( int dy) {
        if (dy < 0) {
            return this.upAllowed;
        }
        return this.downAllowed;
    }

    // After six consecutive steps in the same direction, scrolling that way is blocked
    // until the direction or axis changes or reset() is called.
    public final void update(int dx, int dy, boolean horizontal, boolean vertical) {
        int direction = 0;
        if(horizontal) {
            // While either horizontal flag is cleared, every horizontal step is dropped here, so
            // only reset() or a vertical step that takes its restart branch brings left and right
            // back.
            if(!this.leftAllowed || !this.rightAllowed) {
                return;
            }
            if(dx < 0) {
                direction = -1;
            }
            else if(dx > 0) {
                direction = 1;
            }
            // A dx of zero gives direction 0, which counts as a direction of its own and restarts
            // the run like any other change.
            if(this.verticalActive || this.horizontalDirection != direction) {
                this.stepCount = 0;
                this.verticalActive = false;
                this.horizontalDirection = direction;
                this.leftAllowed = true;
                this.rightAllowed = true;
                this.upAllowed = true;
                this.downAllowed = true;
            }

            this.horizontalActive = horizontal;
            ++this.stepCount;
            // Example: six calls with dx = -5 raise stepCount from 1 to 6 and the sixth clears
            // leftAllowed; if the sixth step had dx == 0, rightAllowed would be cleared instead.
            if(this.stepCount >= 6) {
                if(dx < 0) {
                    this.leftAllowed = false;
                }
                else {
                    this.rightAllowed = false;
                }

                // With both directions back at 0, the next vertical step with a nonzero dy takes
                // the restart branch and restores the cleared flag.
                this.stepCount = 0;
                this.verticalActive = false;
                this.horizontalActive = false;
                this.verticalDirection = 0;
                this.horizontalDirection = 0;
            }

            // Returning here means horizontal wins when both flags are true; the vertical branch
            // runs only when horizontal is false and neither vertical direction is blocked.
            return;
        }
        else if(vertical && this.upAllowed && this.downAllowed) {
            if(dy < 0) {
                direction = -1;
            }
            else if(dy > 0) {
                direction = 1;
            }

            if(this.horizontalActive || this.verticalDirection != direction) {
                this.stepCount = 0;
                this.horizontalActive = false;
                this.verticalDirection = direction;
                this.leftAllowed = true;
                this.rightAllowed = true;
                this.upAllowed = true;
                this.downAllowed = true;
            }

            this.verticalActive = vertical;
            ++this.stepCount;
            if(this.stepCount >= 6) {
                if(dy < 0) {
                    this.upAllowed = false;
                }
                else {
                    this.downAllowed = false;
                }

                // Mirrors the horizontal case: the next horizontal step with a nonzero dx restarts
                // and restores upAllowed and downAllowed.
                this.stepCount = 0;
                this.verticalActive = false;
                this.horizontalActive = false;
                this.verticalDirection = 0;
                this.horizontalDirection = 0;
            }
        }
    }

    public final boolean canScrollHorizontally( int dx) {
        if (dx < 0) {
            return this.leftAllowed;
        }
        return this.rightAllowed;
    }
}
