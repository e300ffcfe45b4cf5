package com.quadedor.vv.small.eventbus;

import android.content.Context;

/**
 * Posted to open the uploader's page from the main video page; only the fragment of the same
 * context handles it.
 */
public class FragmentUploaderEvent {

    public final Context context;
    public int state;

    public FragmentUploaderEvent(Context context) {
        this.context = context;
    }
}
