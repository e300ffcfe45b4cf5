package player.api;

/**
 * The type of a playback record that the play trackers hand around (see player.data.PlayerData).
 */
public interface PlayerInfo {
}
