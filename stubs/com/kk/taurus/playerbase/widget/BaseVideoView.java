// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: a video view over SysMediaPlayer (android.media.MediaPlayer) that draws on a
// TextureView, lays its covers over it, hands the player's events to the covers and the covers'
// events to its listener.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.player.SysMediaPlayer;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;

public class BaseVideoView extends FrameLayout {
    /**
     * The engine is fixed to SysMediaPlayer in this stub; the library's view picks its decoder
     * from the plans in its player config, with the system MediaPlayer as the default.
     */
    private final BaseInternalPlayer player = new SysMediaPlayer();
    private final SuperContainer superContainer;
    private ReceiverGroup receiverGroup;
    private ReceiverEventListener receiverEventListener;
    private OnPlayerEventListener playerEventListener;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FILL_PARENT;
    private TextureView textureView;
    private Surface surface;

    public BaseVideoView(Context context) {
        super(context);
        superContainer = onCreateSuperContainer(context);
        addView(superContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setEventListener(new BaseInternalPlayer.EventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                if (eventCode == -99017) {
                    applyAspectRatio();
                }
                if (receiverGroup != null) {
                    receiverGroup.dispatchPlayerEvent(eventCode, bundle);
                }
                if (playerEventListener != null) {
                    playerEventListener.onPlayerEvent(eventCode, bundle);
                }
            }

            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                if (receiverGroup != null) {
                    receiverGroup.dispatchErrorEvent(eventCode, bundle);
                }
            }

            @Override
            public void onBufferingUpdate(int percent, Bundle bundle) {
            }
        });
        createRenderView();
    }

    protected SuperContainer onCreateSuperContainer(Context context) {
        return new SuperContainer(context);
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    public void setReceiverGroup(ReceiverGroup group) {
        if (receiverGroup != null) {
            receiverGroup.setReceiverEventListener(null);
        }
        superContainer.removeCoverViews();
        receiverGroup = group;
        if (group != null) {
            group.setReceiverEventListener((eventCode, bundle) -> {
                if (receiverEventListener != null) {
                    receiverEventListener.onReceiverEvent(eventCode, bundle);
                }
            });
            for (BaseCover cover : group.getCovers()) {
                superContainer.addCoverView(cover.getView());
            }
        }
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setOnReceiverEventListener(ReceiverEventListener listener) {
        receiverEventListener = listener;
    }

    public void dispatchReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            for (BaseCover cover : receiverGroup.getCovers()) {
                cover.onReceiverEvent(eventCode, bundle);
            }
        }
    }

    /** Render type 0, the only one: a TextureView the player draws on. */
    public void setRenderType(int type) {
        // The type argument is ignored here, and every call builds a new TextureView; the
        // library's view also offers a SurfaceView render for another type value.
        createRenderView();
    }

    private void createRenderView() {
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                player.setSurface(surface);
                applyAspectRatio();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                applyAspectRatio();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                player.setSurface(null);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        superContainer.setRenderView(textureView);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        applyAspectRatio();
    }

    /** FILL_PARENT: the video is scaled, keeping its shape, to cover the whole view (centre crop). */
    private void applyAspectRatio() {
        TextureView view = textureView;
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        if (view == null || videoWidth <= 0 || videoHeight <= 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        if (aspectRatio == AspectRatio.AspectRatio_FILL_PARENT) {
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2f, viewHeight / 2f);
        }
        view.setTransform(matrix);
    }

    public void setDataSource(DataSource dataSource) {
        player.setDataSource(dataSource);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }

    public void stopPlayback() {
        player.destroy();
    }
}
