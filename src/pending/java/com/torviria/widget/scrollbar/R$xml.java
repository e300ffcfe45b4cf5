/*
 * Holds a single integer identifier for an XML resource.
 */
package com.torviria.widget.scrollbar;

public final class R$xml {
    public static int resmap_isolate = 2131951636;
    private R$xml() {}
}
