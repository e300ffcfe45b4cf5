package com.torviria.widget.dividerline;

/**<p>Class for accessing an application's resources.  This sort of class is
    created automatically by the Android resource compiler, containing
    pointers to all of the resources specified in the application.</p>*/
public final class R$dimen {
private R$dimen() {}

        /**
         * Default divider thickness per ROM family; vos7_0 is used only for VOS newer than 6.0.
         */
        public static int torviria_divider_default_height_rom13_0 = 0x7f0705ed;
        public static int torviria_divider_default_height_rom15_0 = 0x7f0705ee;
        public static int torviria_divider_default_height_vos5_0 = 0x7f0705ef;
        public static int torviria_divider_default_height_vos6_0 = 0x7f0705f0;
        public static int torviria_divider_default_height_vos7_0 = 0x7f0705f1;
        /**
         * Fold and pad heights override the default height only on non-VOS builds, and fold is
         * checked before pad.
         */
        public static int torviria_vdividerline_height_fold_rom13_0 = 0x7f070731;
        public static int torviria_vdividerline_height_fold_rom15_0 = 0x7f070732;
        public static int torviria_vdividerline_height_pad_rom13_0 = 0x7f070733;
        public static int torviria_vdividerline_height_pad_rom15_0 = 0x7f070734;
}
