package com.vivo.v5.interfaces.extension;

import androidx.annotation.Keep;

/**
 * The kernel's video view extension of a web view.
 */
@Keep
public interface IExtensionWebVideoView {
}
