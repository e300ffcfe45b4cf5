/*
 * Translates a TTNativeAd's image mode into a local numbering, returning -1 for a null ad or any
 * mode not listed.
 */
package app.ads3;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public abstract class MaterialModeResolver {
    public static int mapImageMode(TTNativeAd tTNativeAd) {
        if (tTNativeAd == null) {
            return -1;
        }
        int iImageMode = tTNativeAd.getImageMode();
        // Mapping: 15 to 5, 16 to 6, 166 to 7, 2 to 3, 3 to 2, 4 to 1, 5 to 4.
        if (iImageMode == 15) {
            return 5;
        }
        if (iImageMode == 16) {
            return 6;
        }
        if (iImageMode == 166) {
            return 7;
        }
        if (iImageMode == 2) {
            return 3;
        }
        if (iImageMode == 3) {
            return 2;
        }
        // Mode 5 yields 4 and every other remaining mode -1, so only mode 4 reaches the return of
        // 1.
        if (iImageMode != 4) {
            return iImageMode != 5 ? -1 : 4;
        }
        return 1;
    }
}
