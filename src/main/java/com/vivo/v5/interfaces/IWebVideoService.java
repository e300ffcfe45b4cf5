package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The kernel's web video service, handed out by WebVideoService.
 */
@Keep
public interface IWebVideoService {
}
