/*
 * A ProxyPlayer that records which engine is currently bound to it and carries a reset flag. The
 * constructors only pass through to ProxyPlayer. The pool manager reads this binding to find,
 * notify, pause and destroy a player's engine.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.ProxyPlayer;

public class UnitedDataPlayer extends ProxyPlayer {
    IRealPlayer mRealPlayer;

    /**
     * Starts true. setRealPlayer sets it true again when a different engine replaces a bound one;
     * only setNeedReset(false) clears it.
     */
    boolean mNeedReset = true;

    private Handler mAsyncHandler;

    public UnitedDataPlayer(Context ctx) {
        super(ctx);
    }

    public UnitedDataPlayer(Context ctx, Constants.PlayerType playerType) {
        super(ctx, playerType);
    }

    public UnitedDataPlayer(Context ctx, PlayerParams params) {
        super(ctx, params);
    }

    public UnitedDataPlayer(Context ctx, Constants.PlayerType playerType, PlayerParams params) {
        super(ctx, playerType, params);
    }
    public UnitedDataPlayer(Context ctx, Constants.PlayerType playerType, PlayerParams params, Handler asyncHandler) {
        super(ctx, playerType, params, asyncHandler);
    }

    public IRealPlayer getRealPlayer() {
        return mRealPlayer;
    }

    public boolean isNeedReset() {
        return mNeedReset;
    }

    public void setNeedReset(boolean mNeedReset) {
        this.mNeedReset = mNeedReset;
    }

    /**
     * Example: with engine A bound, binding B sets the reset flag. Binding A again, binding null,
     * or binding onto an empty player leaves the flag as it was.
     */
    public void setRealPlayer(IRealPlayer mRealPlayer) {
        if(this.mRealPlayer != null && mRealPlayer != null && this.mRealPlayer != mRealPlayer) {
            setNeedReset(true);
        }
        this.mRealPlayer = mRealPlayer;
    }


}
