package com.torviria.widget.dividerline;

/**<p>Class for accessing an application's resources.  This sort of class is
    created automatically by the Android resource compiler, containing
    pointers to all of the resources specified in the application.</p>*/
public final class R$attr {
private R$attr() {}

        /**
         * Both ids are referenced again inside R$styleable.VDivider, so the two must stay equal.
         */
        public static int dividerColor = 0x7f040258;
        public static int dividerHeight = 0x7f040259;
}
