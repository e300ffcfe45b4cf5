/*
 * Callback notified with a GridOp when the active breakpoint changes; ViewBreakPointListener
 * applies the op to a view.
 */
package layout.breakpoint;

public interface BreakPointListener {
    void onBreakPointChange(GridOp gridOp);
}
