/*
 * A MultiItemTypeAdapter for the given items that registers seven delegates under negative view
 * types: loading, error, empty, retry, no-more, a slide bar ad source and a footer.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class VideoLoadingAdapter extends MultiItemTypeAdapter {

    public VideoLoadingAdapter(Context context, List items) {
        super(context, items);
        // If this adapter is placed in a SectionRVWrapper, these type ids must not be used by any
        // other child there, because the wrapper rejects a type that belongs to two children.
        addItemViewDelegate(-1, new LoadingItemDelegate());
        addItemViewDelegate(-2, new ErrorItemDelegate());
        addItemViewDelegate(-3, new EmptyItemDelegate());
        addItemViewDelegate(-4, new RetryItemDelegate());
        addItemViewDelegate(-6, new NoMoreItemDelegate());
        addItemViewDelegate(-9, new SlideBarAdSource());
        addItemViewDelegate(-8, new FooterItemDelegate());

    }

}
