/*
 * Shows an uploader's following and fans lists as two ViewPager2 pages under a tab strip whose
 * titles carry formatted counts. readIntent copies launch extras into fields, initViews finds the
 * views and registers with EventBus, and initData builds the two titles and two fragments;
 * initData must run after initViews because it uses titleView, viewPager and tabsView. The counts
 * change through onCountChanged from the fragments and through a following-count query after an
 * UpInterestEvent, and each change goes through updateTitles. On back the counts are returned to
 * the caller.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;


import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ActivityUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.ApiPaths;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.online.widget.TabItemClickListener;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.adapter.AttentionAndFansFragmentAdapter;
import com.quadedor.vv.uploader.ugcuploader.fragment.AttentionAndFansFragment;
import com.quadedor.vv.uploader.ugcuploader.net.SubscribeNumQueryInput;
import com.quadedor.vv.uploader.ugcuploader.net.SubscribeNumQueryOutput;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.List;

import com.quadedor.vv.baselibrary.account.AccountFacade;

import org.greenrobot.eventbus.ThreadMode;

import attention.CountChangeCallback;


import com.quadedor.vv.online.interest.event.UpInterestEvent;

import log.Logger;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements CountChangeCallback so both fragments, which receive this activity through
 * setCallback, can report their list counts back into the tab titles.
 */
