package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * Why a page's render process went away, as the kernel reports it to the web view client.
 */
@Keep
public abstract class RenderProcessGoneDetail {
}
