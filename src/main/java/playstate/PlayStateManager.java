package playstate;

public final class PlayStateManager {
    private static final PlayStateManager INSTANCE = new PlayStateManager();

    private PlayStateManager() {
    }

    public static PlayStateManager getInstance() {
        return INSTANCE;
    }
}
