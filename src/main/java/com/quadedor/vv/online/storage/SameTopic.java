package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * A topic like the one shown, listed under a topic's detail; the page only checks whether the
 * detail has any.
 */
@Keep
public class SameTopic {
}
