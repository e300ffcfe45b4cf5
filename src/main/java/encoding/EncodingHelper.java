package encoding;

import android.util.Base64;

/**
 * Puts request fields that may hold any bytes (the risk info of an ad request) into text: Base64,
 * without line breaks.
 */
public final class EncodingHelper {
    private EncodingHelper() {
    }

    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
