/*
 * Contract for a player that the engine drives through preparation, playback, seeking, listeners
 * and release. Only the core members are abstract: position, duration, state, speed, volume, view,
 * the buffering, error and lifecycle listeners, and the init, start, pause(String), seekTo, stop,
 * release and startPlay calls. Every other method has a default that does nothing or returns a
 * neutral value, which an implementation overrides only when it supports that feature. Convenience
 * overloads delegate to their fuller forms, so implementers override the fuller form.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import androidx.annotation.FloatRange;

import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayAdsListener;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.OnReceiveUrlListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

public interface IRealPlayer {
    default void adClick() {
    }

    default void changeDefinition(IPlayModel iPlayModel, int definition) {
    }

    default void changeResolution(IPlayModel iPlayModel, OnDefinitionChangeCompleteListener onDefinitionChangeCompleteListener) {
    }

    default void changeToDlnaMode(boolean dlnaMode) {
    }

    /**
     * Returns false for any argument unless overridden.
     */
    default boolean checkPlayCompleted(int i) {
        return false;
    }

    default void flushVCardProxy() {
    }

    /**
     * Returns -1 unless the implementation exposes an audio session.
     */
    default int getAudioSessionId() {
        return -1;
    }

    int getBufferedPosition();

    /**
     * Null by default, so callers must handle a player that does not track its current model.
     */
    default IPlayModel getCurrentBean() {
        return null;
    }

    Constants.PlayerState getCurrentPlayState();

    int getCurrentPosition();

    default float getDownloadSpeed() {
        return 0.0f;
    }

    int getDuration();

    /**
     * Each deprecated position getter returns -1 by default, whatever the player state.
     */
    @Deprecated
    default int getOriginalBufferedPosition() {
        return -1;
    }

    @Deprecated
    default int getOriginalCurrentPosition() {
        return -1;
    }

    @Deprecated
    default int getOriginalDuration() {
        return -1;
    }

    /**
     * Null by default; RealPlayer overrides it to report UNITED_PLAYER.
     */
    default PlayerType getPlayType() {
        return null;
    }

    /**
     * Null unless the implementation exposes its underlying UnitedPlayer.
     */
    default UnitedPlayer getPlayer() {
        return null;
    }

    default String getPrepareAsyncContentId() {
        return null;
    }

    default String getProxyUrl() {
        return null;
    }

    /**
     * Falls back to getDuration, so players that keep only one duration report the same value from
     * both.
     */
    default int getRealDuration() {
        return getDuration();
    }

    default SinglePlayerFullBean getReportPlayerBean() {
        return null;
    }

    float getSpeed();

    /**
     * The default is an empty string rather than null, unlike the other string getters here.
     */
    default String getTraceId() {
        return "";
    }

    default VideoSizeInfo getVideoSizeInfo() {
        return null;
    }

    default VivoPlayerView getVivoPlayerView() {
        return null;
    }

    void init();

    default boolean isPlayCompleted() {
        return false;
    }

    /**
     * All three preparation and release flags default to false, so a default implementation never
     * reports itself as prepared or released.
     */
    default boolean isPrepared() {
        return false;
    }

    default boolean isPreparing() {
        return false;
    }

    default boolean isRelease() {
        return false;
    }

    default void loadDLNAUrl() {
    }

    default void onActivityDestory() {
    }

    default void onActivityPause() {
    }

    default void onActivityResume() {
    }

    default void onPlayerBusy() {
    }

    @Deprecated
    default void openPlay(PlayerParams playerParams) {
    }

    /**
     * Delegates with a null tag, so implementers only need pause(String).
     */
    default void pause() {
        pause(null);
    }

    void pause(String tag);

    default void prepare() {
    }

    default void prepareAsync() {
    }

    default void prepareAsync(IPlayModel iPlayModel, boolean flag) {
    }

    /**
     * Delegates with the flag set to false.
     */
    default void prepareAsync(IPlayModel iPlayModel) {
        prepareAsync(iPlayModel, false);
    }

    void release();

    default void reset() {
    }

    void seekTo(int position);

    default void selectMediaTrack(int type, int index) {
    }

    default void setAspectRatio(VideoSizeType videoSizeType) {
    }

    default void setBufferDurationRange(int min, int max) {
    }

    default void setBufferLeve(int min, int max) {
    }

    /**
     * Both setDataSource overloads ignore their input by default; players fed through startPlay or
     * prepareAsync need not implement them.
     */
    default void setDataSource(Context context, Uri uri) {
    }

    default void setDataSource(String path) {
    }

    default void setDownloadListener(OnPlayerDownloadListener onPlayerDownloadListener) {
    }

    default void setLooping(boolean looping) {
    }

    /**
     * Listener setters without defaults must be implemented, while the optional ones here are
     * ignored unless overridden.
     */
    void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener onPlayerBufferingUpdateListener);

    void setOnErrorListener(OnPlayerErrorListener onPlayerErrorListener);

    default void setOnInfoListener(OnPlayerInfoListener onPlayerInfoListener) {
    }

    void setOnLifeCycleListener(OnPlayerLifeCycleListener onPlayerLifeCycleListener);

    default void setOnPlayAdsListener(OnPlayAdsListener onPlayAdsListener) {
    }

    default void setOnReceiveUrlListener(OnReceiveUrlListener onReceiveUrlListener) {
    }

    default void setOnSeekCompleteListener(OnPlayerSeekCompleteListener onPlayerSeekCompleteListener) {
    }

    default void setOnTimedTextListener(OnPlayerTimedTextListener onPlayerTimedTextListener) {
    }

    default void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener onPlayerVideoSizeChangedListener) {
    }

    void setPlayerView(IPlayViewProvider iPlayViewProvider);

    default void setReportEventListener(ReportEventListener reportEventListener) {
    }

    default void setSearchAdapterListener(SearchAdapterListener searchAdapterListener) {
    }

    default void setSeekDelegate(SeekDelegate seekDelegate) {
    }

    void setSpeed(float speed);

    default void setSuspendBuffering(boolean suspend) {
    }

    default void setUgcLiveParams() {
    }

    default void setVideoTextureView(TextureView textureView) {
    }

    default void setVideoTrackEnabled(boolean enabled) {
    }

    /**
     * The annotation limits volume to the range 0.0 to 1.0 inclusive.
     */
    void setVolume(@FloatRange(from = 0.0d, to = 1.0d) float volume);

    default void shareRelease() {
    }

    void start();

    /**
     * Takes a play model directly, unlike start, which resumes the current source.
     */
    void startPlay(IPlayModel iPlayModel);

    void stop();

    default void updateVolume(float left, float right) {
    }
}
