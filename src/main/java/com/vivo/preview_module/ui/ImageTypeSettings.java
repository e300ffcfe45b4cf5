/*
 * Activity that lets the user pick image types, loading and saving the choices off the main
 * thread. onCreate starts a HandlerThread whose handler loads the type list, keeps the non-video
 * entries in staticTypes, then posts to the main-thread handler. That handler builds a ViewPager2
 * holding one static-types fragment fed that list. Selection callbacks queue updates for
 * MagazineServiceDelegate2 on the worker thread and append entries to changeLog. On finish, the
 * result intent tells whether any type is chosen; onDestroy reports the change log, stops the
 * worker thread and releases the delegate.
 */
package com.vivo.preview_module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VResUtils;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.ListenerHelper;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.ui.adapter.SimpleViewpager2FragmentStateAdapter;
import com.vivo.preview_module.ui.frament.ImageTypeSettingsDynamicFragment;
import com.vivo.preview_module.ui.frament.ImageTypeSettingsStaticFragment;
import com.vivo.preview_module.view.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.AccessibilityHelper;
import utils.AccessibilityUtils;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.preview_module.util.SettingsReporter;
import util.Logger;
import utils.ScreenUtil;

/**
 * 图片类型设置
 */
public class ImageTypeSettings extends FragmentActivity
        implements StaticTypeSettingsAdapter.SettingsCallback,
        TypeSettingsAdapter.ImageTypeChangeListener,
        ImageTypeSettingsDynamicFragment.OnSettingsChangedListener {

    private SimpleViewpager2FragmentStateAdapter pagerAdapter;
    /**
     * Raw list from DataProvider, replaced on the worker thread; finish scans it for chosen
     * entries.
     */
    private List selectedTypes = new ArrayList();
    /**
     * Filled on the worker thread before the UI message that builds the pager is posted, so the
     * fragment's arguments see the loaded list.
     */
    private final ArrayList staticTypes = new ArrayList();    //静态类型
    private Handler uiHandler;
    private Handler workerHandler;
    private ViewPager2 viewPager;
    private List fragments;
    /**
     * Holds entries of the form name:1| for a selection and name:0| for a deselection;
     * reportChanges sends it.
     */
    private StringBuilder changeLog = new StringBuilder();
    private HandlerThread workerThread;
    /**
     * False only when the intent's from extra is 1; it is passed to the delegate's constructor.
     */
    private boolean isFromSettings = true;
    private MagazineServiceDelegate2 settingsPresenter;
    private TitleBar titleBar;
    /**
     * Value of the from extra, 2 when absent; it is sent as the report source.
     */
    private int from;
    private long startTime;

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            // Sent by the worker after loading, so the pager is built only once the type list is
            // in place.
            case 0:
                initViewPager();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the img_type thread. Code 0 loads the types and signals the UI thread. Codes 1 and 2
     * pass a type id and its mIsVideoType value to updateTypeChoice as chosen or not chosen. Code
     * 3 asks the delegate to reload the types.
     */
    private void handleWorkerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                selectedTypes = DataProvider.getImgTypeInfos(this);
                updateTypeList(selectedTypes);
                if (uiHandler != null) {
                    uiHandler.obtainMessage(0).sendToTarget();
                }
                break;
            case 1:
                Bundle bundlePlus = msg.getData();
                String typeIdPlus = bundlePlus.getString("typeId");
                String imgTypePlus = bundlePlus.getString("imgType");
                settingsPresenter.updateTypeChoice(true, typeIdPlus, imgTypePlus);
                break;
            case 2:
                Bundle bundleMinus = msg.getData();
                String typeIdMinus = bundleMinus.getString("typeId");
                String imgTypeMinus = bundleMinus.getString("imgType");
                settingsPresenter.updateTypeChoice(false, typeIdMinus, imgTypeMinus);
                break;
            case 3:
                settingsPresenter.reloadTypes();
                break;
            default:
                break;
        }
    }

    private void initSettingsIcon() {
        ImageView settingsIcon = (ImageView) findViewById(R.id.personality_settings_icon);
        AccessibilityHelper.setContentDescription(settingsIcon,
                getResources().getString(R.string.vivo_magazine_personality_settings_menu));
        // ROM 14 and later get a different icon drawable.
        if (VersionUtils.isRomAtLeast14()) {
            settingsIcon.setBackground(
                    VResUtils.getDrawable(this, R.drawable.magazine_personality_settings_icon_os14));
        } else {
            settingsIcon.setBackground(
                    VResUtils.getDrawable(this, R.drawable.magazine_personality_settings_icon));
        }
        AccessibilityUtils.markClickable(settingsIcon);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ImageTypeSettings.this, PersonalitySettings.class);
                ActivityStarter2.startActivitySafely(ImageTypeSettings.this, intent);
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.header);
        titleBar.setTitle(getString(R.string.select_image_types));
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the title scrolls the holding view back to the top when it is a ScrollView; any
        // exception is logged rather than thrown.
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    View holding = findViewById(R.id.holding);
                    if (holding instanceof ScrollView) {
                        ScrollView scrollView = (ScrollView) holding;
                        scrollView.smoothScrollTo(0, 0);
                    }
                } catch (Exception e) {
                    Logger.error("ImageTypeSettings", "onClick:,Exception:" + e);
                }
            }
        });
    }

    /**
     * Every position, including out-of-range ones, falls through to the static fragment, which
     * receives staticTypes under the dataList key.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            default:
            case 0:
                Fragment fragment = new ImageTypeSettingsStaticFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("dataList", staticTypes);
                fragment.setArguments(args);
                return fragment;
        }
    }

    private void initFragments() {
        // Reuses the existing list, so repeated calls leave exactly one fragment.
        if (fragments == null) {
            fragments = new ArrayList();
        } else {
            fragments.clear();
        }
        fragments.add(createFragment(0));
    }

    private void updateTypeList(List typeList) {
        // A null or empty result keeps the previous staticTypes, so the pager is then built from
        // whatever that list held, which is empty on the first load.
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        staticTypes.clear();
        for (Object item : typeList) {
            TypeInfo typeInfo = (TypeInfo) item;
            Logger.info("ImageTypeSettings", "typeInfo:" + typeInfo.toString());
            // Types whose mIsVideoType is "1" are skipped, so only the rest reach the static
            // fragment.
            if ("1".equals(typeInfo.mIsVideoType)) {
                continue;
            }
            staticTypes.add(typeInfo);
        }
    }

    private void releaseHandlers() {
        // Drops queued worker messages, then stops the looper. Both fields are nulled, so later
        // callbacks skip posting.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * Reuses the launch intent when there is one. The flag turns true as soon as any non-null
     * entry in selectedTypes has mIsChoice set. The result code -1 is Activity.RESULT_OK.
     */
    private void setResultForChanges() {
        Intent resultIntent = getIntent();
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        TypeInfo selectedType;
        boolean isDynamicTypeSelected = false;
        Iterator iterator = selectedTypes.iterator();
        while (iterator.hasNext()) {
            selectedType = (TypeInfo) iterator.next();
            if (selectedType != null && selectedType.mIsChoice) {
                isDynamicTypeSelected = true;
                break;
            }
        }
        resultIntent.putExtra("update_enable_state", isDynamicTypeSelected);
        setResult(-1, resultIntent);
    }

    private void initViewPager() {
        viewPager = (ViewPager2) findViewById(R.id.setting_type_view_pager);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        initFragments();
        pagerAdapter = new SimpleViewpager2FragmentStateAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onTypeListChanged() {
        // Skipped once releaseHandlers has nulled the handler.
        if (workerHandler != null) {
            workerHandler.obtainMessage(3).sendToTarget();
        }
    }

    @Override
    public void onTypeDeselected(TypeInfo typeInfo) {
        if (workerHandler != null) {
            Message message = workerHandler.obtainMessage();
            message.what = 2;
            Bundle bundleMinus = new Bundle();
            bundleMinus.putString("typeId", typeInfo.mTypeId);
            bundleMinus.putString("imgType", typeInfo.mIsVideoType);
            message.setData(bundleMinus);
            message.sendToTarget();
        }
        // The entry name:0| is logged whether or not the update could be queued.
        changeLog.append(typeInfo.mTypeName);
        changeLog.append(":");
        changeLog.append(0);
        changeLog.append("|");
    }

    @Override
    public void onSettingsChanged(boolean needRefresh) {
        if (settingsPresenter != null) {
            settingsPresenter.setNeedRefresh(needRefresh);
        }
    }

    public void reportChanges() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 38);
        bundle.putInt("source", from);
        String change = changeLog.toString();
        if (!TextUtils.isEmpty(change)) {
            // Drops the trailing separator, so "Cats:1|Dogs:0|" becomes "Cats:1|Dogs:0". A lone
            // "|" is sent as is, and an empty log sends no data key.
            if (change.endsWith("|") && change.length() > 1) {
                bundle.putString("data", change.substring(0, change.length() - 1));
            } else {
                bundle.putString("data", change);
            }
        }
        // Command 38 carries the source value and the trimmed log to the delegate.
        settingsPresenter.reportData(bundle);
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it. The isFinishing check
        // keeps super.finish from running a second time if finish is called again.
        setResultForChanges();
        if (!isFinishing()) {
            super.finish();
        }
    }

    @Override
    public void onTypeSelected(TypeInfo typeInfo) {
        if (workerHandler != null) {
            Message message = workerHandler.obtainMessage();
            message.what = 1;
            Bundle bundlePlus = new Bundle();
            bundlePlus.putString("typeId", typeInfo.mTypeId);
            bundlePlus.putString("imgType", typeInfo.mIsVideoType);
            message.setData(bundlePlus);
            message.sendToTarget();
        }
        changeLog.append(typeInfo.mTypeName);
        changeLog.append(":");
        changeLog.append(1);
        changeLog.append("|");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent != null) {
            from = IntentUtil.getIntFromIntent(intent, "from", 2);
            Logger.info("ImageTypeSettings", "ImageTypeSettings mFrom:" + from);
            // Only a from value of 1 marks the page as not opened from settings.
            if (from == 1) {
                isFromSettings = false;
            }
        }
        setContentView(R.layout.vivo_magazine_image_type_settings_for_os_11);
        settingsPresenter = new MagazineServiceDelegate2(this, isFromSettings);
        initTitleBar();
        initSettingsIcon();
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
        // The thread is started before its handler is created because the handler needs its
        // looper; message 0 then starts the load.
        workerThread = new HandlerThread("img_type");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleWorkerMessage(msg);
            }
        };
        workerHandler.obtainMessage(0).sendToTarget();
        // Registered here and removed again in onDestroy.
        ListenerHelper.getInstance().addListener(this);
        UiHelper.mirrorBackIcon((ImageView) findViewById(R.id.back));
    }

    @Override
    protected void onDestroy() {
        // Reporting comes first because it uses settingsPresenter, which is released a few steps
        // later.
        reportChanges();
        ScreenUtil.clearViews(this);
        ScreenUtil.clearReferences(this);
        releaseHandlers();
        settingsPresenter.release();
        ListenerHelper.getInstance().removeListener(this);
        super.onDestroy();
        // Page-leave timing uses startTime from onCreate and runs after super.onDestroy.
        SettingsReporter.reportPageLeave(this, startTime, "com.vivo.preview_module.ui.ImageTypeSettings",
                R.string.select_image_types, from);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore failures are logged instead of being thrown.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            Logger.error("ImageTypeSettings", "onRestoreInstanceState:,Exception:" + e);
        }

    }
}
