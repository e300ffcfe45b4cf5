/*
 * Wraps a play-engine ErrorInfo into a PlayerError of type ERROR_URL_INVALID, carrying its message
 * and main code, and passes it to the listener's onRenderStateReset. A null info or listener does
 * nothing.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.player.PlayerListener;
import com.vivo.playengine.engine.listener.ErrorInfo;

public final class PlayerErrorUtils {

    public static void dispatchError(ErrorInfo info, PlayerListener listener) {
        if (info == null) {
            return;
        }
        if (listener != null) {
            listener.onRenderStateReset(
                    new PlayerError(PlayerErrorType.ERROR_URL_INVALID, info.errorMsg, info.main));
        }
    }
}
