package com.torviria.widget.modalmenu;

import android.content.Context;

/**
 * Window size levels: 1 below 360dp wide, 2 below 600dp, 3 below 840dp, 4 from 840dp on.
 */
public class VModalUtils {

    public static int getWindowLevel(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        if (widthDp < 360) {
            return 1;
        } else if (widthDp < 600) {
            return 2;
        } else if (widthDp < 840) {
            return 3;
        }
        return 4;
    }
}
