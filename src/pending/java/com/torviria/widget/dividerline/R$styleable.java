package com.torviria.widget.dividerline;

/**<p>Class for accessing an application's resources.  This sort of class is
    created automatically by the Android resource compiler, containing
    pointers to all of the resources specified in the application.</p>*/
public final class R$styleable {
private R$styleable() {}

        /**
         * Order must match the index constants below; obtainStyledAttributes returns values at
         * these positions.
         */
        public static int[] VDivider = {
            0x10100c4, 0x7f040258, 0x7f040259
        };
        /**
         * Index into VDivider: android:orientation is read as 0 horizontal, 1 vertical.
         */
        public static int VDivider_android_orientation = 0;
        public static int VDivider_dividerColor = 1;
        public static int VDivider_dividerHeight = 2;
}
