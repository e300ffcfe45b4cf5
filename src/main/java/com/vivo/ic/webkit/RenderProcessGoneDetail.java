package com.vivo.ic.webkit;

/** Why the page's render process went away. */
public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();
}
