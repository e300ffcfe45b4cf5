/*
 * Page-change listener bound to one adapter, so its inherited callbacks read and update that
 * adapter's paging state.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

final class DefaultPageChangeListener extends SmallVideoDetailViewAdapter.PageChangeListener {
    final SmallVideoDetailViewAdapter adapter;

    DefaultPageChangeListener(SmallVideoDetailViewAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
