package playback;

import com.quadedor.vv.player.PlayerView;

/**
 * Hands the player view a page has prepared to the next player that sets its data; that player
 * clears it, so one player takes it.
 */
public final class PlayerViewHolder {
    private static final PlayerViewHolder INSTANCE = new PlayerViewHolder();
    private volatile PlayerView mPlayerView;

    private PlayerViewHolder() {
    }

    public static PlayerViewHolder getInstance() {
        return INSTANCE;
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    public void setPlayerView(PlayerView playerView) {
        mPlayerView = playerView;
    }
}
