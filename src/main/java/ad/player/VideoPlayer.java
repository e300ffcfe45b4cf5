/*
 * Abstracts a video player: callers set a URL source, prepare, start, pause, reset and release it,
 * query play state, position and duration, render onto a Surface and receive events through
 * PlayerListener.
 */
package ad.player;

import android.view.Surface;

import java.io.IOException;

public interface VideoPlayer {
    // 播放控制相关方法
    void setDataSource(String url) throws IOException;

    void prepare();

    void start();

    void pause();

    void reset();

    void release();

    // 状态查询方法
    boolean isPlaying();

    int getPosition();

    int getDuration();

    // 回调接口
    interface PlayerListener {
        void onRenderingStart();

        void onPrepared();

        void onVideoSizeChanged(int width, int height);

        void onCompletion();

        void onError(String message);
    }

    // 配置方法
    void setListener(PlayerListener listener);

    // 配置方法
    void setSurface(Surface surface);
}
