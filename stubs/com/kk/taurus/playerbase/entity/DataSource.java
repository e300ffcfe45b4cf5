// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: the data source a video view plays, an id tag and a path or URL (or a Uri).
package com.kk.taurus.playerbase.entity;

import android.net.Uri;

import java.io.Serializable;

/** Serializable, as players hand it on in their event bundles; a Uri set on it stays in this process. */
public class DataSource implements Serializable {
    private final String tag;
    private final String data;
    private transient Uri uri;

    public DataSource(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public String getData() {
        return data;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
