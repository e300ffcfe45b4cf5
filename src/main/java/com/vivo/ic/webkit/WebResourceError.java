package com.vivo.ic.webkit;

/** Why a resource failed to load. */
public abstract class WebResourceError {
    public abstract CharSequence getDescription();

    public abstract int getErrorCode();
}
