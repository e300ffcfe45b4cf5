/*
 * Creates seek bar views for SeekbarFactory, choosing the class and style from the gear flag, the
 * caller's new-style request, and ROM checks. Gear bars get a maximum of 10000 before they are
 * returned.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

import com.torviria.core.utils.VReflectionUtils;

public class SeekbarViewFactory implements SeekbarFactory {

    @Override
    public SeekBar createBasicSeekBar(Context context) {
        // Exact float equality means only version 13.5 picks the os2_5 style; any other version
        // gets the base level style.
        if (VReflectionUtils.getRomVersion() == 13.5f) {
            return new SeekBar(context, null, 0, com.vivo.widget.theme.R.style.Widget_Vigour_SeekBar_Level_os2_5);
        } else {
            return new SeekBar(context, null, 0, com.vivo.widget.theme.R.style.Widget_Vigour_SeekBar_Level);
        }
    }

    @Override
    public VBaseSeekbar createSeekbar(Context context, boolean leveSeekbar) {
        return createStyledSeekbar(context, leveSeekbar, false);

    }

    @Override
    public VBaseSeekbar createStyledSeekbar(Context context, boolean isGearSeekbar, boolean useNewStyle) {
        // The new-style gear bar needs both a domestic ROM at version 14 or later and useNewStyle.
        // An overseas build always gets VGearSeekbar.
        if (isGearSeekbar) {
            if (SeekbarDrawableUtils.isRom14DomesticOrAbove(context) && useNewStyle) {
                VBaseSeekbar seekbarNew = new VAbsSeekbarNewStyle(context, null, 0, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
                seekbarNew.setMax(10000);
                return seekbarNew;
            } else {
                VBaseSeekbar seekbar = new VGearSeekbar(context, null, 0, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
                seekbar.setMax(10000);
                return seekbar;
            }
        } else {
            // A plain bar is built here with no setMax call, unlike the gear branches.
            return new VProgressSeekbar(context, null, 0, R.style.Widget_TorviRia_SeekBar);
        }
    }


    /**
     * The new-style bar whatever the ROM: the gear bar is VAbsSeekbarNewStyle (maximum 10000, as
     * createStyledSeekbar gives its gear bars); the plain bar is the progress seek bar.
     */
    @Override
    public VBaseSeekbar createNewStyleSeekbar(Context context, boolean isGearSeekbar, boolean useNewStyle) {
        if (isGearSeekbar) {
            VBaseSeekbar seekbarNew = new VAbsSeekbarNewStyle(context, null, 0, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
            seekbarNew.setMax(10000);
            return seekbarNew;
        }
        return new VProgressSeekbar(context, null, 0, R.style.Widget_TorviRia_SeekBar);
    }
}