public class AttentionAndFansActivity extends BaseActivity
        implements CountChangeCallback {
    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题
    private CommonTabsScrollView tabsView; // Tab View
    private AttentionAndFansFragmentAdapter adapter;
    private ViewPager2 viewPager;
    /**
     * Page opened first: 0 is following and 1 is fans, the order in which initData adds the
     * fragments; a missing extra gives 0.
     */
    private int attentionFansTab;
    private String uploaderName;
    /**
     * Chooses between the 0/1 and 2/3 fragment arguments in initData, and on its own lets any
     * follow event refresh the count.
     */
    private boolean fromMine; // 是否从个人中心跳转过来
    private String uploaderId;
    private String source;
    /**
     * The same list object is handed to the adapter, so updateTitles can edit it in place and the
     * adapter, which keeps the reference, sees the new titles.
     */
    private List titles = new ArrayList();
    private List fragments = new ArrayList();
    /**
     * Counts shown in the tab titles; seeded from extras, changed by fragment callbacks and the
     * follow query, and sent back to the caller on back.
     */
    private long attentionNum;
    private long fansNum;
    private NestedScrollLayout3 nestedLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention_and_fans;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Null makes readIntent fall back to the launching intent.
        readIntent(null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View rootView = findViewById(R.id.root_view);
        ViewUtils2.fitSystemBars(rootView);
        rootView.setBackgroundColor(ResourceUtils.getColor(R.color.ugc_uploader_default_bg));
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.title_text);

        initStatusBar();
        // The title is scaled up 5% only on Android P (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextSizeUtils.scaleTextSize(titleView, 1.05f);
        }

        tabsView = findViewById(R.id.tabs_view);
        viewPager = findViewById(R.id.view_pager);
        nestedLayout = findViewById(R.id.nested_layout);
        ViewUtils.setNestedScrollLayout(viewPager, nestedLayout);
        initTabs();

        ViewUtils.bindClick(backButton, backButton, new BaseClickListener() {
            @Override
            public void onClick(View v) {
                AttentionAndFansActivity.this.onBackPressed();
            }
        });
    }

    private void initTabs() {
        tabsView.setAllBold(true);
        tabsView.setNeedUnderLine(true);
        tabsView.setChildWidthWeigth(true);
        tabsView.setUnderLineColor(R.color.vv_base_ugc_lib_theme_color);
        tabsView.setTabScrollViewItemClick(new TabItemClickListener() {
            @Override
            public void onTabClick(int index) {
                
                // Tapping a tab hides any open soft keyboard.
                SoftInputUtils.hideSoftInput(tabsView);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        titleView.setText(uploaderName);
        // Cleared first because onNewIntent runs initData again; without this the titles and
        // fragments would be doubled.
        titles.clear();
        fragments.clear();
        titles.add(ResourceUtils.getFormattedString(R.string.attention_with_count, CountFormatUtils.formatCount(attentionNum, true)));
        titles.add(ResourceUtils.getFormattedString(R.string.fans_with_count, CountFormatUtils.formatCount(fansNum, true)));

        AttentionAndFansFragment attentionFragment = null;
        AttentionAndFansFragment fansFragment = null;
        // The third argument is 0 and 1 when opened from the personal centre and 2 and 3
        // otherwise; the fourth is 0 for the following page and 1 for the fans page in both cases.
        if (fromMine) {
            attentionFragment = AttentionAndFansFragment.newInstance(uploaderId, source, 0, 0);
            fansFragment = AttentionAndFansFragment.newInstance(uploaderId, source, 1, 1);
        } else {
            attentionFragment = AttentionAndFansFragment.newInstance(uploaderId, source, 2, 0);
            fansFragment = AttentionAndFansFragment.newInstance(uploaderId, source, 3, 1);
        }
        attentionFragment.setCallback(this);
        fansFragment.setCallback(this);
        fragments.add(attentionFragment);
        fragments.add(fansFragment);
        getSupportFragmentManager();
        adapter = new AttentionAndFansFragmentAdapter(this, fragments, titles);

        viewPager.setAdapter(adapter);
        tabsView.setViewPager(viewPager);
        tabsView.notifyDataSetChanged();
        // getItemCount returns titles.size(), so 2 is passed here.
        if (null != adapter && adapter.getItemCount() > 0) {
            tabsView.setChildWidthbByDivide(adapter.getItemCount());
        }
        // Set after the adapter so that the requested page exists.
        viewPager.setCurrentItem(attentionFansTab);
    }


    /**
     * A missing intent or missing extras leave every field as it was, which on first launch means
     * null, 0 and false.
     */
    private void readIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                attentionFansTab = bundle.getInt("attention_fans_tab");
                uploaderName = bundle.getString("uploader_name");
                fromMine = bundle.getBoolean("from_mine");
                uploaderId = bundle.getString("uploader_id");
                source = bundle.getString("source");
                attentionNum = bundle.getLong("attention_num");
                fansNum = bundle.getLong("fans_num");
            }
        }
    }

    /**
     * Rebuilds only the two tab titles from the current counts and keeps the fragments: it refills
     * the shared list, removes the old tab views and has the tab strip recreate them.
     */
    private void updateTitles() {
        titles.clear();
        tabsView.mContainer.removeAllViews();
        String attention = ResourceUtils.getFormattedString(R.string.attention_with_count, CountFormatUtils.formatCount(attentionNum, true));
        String fans = ResourceUtils.getFormattedString(R.string.fans_with_count, CountFormatUtils.formatCount(fansNum, true));
        titles.add(attention);
        titles.add(fans);
        // Read before the rebuild so the same tab can be selected again afterwards.
        int currentPosition = tabsView.mSelectPosition;
        tabsView.notifyDataSetChanged();
        tabsView.setCurrentItem(currentPosition);
        if (null != adapter && adapter.getItemCount() > 0) {
            tabsView.setChildWidthbByDivide(adapter.getItemCount());
        }
    }

    private void initStatusBar() {
        ActivityUtils2.setStatusBarStyle(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Result code 101 carries the counts, possibly changed on this page, back to the caller.
        Intent intent = new Intent();
        intent.putExtra("attention_num", attentionNum);
        intent.putExtra("fans_num", fansNum);
        setResult(101, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(UpInterestEvent event) {
        // Acts only when the page is the signed-in account's own (uploaderId equals its openId) or
        // came from the personal centre, and only for a follow, not an unfollow.
        if (TextUtils.equals(uploaderId, AccountFacade.getAccountInfo().openId) || fromMine) {
            if (event.interested) {//关注
                // 请求关注数
                EasyNet.startRequest(ApiPaths.SUBSCRIBE_NUM_QUERY, new SubscribeNumQueryInput(uploaderId, source),
                        new INetCallback<SubscribeNumQueryOutput>() {

                            @Override
                            public void onSuccess(NetResponse<SubscribeNumQueryOutput> response) {
                                if (response == null) {
                                    return;
                                }

                                SubscribeNumQueryOutput output = response.getData();
                                if (output == null) {
                                    return;
                                }

                                // Only the following count is taken from the response; fansNum
                                // stays as it was.
                                attentionNum = output.followingsNum;
                                updateTitles();
                            }

                            @Override
                            public void onFailure(NetException error) {
                                Logger.e("AttentionAndFansActivity", "query num error ! ");
                            }
                        });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the new extras; initData then builds new fragments and a new adapter for the
        // pager.
        readIntent(intent);
        initData();
    }

    /**
     * countType 0 updates the following count and 1 the fans count; other types are ignored.
     * Titles are rebuilt only on a real change: with fansNum 10, a count of 11 rebuilds once and a
     * count of 10 does nothing.
     */
    @Override
    public void onCountChanged(int countType, int count) {
        // Counts that arrive before initViews has set tabsView are dropped, since updateTitles
        // needs it.
        if (tabsView == null) return;
        if (countType == 0) {//关注数
            if (attentionNum != count) {
                attentionNum = count;
                updateTitles();
            }
        } else if (countType == 1) {//粉丝数
            if (fansNum != count) {
                fansNum = count;
                updateTitles();
            }
        }
    }
}
