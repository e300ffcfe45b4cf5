/*
 * Full-screen image-set viewer built from fragment arguments: a start index, a list of image URLs
 * and a video id. It shows the current and total page numbers over an ImageViewPagerManager pager.
 * A double tap posts an ImageSetTapEvent with a like animation. A single tap posts a
 * PageSelectedEvent with the current item, as does an ExitImageSetEvent aimed at this fragment's
 * activity. The fragment is registered on the default EventBus from onCreate to onDestroy, so
 * events are only received in that window.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.utils.ClickToolLoader;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.view.DetailLikeAnimHelper;
import com.quadedor.vv.small.report.imageset.ImageSetDataReportBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ImageSetDetailFragment extends BaseFragment2 {
    private ImageViewPagerManager controller;
    private List imageList;
    private FrameLayout pagerContainer;
    private TextView pageText;
    private int startIndex;
    private TextView totalText;
    private String videoId;
    private ImageViewPager viewPager;
    /**
     * Time of the last like. A confirmed single tap within 1000 ms of it counts as another like.
     */
    private long lastTapTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onExitImageSetModeEvent(ExitImageSetEvent exitImageSetEvent) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only the fragment whose activity hash matches the event responds, so viewers in
            // other activities ignore the event.
            if (activity.hashCode() == exitImageSetEvent.activityHash) {
                postCurrentPage();
            }
        }
    }

    private void postCurrentPage() {
        // Posts the pager's current item index. viewPager is set in initContentView, so this must
        // not run before the view is built.
        PageSelectedEvent pageSelectedEvent = new PageSelectedEvent(this.viewPager.getCurrentItem());
        EventBus.getDefault().post(pageSelectedEvent);
    }

    /**
     * The list is cast to ArrayList and stored as a string array list, so callers must pass an
     * ArrayList of strings. getIntentData reads back the three keys used here.
     */
    public static ImageSetDetailFragment newInstance(int i, List list, String str) {
        ImageSetDetailFragment imageSetDetailFragment = new ImageSetDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_image_start_index", i);
        bundle.putStringArrayList("key_image_set_list", (ArrayList) list);
        bundle.putString("key_image_set_video_id", str);
        imageSetDetailFragment.setArguments(bundle);
        return imageSetDetailFragment;
    }

    @Override
    public final int getContentLayout() {
        return R.layout.activity_image_set_layout;
    }

    @Override
    public final void getIntentData() {
        super.getIntentData();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // With null arguments the fields keep their defaults: startIndex 0, and a null imageList,
        // which skips the page setup below.
        this.startIndex = arguments.getInt("key_image_start_index", 0);
        this.imageList = arguments.getStringArrayList("key_image_set_list");
        this.videoId = arguments.getString("key_image_set_video_id");
    }

    @Override
    public final void initContentView() {
        super.initContentView();
        this.pagerContainer = (FrameLayout) findViewById(R.id.image_view_pager_container);
        this.pageText = (TextView) findViewById(R.id.image_page);
        this.totalText = (TextView) findViewById(R.id.total_page);
        this.controller = new ImageViewPagerManager(getContext(), this.pagerContainer, false);
        this.viewPager = this.controller.initViewPager();
        if (!Utils.isEmpty(this.imageList)) {
            // The page label is clamped to the list size. Example: startIndex 5 with 3 images
            // shows "3", and startIndex 0 shows "1". The total label shows the size.
            this.pageText.setText(this.startIndex + 1 > this.imageList.size() ? String.valueOf(this.imageList.size()) : String.valueOf(this.startIndex + 1));
            this.totalText.setText(String.valueOf(this.imageList.size()));
            this.controller.setData(this.imageList, false);
            this.controller.setCurrentPosition(this.startIndex);
            // The listener is attached only after the start position is set, so the starting label
            // comes from the line above. Later selections show the real index plus one.
            this.controller.listener = new ImageViewPagerManager.PageListener() {
                @Override
                public final void onRealPageSelected(int i) {
                    ImageSetDetailFragment.this.pageText.setText(String.valueOf(i + 1));
                }
            };
        }
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                ImageSetDetailFragment.this.lastTapTime = System.currentTimeMillis();
                DetailLikeAnimHelper.playLikeAnimation((int) motionEvent.getX(), (int) motionEvent.getY(), ImageSetDetailFragment.this.getActivity());
                ImageSetTapEvent imageSetTapEvent = new ImageSetTapEvent(ImageSetDetailFragment.this.videoId);
                EventBus.getDefault().post(imageSetTapEvent);
                return true;
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Likes can chain: a like at t=0 followed by a tap at t=800 gives another like and
                // resets the time to 800. A tap at t=3000 then falls outside the 1000 ms window
                // and posts the current page instead.
                if (System.currentTimeMillis() - ImageSetDetailFragment.this.lastTapTime <= 1000) {
                    DetailLikeAnimHelper.playLikeAnimation((int) motionEvent.getX(), (int) motionEvent.getY(), ImageSetDetailFragment.this.getActivity());
                    ImageSetTapEvent imageSetTapEvent = new ImageSetTapEvent(ImageSetDetailFragment.this.videoId);
                    EventBus.getDefault().post(imageSetTapEvent);
                    ImageSetDetailFragment.this.lastTapTime = System.currentTimeMillis();
                } else {
                    ImageSetDetailFragment.this.postCurrentPage();
                }
                return true;
            }
        });
        // Whenever the detector reports that it handled an event, the listener returns true and
        // the pager's own touch handling is skipped for that event.
        this.viewPager.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));
        ClickToolLoader.addTouchClickView(this.viewPager);
        int i = this.startIndex;
        ImageSetDataReportBean imageSetDataReportBean = new ImageSetDataReportBean();
        imageSetDataReportBean.picturePosId = String.valueOf(i);
        // The trace event fires once per content-view build, with the start index as the picture
        // position.
        ReportFacade.onTraceImmediateEvent("205|001|02|203", imageSetDataReportBean);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
