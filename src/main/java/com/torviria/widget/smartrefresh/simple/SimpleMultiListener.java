/*
 * Turns SmartRefreshListener into three simpler hooks. Header moves, footer moves and the start of
 * a header refresh are forwarded to onHeaderMoving, onFooterMoving and onRefresh, and every other
 * callback does nothing. A subclass overrides only the hooks it needs; overriding an interface
 * method directly bypasses the forwarding for that event.
 */
package com.torviria.widget.smartrefresh.simple;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.refresh.SmartRefreshListener;
import ui.refresh.RefreshFooter;
import ui.refresh.RefreshHeader;
import ui.refresh.RefreshProperties;

/**
 * The refresh layout's listener with every callback empty, so a caller overrides only those it
 * needs: onHeaderMoving, onFooterMoving and onRefresh, the names its callers override; the layout
 * calls them through SmartRefreshListener.
 */
public class SimpleMultiListener implements SmartRefreshListener {

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    public void onRefresh(RefreshProperties refreshLayout) {
    }

    @Override
    public void onRefreshMoved(RefreshHeader header, boolean dragForReflection, float percent, int offset, int headerType, int headerSize) {
        // Arguments are passed on in the same order, so headerType arrives as height and
        // headerSize as maxDragHeight.
        onHeaderMoving(header, dragForReflection, percent, offset, headerType, headerSize);
    }

    @Override
    public void onLoadMoved(RefreshFooter footer, boolean dragForReflection, float percent, int offset, int footerType, int footerSize) {
        // Forwarded in the same positional order, so footerType arrives as footerHeight and
        // footerSize as maxDragHeight.
        onFooterMoving(footer, dragForReflection, percent, offset, footerType, footerSize);
    }

    @Override
    public void onHeaderStarted(RefreshProperties refreshLayout) {
        // Only the header start reaches onRefresh; onFooterStarted below does nothing.
        onRefresh(refreshLayout);
    }

    @Override
    public void onFooterStarted(RefreshProperties refreshLayout) {
    }

    @Override
    public void onRefreshStarted(RefreshHeader header, boolean dragForReflection) {
    }

    @Override
    public void onRefreshReleased(RefreshHeader header, int headerType, int headerSize) {
    }

    @Override
    public void onLoadStarted(RefreshFooter footer, int footerType, int footerSize) {
    }

    @Override
    public void onLoadReleased(RefreshFooter footer, int footerType, int footerSize) {
    }

    @Override
    public void onRefreshFinished(RefreshHeader header, int headerType, int headerSize) {
    }

    @Override
    public void onLoadFinished(RefreshFooter footer, boolean isSuccess) {
    }

    @Override
    public void onStateChanged(RefreshProperties refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
