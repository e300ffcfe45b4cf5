package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Makes the seek bars the compat views hold: the platform seek bar, and the project's gear or
 * progress seek bar in the old or the new style.
 */
public interface SeekbarFactory {
    SeekBar createBasicSeekBar(Context context);

    VBaseSeekbar createSeekbar(Context context, boolean leveSeekbar);

    VBaseSeekbar createStyledSeekbar(Context context, boolean isGearSeekbar, boolean useNewStyle);

    VBaseSeekbar createNewStyleSeekbar(Context context, boolean isGearSeekbar, boolean useNewStyle);
}
