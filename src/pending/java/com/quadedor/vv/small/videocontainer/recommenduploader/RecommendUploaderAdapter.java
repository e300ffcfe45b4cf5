/*
 * Adapter for the recommended-uploader list with two view types. Type 1 shows uploader rows and
 * type 2 shows the footer row, and both delegates share one listener.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;

public class RecommendUploaderAdapter extends CommonExposeAdapter {


    public RecommendUploaderAdapter(Context context, RecommendUploaderDelegate.Listener listener) {
        super(context, "RecommendUploaderAdapter", true);

        addItemViewDelegate(1, new RecommendUploaderDelegate(context, listener));
        addItemViewDelegate(2, new RecommendUploaderFooterDelegate(context, listener));

        initAdapter();
    }
}
