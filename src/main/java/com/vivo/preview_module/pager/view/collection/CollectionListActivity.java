/*
 * Shows the collection list as one CollectionTransformFragment inside an activity that can appear
 * over the lock screen. startCollectionList packs the launch extras into an intent. onCreate
 * checks that a wallpaper info is present, then copies the extras, with defaults, into fragment
 * arguments and commits the fragment at once. The lock-screen helper singleton is told about
 * create, resume, finish and destroy. The activity also listens for system show and hide events,
 * and it closes itself on either one while the preview source root is 2 or 3.
 */
package com.vivo.preview_module.pager.view.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.collection.anim.CollectionAnimTarget;
import app.receiver.LifecycleListener;
import app.receiver.MSSysReceiverManager;
import app.storage.PreviewSourceManager;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.util.ActivityStarter;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper;

public class CollectionListActivity extends ShownWhenLockedActivity implements LifecycleListener {
    /**
     * Stays null until showCollectionFragment runs, and also if the intent check fails;
     * onBackPressed guards against that.
     */
    private CollectionTransformFragment transformFragment;

    /**
     * 参数校验:当前壁纸信息是否为空
     */
    private boolean hasValidWallpaperInfo() {
        // Only presence is checked here; showCollectionFragment reads the same extra again to pass
        // it on.
        Parcelable wallpaperInfo = IntentUtil.getParcelableExtra(getIntent(), "WALLPAPER_INFO");
        if (wallpaperInfo == null) {
            LogUtils2.error("CollectionListActivity", "initAndCheckData KEY_WALLPAPER_INFO == null.");
            return false;
        }
        return true;
    }

    /**
     * 构造Fragment的参数并设置
     */
    private void showCollectionFragment() {
        Bundle arguments = new Bundle();
        Parcelable wallpaperInfo = IntentUtil.getParcelableExtra(getIntent(), "WALLPAPER_INFO");
        arguments.putParcelable("WALLPAPER_INFO", wallpaperInfo);
        // Each extra falls back to the default given beside it when the intent lacks it, so the
        // fragment always receives these keys.
        arguments.putInt("anim_type", IntentUtil.getIntFromIntent(getIntent(), "anim_type", 0));
        arguments.putInt("tool_bar_style", IntentUtil.getIntFromIntent(getIntent(), "tool_bar_style", 60));
        arguments.putBoolean("is_jump_more", IntentUtil.getBooleanFromIntent(getIntent(), "is_jump_more", true));
        arguments.putString("positionID", IntentUtil.getStringWithDefault(getIntent(), "positionID", "-100"));
        arguments.putString("come_from", IntentUtil.getStringWithDefault(getIntent(), "come_from", "2-5"));
        arguments.putString("source", IntentUtil.getStringFromIntent(getIntent(), "source"));
        arguments.putString("page_source", IntentUtil.getStringWithDefault(getIntent(), "page_source", "2"));
        LogUtils2.debug("CollectionListActivity", "initView:,arguments:" + arguments);

        // The page code is passed through unchanged and is also tested by isTabPage to set
        // is_come_from_tab.
        String page = IntentUtil.getStringWithDefault(getIntent(), "page", "");
        arguments.putString("page", page);
        arguments.putBoolean("is_come_from_tab", isTabPage(page));

        transformFragment = new CollectionTransformFragment();
        // The callback ties the fragment's transition lifecycle to the activity: release always
        // closes it, and reset closes it only outside the lock-screen flow.
        transformFragment.setCallback(new CollectionAnimTarget() {
            @Override
            public void prepare() {
            }

            @Override
            public void release() {
                finish();
            }

            @Override
            public View getTargetView() {
                return null;
            }

            // Opened from the lock screen the page stays open on reset; otherwise reset closes it.
            @Override
            public void reset() {
                if (!LockPreviewActivityHelper.getInstance().isFromLockScreen()) {
                    finish();
                }
            }
        });
        transformFragment.setArguments(arguments);
        try {
            // The commit runs synchronously and is allowed after state is saved; any failure is
            // only logged, which leaves the activity on screen without the fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, transformFragment).commitNowAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.warn("CollectionListActivity", "replaceFragment error, " + e);
        }
    }

