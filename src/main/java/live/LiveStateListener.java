package live;

/**
 * Told when the live entry of a config flag shows or hides (ConfigFlagManager.addListener).
 */
public interface LiveStateListener {
    void onLiveHidden();

    void onLiveShown();
}
