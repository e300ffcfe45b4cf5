package feedback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.ui.view.net.OriginNoDataView;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoContainerFragment;

import org.greenrobot.eventbus.EventBus;

import events.FollowTabEvent;
import logging.Logger;
import refresh.RefreshEvent;

/**
 * The main feed's empty page: a no-data view laid over the container's content when the feed has
 * no video. Its retry button, a follow made while the follow feed shows it and a return to the
 * follow tab refresh the feed it was shown for.
 */
public class FeedbackHelper {
    private static final String TAG = "FeedbackHelper";

    private final MainVideoContainerFragment fragment;
    private OriginNoDataView emptyView;
    private boolean fromFollow;

    public FeedbackHelper(MainVideoContainerFragment fragment) {
        this.fragment = fragment;
    }

    /** Adds the hidden empty view over the feed's content. */
    public void initView() {
        View container = fragment.findViewByIdInternal(R.id.small_video_container);
        if (emptyView != null || !(container instanceof ViewGroup)) {
            return;
        }
        emptyView = new OriginNoDataView(container.getContext());
        emptyView.setVisibility(View.GONE);
        View retry = emptyView.findViewById(com.quadedor.vv.export.R.id.btn_refresh);
        if (retry != null) {
            retry.setOnClickListener(v -> refreshFeed());
        }
        ((ViewGroup) container).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showEmptyView(boolean fromFollow, int pageFrom) {
        Logger.info(TAG, "showEmptyView fromFollow " + fromFollow + " pageFrom " + pageFrom);
        this.fromFollow = fromFollow;
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowing() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    public void hideView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void hideUgcView() {
        hideView();
    }

    /** Following someone gives an empty follow feed videos to show. */
    public void onUpInterest(UpInterestEvent event) {
        if (fromFollow && event.interested && isShowing()) {
            refreshFeed();
        }
    }

    /** Back on the follow tab, an empty follow feed looks again. */
    public void onFollowTabEvent(FollowTabEvent event) {
        if (isShowing()) {
            refreshFeed();
        }
    }

    public boolean isWindowMode() {
        Activity activity = fragment.getActivity();
        return activity != null && activity.isInMultiWindowMode();
    }

    public void release() {
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = null;
    }

    /** The channel's own refresh request: tab 0 is the follow feed ("1"), tab 1 recommend ("2"). */
    private void refreshFeed() {
        hideView();
        RefreshEvent event = new RefreshEvent(fromFollow ? 0 : 1);
        event.source = fromFollow ? "1" : "2";
        event.isRefresh = true;
        event.force = true;
        EventBus.getDefault().post(event);
    }
}
