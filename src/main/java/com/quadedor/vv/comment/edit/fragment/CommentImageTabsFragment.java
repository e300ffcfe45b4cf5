/*
 * Hosts the comment emoji picker in a view pager with a radio-button tab row. newInstance stores
 * the remove-dynamic flag and video id in the arguments, and getIntentData reads them back.
 * initContentView finds the pager. initData builds the single EmojiFragment page, wires the
 * adapter, hides the tab row and divider, checks the first tab and applies day and night
 * resources. Pager and tabs stay in step both ways: selecting a page checks the matching radio
 * button, and checking a button moves the pager and reports a tab code. initData copies
 * emojiListener into the EmojiFragment, so it must be set before then.
 */
package com.quadedor.vv.comment.edit.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.RuntimeShaderCreator;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.edit.adapter.CommentEmojiPagerAdapter;
import com.quadedor.vv.comment.edit.listener.EditInputListener;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.report.CommentImageReporter;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

public final class CommentImageTabsFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener {
    private TabCallback emptyCallback;
    /**
     * Consumed once: the first emoji-tab check is ignored, and every later one moves the pager to
     * page 0 and reports.
     */
    private boolean skipFirstEmojiTab;
    private boolean removeDynamic;
    private String videoId;
    /**
     * Read only in initData; assigning it afterwards does not reach the EmojiFragment already
     * built.
     */
    public EditInputListener emojiListener;
    private CommonViewPager viewPager;
    private RadioGroup tabGroup;
    private List pageFragments;
    private List collectItems;
    private List recommendItems;
    public EmojiFragment emojiFragment;

    public interface TabCallback {
    }

    public CommentImageTabsFragment() {
        this.emptyCallback = new TabCallback() {

        };
        this.removeDynamic = false;
        this.skipFirstEmojiTab = true;
    }

    /**
     * str becomes the video id and z the remove-dynamic flag, under the same keys getIntentData
     * reads.
     */
    public static CommentImageTabsFragment newInstance(String str, boolean z) {
        CommentImageTabsFragment commentImageTabsFragment = new CommentImageTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_remove_dynamic", z);
        bundle.putString("video_id", str);
        commentImageTabsFragment.setArguments(bundle);
        return commentImageTabsFragment;
    }

    public final void onPageScrollStateChanged(int i) {
    }

    public final void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Checking radio button i fires onTabChecked, which reports the tab and calls setCurrentItem
     * on the page already shown.
     */
    public final void onPageSelected(int i) {
        checkTab(i);
    }

    /**
     * Maps each radio id to a page and a report code: emoji to page 0 and "1", collect to page 1
     * and "2", recommend to page 2 and "3"; other ids do nothing.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.emoji_tab) {
            // The first check comes from the initial checkTab(0) call
            if (skipFirstEmojiTab) {
                skipFirstEmojiTab = false;
            } else {
                // false jumps straight to the page with no scroll animation.
                viewPager.setCurrentItem(0, false);
                CommentImageReporter.reportEmojiTab("1");
            }
        } else if (checkedId == R.id.image_collect_tab) {
            viewPager.setCurrentItem(1, false);
            CommentImageReporter.reportEmojiTab("2");
        } else if (checkedId == R.id.image_recommend_tab) {
            viewPager.setCurrentItem(2, false);
            CommentImageReporter.reportEmojiTab("3");
        }
    }

    /**
     * Checks the radio button at the same index as the page, so the tab row's children must follow
     * page order; an index past the last child is ignored.
     */
    private void checkTab(int position) {
        if (tabGroup.getChildCount() > position) {
            RadioButton radioButton = (RadioButton) tabGroup.getChildAt(position);
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
        }
    }

    public final void setData(List collectItems, List recommendItems) {
        this.collectItems = collectItems;
        this.recommendItems = recommendItems;
    }

    public final int getContentLayout() {
        return R.layout.vv_comment_image_layout;
    }

    @Override
    public final void getIntentData() {
        super.getIntentData();
        // With no arguments, removeDynamic stays false and videoId stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            removeDynamic = arguments.getBoolean("key_remove_dynamic", false);
            videoId = arguments.getString("video_id");
        }
    }

    @Override
    public final void initContentView() {
        super.initContentView();
        viewPager = (CommonViewPager) findViewById(R.id.image_edit_viewpager);
        // Keeps up to two pages on each side of the current one alive, so three pages are not torn
        // down while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public final void initData() {
        super.initData();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Returns before any page or adapter exists, leaving the pager empty.
        if (childFragmentManager == null) {
            return;
        }
        if (pageFragments == null) {
            pageFragments = new ArrayList();
        }
        FragmentActivity activity = getActivity();
        // True when the device shows a navigation bar and gesture navigation is off; EmojiFragment
        // then lifts its delete button above that bar.
        boolean immersive = NavBarUtils.hasNavigationBar(activity) && !NavBarUtils.isGestureNavOn(activity);
        emojiFragment = EmojiFragment.newInstance(removeDynamic, immersive);
        emojiFragment.emojiListener = emojiListener;
        pageFragments.add(emojiFragment);
        if (!removeDynamic) {
            CommentViewManager.getInstance();
        }
        CommentEmojiPagerAdapter pagerAdapter = new CommentEmojiPagerAdapter(childFragmentManager);
        pagerAdapter.fragments = pageFragments;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabGroup = (RadioGroup) findViewById(R.id.comment_edit_group);
        NightModeUtils.resetViewNightMode(tabGroup);
        CommentViewManager.getInstance();
        // The tab row and divider are always hidden here, so the pager acts as a single emoji
        // page.
        ViewUtils2.setViewVisibility(tabGroup, View.GONE);
        View findViewById = findViewById(R.id.divider_line);
        if (findViewById != null) {
            ViewUtils2.setViewVisibility(findViewById, View.GONE);
        }
        // With dynamic content removed, the collect and recommend buttons are hidden as well.
        if (removeDynamic) {
            ViewUtils2.setViewVisibility(findViewById(R.id.image_collect_tab), View.GONE);
            ViewUtils2.setViewVisibility(findViewById(R.id.image_recommend_tab), View.GONE);
        }
        // Attached before checkTab(0), so that first check reaches onTabChecked and is absorbed by
        // skipFirstEmojiTab.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        checkTab(0);
        if (NightModeUtils.isNightModeEnabled()) {
            findViewById(R.id.divider_line).setVisibility(View.GONE);
        }
        RuntimeShaderCreator.init();
        // Each applyThemeColor call pairs a resource named for night mode with its day
        // counterpart, for the pager, the tab row and the three tab buttons.
        RuntimeShaderCreator.applyThemeColor(viewPager, R.color.comment_emoji_tab_base_browser_night, R.color.kxk_sdk_lib_white);
        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyThemeColor(tabGroup, R.color.comment_emoji_tab_base_browser_night, R.color.kxk_sdk_lib_white);
        View findViewById2 = findViewById(R.id.emoji_tab);
        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyThemeColor(findViewById2, R.drawable.vv_comment_emoji_tab_selector_night, R.drawable.vv_comment_emoji_tab_selector);
        View findViewById3 = findViewById(R.id.image_collect_tab);
        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyThemeColor(findViewById3, R.drawable.vv_comment_collection_tab_selector_night, R.drawable.vv_comment_collection_tab_selector);
        View findViewById4 = findViewById(R.id.image_recommend_tab);
        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyThemeColor(findViewById4, R.drawable.vv_comment_gif_tab_selector_night, R.drawable.vv_comment_gif_tab_selector);
    }
}
