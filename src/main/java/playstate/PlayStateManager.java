package playstate;

public class PlayStateManager {
}
