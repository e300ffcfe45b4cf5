/*
 * Screen that hosts playback history in a pager with a tab strip, a back button and a clear
 * button. onInitFinished finds the views, builds the pager from one VideoPlaybackHistoryFragment
 * and two titles, and sets up the tabs. It then binds the actions, activates the fragment and
 * reports the first tab. Later page changes toggle whether the fragment is active, show the clear
 * button only when the fragment has items, and report the selected tab. Clearing checks the
 * network first and leaves the confirmation dialog to the fragment.
 */
package com.quadedor.vv.uploader.playbackhistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import com.quadedor.vv.uploader.playbackhistory.video.VideoPlaybackHistoryFragment;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import java.util.ArrayList;
import java.util.List;

public class PlaybackHistoryActivity extends BaseActivity {
    private TextView clearButton;
    private CommonTabsScrollView tabsView;
    private ViewPager viewPager;
    private VideoPlaybackHistoryFragment historyFragment;

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        ViewUtils2.fitSystemBars(findViewById(R.id.root_view));
        this.viewPager = findViewById(R.id.history_view_pager);
        this.tabsView = findViewById(R.id.history_tabs);
        this.clearButton = findViewById(R.id.clear_history);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returning here leaves the pager without an adapter and no buttons bound.
        if (fragmentManager == null) {
            return;
        }

        historyFragment = VideoPlaybackHistoryFragment.newInstance();

        // The adapter and the tab strip take their count from this list, so one fragment means one
        // page even though two titles are given.
        ArrayList historyFragments = new ArrayList();
        historyFragments.add(historyFragment);
        List titles = new ArrayList();
        titles.add(getString(R.string.history_title_video));
        titles.add(getString(R.string.history_title_film));
        HistoryFragmentAdapter adapter = new HistoryFragmentAdapter(fragmentManager, historyFragments, titles);
        this.viewPager.setAdapter(adapter);
        this.setupTabs(historyFragments.size());
        this.bindActions();
        // The page listener fires only on a change of page, so the initial page is activated and
        // reported here directly.
        historyFragment.setHostActive(true);
        this.reportTabShown(0);
        this.viewPager.setCurrentItem(0);
    }

    private void setupTabs(int tabNum) {
        this.tabsView.setVisibility(View.VISIBLE);
        this.tabsView.setViewPager(this.viewPager);
        this.tabsView.setTopOff(ResourceUtils.dpToPx(3.0F));
        this.tabsView.mContainer.removeAllViews();
        this.tabsView.notifyDataSetChanged();
        this.tabsView.setChildWidthbByDivide(tabNum);
        this.tabsView.setDefaultTextSize(ResourceUtils.getDimension(R.dimen.collections_tab_text_size));
        this.tabsView.setAllBold(true);
        this.tabsView.setNeedUnderLine(true);
    }

    private void reportTabShown(int id) {
        // Index 0 reports tab 1 and any other index reports tab 2, the same strings as TAB_VIDEO
        // and TAB_FILM. The one-element array only yields that string.
        ReportFacade.onTraceJumpImmediateEvent("255|005|02|156",
                new HistoryVideoClickReportBean(new String[]{id == 0 ? "1" : "2"}[0]));
    }

    private void bindActions() {
        ImageView backButton = this.findViewById(R.id.iv_back);
        ViewUtils.bindViewClick(backButton, backButton, new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                PlaybackHistoryActivity.this.finish();
            }
        });

        TextView clearButton = this.clearButton;
        ViewUtils.bindViewClick(clearButton, clearButton, new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // When offline, a toast shows and no dialog opens, so no clear request starts.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.online_lib_network_error));
                } else {
                    PlaybackHistoryActivity.this.historyFragment.showClearConfirmDialog();
                }
            }
        });

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only selection matters here, and the interface requires these empty callbacks.
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float offset, int bias) {
            }

            public void onPageSelected(int position) {
                // Activation and button state change before the report for the new tab is sent.
                onPageChosen(position);
                reportTabShown(position);
            }
        });
    }

    @Override
    protected boolean useStatusBar() {
        return true;
    }

    private void initStatusBar() {
        ActivityUtils2.setStatusBarStyle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback_history;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        this.initStatusBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmallVideoFacade.getInstance().tryInitLongVideoTask();
    }

    public void setClearButtonVisible(boolean clearBoolean) {
        // GONE, not INVISIBLE, so the hidden button frees its space in the layout.
        this.clearButton.setVisibility(clearBoolean ? View.VISIBLE : View.GONE);
    }

    private void onPageChosen(int position) {
        // Only page 0 holds the fragment, so any other page marks it inactive. The clear button
        // depends on the fragment's item count, not on the page.
        this.historyFragment.setHostActive(position == 0);
        this.setClearButtonVisible(this.historyFragment.getItemCount() != 0);
    }
}
