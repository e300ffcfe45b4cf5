/*
 * Holds six int constants as public static fields, with consecutive values in declaration order
 * from 2131689523 to 2131689528; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$raw {
    public static int torviria_bottomtools_collect = 2131689523;

    public static int torviria_bottomtools_collectnight = 2131689524;

    public static int torviria_bottomtools_like = 2131689525;

    public static int torviria_bottomtools_likelove = 2131689526;

    public static int torviria_bottomtools_likelovenight = 2131689527;

    public static int torviria_bottomtools_likenight = 2131689528;

    private R$raw() {
    }
}
