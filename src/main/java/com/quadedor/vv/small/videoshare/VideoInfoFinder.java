/*
 * Lookup contract that picks one cacheable item out of an untyped list by a text key, plus a
 * readiness flag.
 */
package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.baselibrary.model.ShareCacheable;

import java.util.List;

public interface VideoInfoFinder {
    boolean isReady();

    ShareCacheable findVideoInfo(List videos, String keyText);

}
