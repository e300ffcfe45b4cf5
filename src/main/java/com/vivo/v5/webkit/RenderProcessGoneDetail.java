package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * Why a page's render process went away, as the kernel reports it to the web view client.
 */
@Keep
public abstract class RenderProcessGoneDetail {
    /** Whether the render process crashed rather than being killed by the system. */
    public abstract boolean didCrash();

    /** The priority the render process had when it went away. */
    public abstract int rendererPriorityAtExit();
}
