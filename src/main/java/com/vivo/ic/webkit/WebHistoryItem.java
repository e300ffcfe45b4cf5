package com.vivo.ic.webkit;

import android.graphics.Bitmap;

/** One entry of a web view's history. */
public abstract class WebHistoryItem {
    public abstract Bitmap getFavicon();

    public abstract String getOriginalUrl();

    public abstract String getTitle();

    public abstract String getUrl();
}
