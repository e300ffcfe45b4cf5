/*
 * Declares ready, playing and muted state queries plus one listener setter.
 */
package playback;

public interface PlaybackController {

    boolean isReady();

    boolean isPlaying();

    boolean isMuted();

    void setListener(AbstractShortcutWorker.QueryCallback listener);

}
