package com.quadedor.vv.baselibrary.ui.view.recyclerview;

/**
 * Supplies the layout, match test and bind logic for one item type of a list (the wrappers' header,
 * empty and load-more rows among them).
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T t, int position);
}
