package com.vivo.preview_module.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.MediaDoubleColumnViewWithHeader;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

import callback2.LifecycleListener;

/**
 * The media number page: the title bar with the media's name over its header (icon, description,
 * works) and the double-column list of its works. It is given the media's ids and the wallpaper the
 * user came from (ImageDetailInfo.createMediaNumberFragmentData and the wallpaper page's media
 * click). The close listener hears the page's life: the detail pager scrolls back to the detail
 * page when it stops.
 */
public class MediaNumberActivityTransformFragment extends BaseFragment {
    private boolean animationEnabled = true;
    private LifecycleListener closeListener;
    private MediaDoubleColumnViewWithHeader contentView;

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setCloseListener(LifecycleListener listener) {
        closeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (closeListener != null) {
            closeListener.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vivo_magazine_media_number_page, container, false);
        Bundle args = getArguments();
        final SubPageTitleLayout titleLayout = root.findViewById(R.id.media_number_title_layout);
        titleLayout.setTitleText(IntentUtil.getString(args, "cpServiceName", ""));
        titleLayout.setOnBackClickListener(view -> close());
        contentView = root.findViewById(R.id.media_number_content);
        String cpId = IntentUtil.getString(args, "cpid", "");
        contentView.initView(IntentUtil.getString(args, "cpServiceId", ""), cpId, null,
                IntentUtil.getString(args, "page_source", ""), IntentUtil.getString(args, "WALLPAPER_IMG_ID", ""), cpId,
                IntentUtil.getString(args, "wpcontent_type", ""), IntentUtil.getString(args, "page", ""),
                IntentUtil.getString(args, "static_click", ""));
        // The header sits under the title bar, whose height is known after layout.
        titleLayout.post(() -> contentView.setTitleBarHeight(titleLayout.getHeight()));
        if (animationEnabled) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(200L).start();
        }
        return root;
    }

    /** Back leaves the page: the host that listens closes it, otherwise it removes itself. */
    private void close() {
        if (closeListener != null) {
            closeListener.onStop();
        } else if (getActivity() != null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (closeListener != null) {
            closeListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (closeListener != null) {
            closeListener.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (closeListener != null) {
            closeListener.onSaveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (contentView != null) {
            contentView.onDestroy();
        }
        super.onDestroy();
    }
}