    /**
     * Exact string match against six fixed page codes; TextUtils.equals also accepts null without
     * throwing.
     */
    private boolean isTabPage(String page) {
        return TextUtils.equals(page, "57") || TextUtils.equals(page, "58")
                || TextUtils.equals(page, "59") || TextUtils.equals(page, "70")
                || TextUtils.equals(page, "68") || TextUtils.equals(page, "69");
    }

    @Override
    public void onShow() {
        // Both show and hide close the page, but only while the preview source root is 2 or 3.
        if (isSpecialMode()) finish();
    }

    @Override
    public void onHide() {
        if (isSpecialMode()) finish();
    }

    private boolean isSpecialMode() {
        int currentRoot = PreviewSourceManager.INSTANCE.getCurrentRoot();
        return currentRoot == 2 || currentRoot == 3;
    }

    /**
     * 启动收藏列表页面
     *
     * @param animType         跳转动画类型
     * @param toolbarStyle     收藏列表页面标题栏的风格
     * @param comeFrom         跳转到收藏列表页面的原页面
     * @param positionID       跳转的位置，埋点用
     * @param isJumpMore       是否跳转到更多按钮
     */
    public static void startCollectionList(Context context, int animType, int toolbarStyle, String comeFrom,
                                           String positionID, boolean isJumpMore, BaseWallpaperInfo wallpaperInfo,
                                           String source, String pageSource, String page) {
        // A null context returns silently with no launch.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CollectionListActivity.class);
        intent.putExtra("anim_type", animType);
        intent.putExtra("come_from", comeFrom);
        intent.putExtra("positionID", positionID);
        intent.putExtra("is_jump_more", isJumpMore);
        intent.putExtra("source", source);
        intent.putExtra("tool_bar_style", toolbarStyle);
        // The cast selects the Parcelable overload of putExtra, so hasValidWallpaperInfo can read
        // the value back as a Parcelable under the same key.
        intent.putExtra("WALLPAPER_INFO", (Parcelable) wallpaperInfo);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("page", page);
        ActivityStarter.startActivitySafely(context, intent);
    }

    @Override
    public void finish() {
        // A failing finish is only logged, so the lock-screen exit below still runs.
        try {
            super.finish();
        } catch (Exception e) {
            LogUtils2.error("CollectionListActivity", "finish :e " + e);
        }
        LockPreviewActivityHelper.getInstance().onActivityFinish(this);
    }

    @Override
    public void onBackPressed() {
        // Opened from the lock screen, back is routed to the fragment so it can play its exit transition instead
        // of closing at once.
        if (LockPreviewActivityHelper.getInstance().isFromLockScreen() && transformFragment != null) {
            transformFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The lock-screen helper is set up before super.onCreate and its unlocker after the layout
        // is set, so it is in place before the content is built.
        LockPreviewActivityHelper.getInstance().init(this);
        LockPreviewActivityHelper.getInstance().applyNoStartingWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list_detail);
        LockPreviewActivityHelper.getInstance().setupUnlocker(this, mDismissHelper, mDismissWorker);
        // On a missing wallpaper info the activity closes before the fragment is built and before
        // the receiver listener is registered.
        if (!hasValidWallpaperInfo()) {
            finish();
            return;
        }
        showCollectionFragment();
        MSSysReceiverManager.INSTANCE.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, and the lock-screen helper is told only
        // after the activity's own teardown.
        MSSysReceiverManager.INSTANCE.removeListener(this);
        super.onDestroy();
        LockPreviewActivityHelper.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onResume() {
        // The helper is notified before super.onResume runs.
        LockPreviewActivityHelper.getInstance().onActivityResume(this);
        super.onResume();
    }
}
