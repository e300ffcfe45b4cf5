/*
 * Builds a readable video error text from two MediaPlayer codes.
 */
package com.vivo.adsdk.common.util;

import android.media.MediaPlayer;

public class MediaUtil {

    /**
     * extra is matched against MEDIA_ERROR_SERVER_DIED and what against the I/O, unsupported,
     * timeout and malformed codes. MEDIA_ERROR_SERVER_DIED with MEDIA_ERROR_TIMED_OUT gives
     * "error:server died, time out", and unmatched codes give "error:unknown, system error".
     */
    public static String getVideoLoadErrorMessage(int extra, int what) {
        String error = "";
        switch (extra){
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                error = "error:server died,";
                break;
            default:
                error = "error:unknown,";
                break;
        }
        switch (what){
            case MediaPlayer.MEDIA_ERROR_IO:
                error += " io error";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                error += " unsupported error";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                error += " time out";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                error += " malformed error";
                break;
           default:
               error += " system error";
               break;
        }
        return error;
    }
}
