/*
 * Receives refresh layout events through both SmartRefreshListener and SmartRefreshDelegate and
 * passes each one, with the same arguments, to a single delegate. Every method checks the delegate
 * for null first, so a forwarder built with a null delegate silently drops all events.
 */
package app.refresh;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import ui.refresh.RefreshFooter;
import ui.refresh.RefreshHeader;
import ui.refresh.RefreshProperties;

public class ListenerForwarder implements SmartRefreshDelegate, SmartRefreshListener {

    private SmartRefreshDelegate delegate;

    private RefreshProperties refreshLayout;

    public ListenerForwarder(SmartRefreshDelegate secBanner, RefreshProperties refreshLayout) {
        this.delegate = secBanner;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Both implemented interfaces declare this method with the same signature, so one body serves
     * callers of either type.
     */
    @Override
    public void onRefreshStarted(RefreshHeader header, boolean dragForReflection) {
        if (delegate != null) {
            delegate.onRefreshStarted(header, dragForReflection);
        }
    }

    /**
     * Header type and size are passed as received; the forwarder keeps no record of them between
     * events.
     */
    @Override
    public void onRefreshReleased(RefreshHeader header, int headerType, int headerSize) {
        if (delegate != null) {
            delegate.onRefreshReleased(header, headerType, headerSize);
        }
    }

    @Override
    public void onLoadStarted(RefreshFooter footer, int footerType, int footerSize) {
        if (delegate != null) {
            delegate.onLoadStarted(footer, footerType, footerSize);
        }
    }

    /**
     * All drag values, including percent and offset, pass through without scaling or clamping.
     */
    @Override
    public void onRefreshMoved(RefreshHeader header, boolean dragForReflection, float percent, int offset, int headerType, int headerSize) {
        if (delegate != null) {
            delegate.onRefreshMoved(header, dragForReflection, percent, offset, headerType, headerSize);
        }
    }

    @Override
    public void onLoadReleased(RefreshFooter footer, int footerType, int footerSize) {
        if (delegate != null) {
            delegate.onLoadReleased(footer, footerType, footerSize);
        }
    }

    @Override
    public void onLoadMoved(RefreshFooter footer, boolean dragForReflection, float percent, int offset, int footerType, int footerSize) {
        if (delegate != null) {
            delegate.onLoadMoved(footer, dragForReflection, percent, offset, footerType, footerSize);
        }
    }

    @Override
    public void onRefreshFinished(RefreshHeader header, int headerType, int headerSize) {
        if (delegate != null) {
            delegate.onRefreshFinished(header, headerType, headerSize);
        }
    }

    /**
     * The success flag is passed as received, and no state is kept here.
     */
    @Override
    public void onLoadFinished(RefreshFooter footer, boolean isSuccess) {
        if (delegate != null) {
            delegate.onLoadFinished(footer, isSuccess);
        }
    }

    /**
     * Forwards the refreshLayout argument of this call, not the one given to the constructor.
     */
    @Override
    public void onHeaderStarted(RefreshProperties refreshLayout) {
        if (delegate != null) {
            delegate.onHeaderStarted(refreshLayout);
        }
    }

    @Override
    public void onFooterStarted(RefreshProperties refreshLayout) {
        if (delegate != null) {
            delegate.onFooterStarted(refreshLayout);
        }
    }


    /**
     * Old and new states reach the delegate in the same order as received.
     */
    @Override
    public void onStateChanged(RefreshProperties refreshLayout, RefreshState oldState, RefreshState newState) {
        if (delegate != null) {
            delegate.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
