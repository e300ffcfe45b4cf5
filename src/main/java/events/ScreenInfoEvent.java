package events;

/**
 * Posted by the visible feed with the window state and the screen state (util.ScreenUtils.getScreenState: 0 normal, 1 folded portrait, 2 folded landscape).
 */
public class ScreenInfoEvent {
    public final int windowState;
    public final int screenState;

    public ScreenInfoEvent(int windowState, int screenState) {
        this.windowState = windowState;
        this.screenState = screenState;
    }
}
