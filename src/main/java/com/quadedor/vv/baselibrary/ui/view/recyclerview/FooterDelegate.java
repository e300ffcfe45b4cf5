/*
 * Supplies a layout id, a view-type match test and binding for a row.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

public interface FooterDelegate {
    int getFooterLayoutId();

    boolean isForViewType(Object item, int position);

    void convert(AdapterViewHolder holder, Object fooItem, int position);
}
