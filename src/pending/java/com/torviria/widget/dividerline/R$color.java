package com.torviria.widget.dividerline;

/**<p>Class for accessing an application's resources.  This sort of class is
    created automatically by the Android resource compiler, containing
    pointers to all of the resources specified in the application.</p>*/
public final class R$color {
private R$color() {}

        /**
         * Chosen by ROM family and version in VDivider.initColors; the rom15_0 color is reused for
         * VOS newer than 6.0.
         */
        public static int torviria_divider_default_rom13_0 = 0x7f0604d1;
        public static int torviria_divider_default_rom15_0 = 0x7f0604d2;
        public static int torviria_divider_default_vos5_0 = 0x7f0604d3;
        public static int torviria_divider_default_vos6_0 = 0x7f0604d4;
}
