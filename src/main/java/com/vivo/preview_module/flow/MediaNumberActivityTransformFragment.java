package com.vivo.preview_module.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentManager;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.doublecolumn.MediaDoubleColumnViewWithHeader;
import com.vivo.preview_module.doublecolumn.bean.MediaNumberDoubleColumnBean;
import com.vivo.preview_module.ui.BaseFragment;

import callback2.LifecycleListener;
import mediafragment.MediaNumberCallback;

/**
 * The media number (publisher) page over a wallpaper's detail: the publisher's header and works in
 * two columns, for the publisher that the arguments name (cpServiceId, cpServiceName, headPortrait,
 * cpid, WALLPAPER_IMG_ID, source, wpcontent_type, page_source).
 */
public class MediaNumberActivityTransformFragment extends BaseFragment {
    private static final String TAG = "MediaNumberFragment";
    private MediaDoubleColumnViewWithHeader mediaView;
    private MediaNumberCallback fragmentCallback;
    private LifecycleListener closeListener;
    private boolean fromDetail;
    private boolean animationEnabled = true;

    /** Opened from an image detail page, which pops it through the callback. */
    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    public void setFragmentCallback(MediaNumberCallback callback) {
        this.fragmentCallback = callback;
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    /** Told when the page stops, so its host can return to its own page. */
    public void setCloseListener(LifecycleListener listener) {
        this.closeListener = listener;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!animationEnabled) {
            Animation none = new AlphaAnimation(1f, 1f);
            none.setDuration(0);
            return none;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        MediaNumberDoubleColumnBean header = new MediaNumberDoubleColumnBean();
        header.headPortrait = args.getString("headPortrait");
        header.serviceDesc = args.getString("cpServiceName");
        String cpId = args.getString("cpid");
        String pageSource = args.getString("page_source");
        mediaView = new MediaDoubleColumnViewWithHeader(inflater.getContext());
        mediaView.initView(args.getString("cpServiceId"), cpId, header, args.getString("source"),
                args.getString("WALLPAPER_IMG_ID"), cpId, args.getString("wpcontent_type"), pageSource, pageSource);
        // The introduction and work count come with the first page of works.
        mediaView.getmMediaDoubleColumnView().setOnDataChangeListener(data -> mediaView.setData(data, null));
        return mediaView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (closeListener != null) {
            closeListener.onStart();
        }
        if (fragmentCallback != null) {
            fragmentCallback.onEnter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (closeListener != null) {
            closeListener.onStop();
        }
    }

    /** Back on this page: the detail page pops it; any other host has it removed. */
    public void closeFragment() {
        if (fromDetail && fragmentCallback != null) {
            fragmentCallback.onBack();
            return;
        }
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            LogUtils2.error(TAG, "closeFragment: no fragment manager");
            return;
        }
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaView != null) {
            mediaView.onDestroy();
        }
    }
}
