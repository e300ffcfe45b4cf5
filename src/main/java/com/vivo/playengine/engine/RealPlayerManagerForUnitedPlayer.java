/*
 * Keeps a pool of two UnitedDataPlayers, built lazily, and hands them out in rotation, wrapping
 * each in a new engine. When the pool has more than one slot, rotation skips the player that is
 * currently playing, and a live engine still bound to the reused player gets onPlayerBusy. Lookups
 * by prepared content id scan the pool. pause, resume and destroy run player work on the context's
 * async handler and notify each player's bound engine.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

public class RealPlayerManagerForUnitedPlayer extends RealPlayerManagerForPlayType {

    private static final String TAG = "RealPlayerManagerForUnitedPlayer";
    /**
     * Allocated with two slots on the first createUnitedPlayer and set back to null by destroy.
     */
    private UnitedPlayer[] mPlayers;
    /**
     * Next slot to hand out; it stays within 0..length-1 because it advances modulo the array
     * length.
     */
    private int mIndex = 0;

    public RealPlayerManagerForUnitedPlayer(RealPlayerFactory factory, PlayContext ctx) {
        super(ctx);
    }

    /**
     * The context comes from the manager passed in, which is this instance when called from
     * createPlayerEngine.
     */
    private RealPlayer createUnitedPlayer(RealPlayerFactory.RealPlayerManager realPlayerManager) {
        PlayContext ctx = realPlayerManager.getPlayContext();
        if(mPlayers == null) {
            mPlayers = new UnitedPlayer[2];
        }
        UnitedPlayer player = null;
        // Example: if slot 0 holds the current player and mIndex is 0, the first pass takes slot 0
        // and sets mIndex to 1. The loop condition holds, so the second pass takes slot 1 and
        // leaves mIndex at 0.
        do {
            player = mPlayers[mIndex];
            if (player == null) {
                long startTime = System.currentTimeMillis();
                player = null;
                // If construction throws, the trace is logged and null is stored in the slot, so a
                // later pass over that slot tries to build it again.
                try {
                    PlayerParams params = new PlayerParams();
                    params.setUseCustomLoadControl(true);
                    params.setUseCustomTrackSelector(true);
                    params.setFirstChunkLow(true);
                    params.setInitFormat(0);
                    params.setMinDuration(4000);
                    params.setRunInWorkThread(realPlayerManager.getPlayContext().isSurfaceRunInWorkthread());
                    params.setUseFfmpegSoftDecoder(realPlayerManager.getPlayContext().isFFmpegSoftDecode());
                    params.setCheckSurfaceTexture(true);
                    params.setDisableProxy(true);
                    params.setClearSurfaceSwitch(1);
                    player = new UnitedDataPlayer(PlayContext.getAppCtx(), Constants.PlayerType.EXO_PLAYER, params, getPlayContext().getAsyncHandler());
                    // Skipping non-reference frames follows the context's quick-seek setting and
                    // is applied only when a context exists.
                    if (ctx != null)
                        player.setSkipNonReferenceFrame(ctx.isEnableQuickSeek());
                } catch (Exception e) {
                    BBKLog.printStackTrace(e);
                }
                long endTime = System.currentTimeMillis();
                mPlayers[mIndex] = player;
                BBKLog.i(TAG, "build player cost time: " + (endTime - startTime) + " ms");
            }
            mIndex = (mIndex + 1) % mPlayers.length;

        } while (mPlayers.length > 1 && player == VivoVideoEngineShareData.getCurrentPlayer());
        // 通知仍绑定在该播放器上的引擎：播放器将被复用
        if(player instanceof UnitedDataPlayer) {
            IRealPlayer realPlayer = ((UnitedDataPlayer)player).getRealPlayer();
            // Released engines are not notified; only a live previous binding is told its player
            // is being reused.
            if(realPlayer != null && !realPlayer.isRelease()) {
                realPlayer.onPlayerBusy();
            }
        }
        // A new engine object is built on every call, even when the player is reused from the
        // pool.
        if(!ctx.isUsePlayerAsyncApi())
            return new VivoVideoEngine(player, ctx, true);
        else
            return new VivoVideoEngineAsync(player, ctx, true);
    }

    /**
     * Returns the engine last bound to a pooled player, or null when the player is not a
     * UnitedDataPlayer or has no binding.
     */
    private IRealPlayer getVideoEngineByPlayer(UnitedPlayer player) {
        if(player instanceof UnitedDataPlayer) {
            IRealPlayer videoEngine = ((UnitedDataPlayer) player).getRealPlayer();
            if (videoEngine instanceof IRealPlayer) {
                return (IRealPlayer) videoEngine;
            }
        }
        return null;
    }

    @Override
    public IRealPlayer createPlayerEngine(RealPlayerFactory.IPlayerType playerType) {
        return createUnitedPlayer(this);
    }

    @Override
    public void destroy() {
        // Each bound engine gets onActivityDestory before its player is released on the async
        // handler. Clearing the array and index afterwards makes the next create build a new pool.
        super.destroy();
        BBKLog.d(TAG, "destroy");
        if(!Utils.isEmpty(mPlayers)) {
            for (UnitedPlayer player : mPlayers) {
                if (player != null) {
                    IRealPlayer videoEngine = getVideoEngineByPlayer(player);
                    if (videoEngine != null) {
                        videoEngine.onActivityDestory();
                    }
                    UnitedPlayer finalPlayer = player;
                    WorkerThreadHandler.runOnThread(() -> {
                        finalPlayer.release();
                    }, this.ctx.getAsyncHandler());

                }
            }
        }
        mPlayers = null;
        mIndex = 0;
    }

    /**
     * Compares each bound RealPlayer's getPrepareAsyncContentId with videoId. The counter i is
     * only a 1-based slot number for the log.
     */
    public RealPlayer getPrepareAsyncRealPlayer(String videoId) {
        if(!TextUtils.isEmpty(videoId) && mPlayers != null) {
            int i = 0;
            for(UnitedPlayer player : mPlayers) {
                i++;
                if(player instanceof UnitedDataPlayer) {
                    IRealPlayer videoEngine = ((UnitedDataPlayer)player).getRealPlayer();
                    if(videoEngine instanceof RealPlayer) {
                        BBKLog.d(TAG, "bind sdk" + i + ":" + videoEngine);
                        if(((RealPlayer) videoEngine).getPrepareAsyncContentId().equals(videoId)) {
                            return (RealPlayer) videoEngine;
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Players without an implementation are skipped. Stop-work-when-paused is set on the async
     * handler thread, while the engine's onActivityPause runs on the calling thread.
     */
    @Override
    public void pause() {
        super.pause();
        if(mPlayers == null) {
            return;
        }
        for(UnitedPlayer player : mPlayers) {
            if(player != null && player.getPlayerImpl() != null) {
                WorkerThreadHandler.runOnThread(() -> {
                    player.getPlayerImpl().setStopWorkWhenPause(true);
                }, this.ctx.getAsyncHandler());
                IRealPlayer videoEngine = getVideoEngineByPlayer(player);
                if(videoEngine != null) {
                    videoEngine.onActivityPause();
                }
            }
        }
    }

    /**
     * Mirrors pause: stop-work-when-paused is cleared on the async handler and each bound engine
     * gets onActivityResume.
     */
    @Override
    public void resume() {
        super.resume();
        BBKLog.d(TAG, "resume");
        if(mPlayers == null) {
            return;
        }
        for(UnitedPlayer player : mPlayers) {
            if(player != null && player.getPlayerImpl() != null) {
                WorkerThreadHandler.runOnThread(() -> {
                    player.getPlayerImpl().setStopWorkWhenPause(false);
                }, this.ctx.getAsyncHandler());
                IRealPlayer videoEngine = getVideoEngineByPlayer(player);
                if(videoEngine != null) {
                    videoEngine.onActivityResume();
                }
            }
        }
    }
}
