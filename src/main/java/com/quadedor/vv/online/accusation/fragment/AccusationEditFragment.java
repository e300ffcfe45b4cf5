/*
 * Builds the report screen: a RecyclerView of report categories read from a string array, a
 * toolbar that fades in as the list scrolls, and a bottom commit button whose state the adapter
 * sets through ReportListener callbacks. The chosen category, the text typed in the row just below
 * it, the chosen tags and the picked images are kept in fields and written into the
 * AccusationFormData passed in the arguments. On commit, one of two submit paths fills that form
 * and hands it to AccusationSubmitter. A true result finishes the host activity. Picked images are
 * appended to the selected group, copied into the shared AccusationManager and uploaded with one
 * request each, and onDestroy clears that shared state.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftKeyboardWatcher;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.view.os.CommonEditVButton;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.MultipartFormData;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.accusation.adapter.AccusationAdapter;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.bean.AccusationImageBean;
import com.quadedor.vv.online.accusation.bean.AccusationTitleData;
import com.quadedor.vv.online.accusation.bean.AccusationTitleLocalData;
import com.quadedor.vv.online.accusation.listener.PageListener;
import com.quadedor.vv.online.accusation.listener.ReportListener;
import com.quadedor.vv.online.accusation.manager.AccusationManager;
import com.quadedor.vv.online.accusation.report.AccusationReportHelper;
import com.quadedor.vv.online.accusation.util.AccusationImagePicker;
import com.quadedor.vv.online.accusation.util.AccusationImageUploader;
import com.quadedor.vv.online.accusation.util.AccusationImageUploader$1;
import com.quadedor.vv.online.accusation.util.AccusationSubmitter;
import com.quadedor.vv.online.accusation.util.AccusationUrls;
import com.quadedor.vv.online.accusation.util.UploadImageCache;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.share.ShareDelegate;
import util.AppExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报Fragemnt
 */

public final class AccusationEditFragment extends BaseFragment2 implements PageListener {
    /**
     * Category rows built in initContentView; onActivityResult ignores picker results while this
     * list is empty.
     */
    public List items;
    private List selectedTags;
    private List selectedTitleList;
    private AccusationAdapter adapter;

    private boolean buttonClickable;
    private boolean canSubmit;
    private CommonEditVButton commitButton;
    CommonVToolbar toolbar;

    /**
     * Adapter position of the chosen category, -1 until the adapter reports one. The row holding
     * its text field and images sits at selectedPosition + 1.
     */
    int selectedPosition;
    RecyclerView recyclerView;
    KxkRelativeLayout commitBtnLayout;
    private AccusationFormData accusationData;

    /**
     * caseType of the chosen group, -1 at start. Switching to a different type clears
     * selectedTags, and type 8 requires a description of at least two characters.
     */
    private int selectedType;
    private String selectedTitleText;
    private AccusationImageUploader uploadHelper;

    /**
     * Scroll distance in pixels over which ScrollListener raises the toolbar alpha from 0 to 1.
     */
    float scrollThreshold = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_dimen_recycler_item_category_title);
    /**
     * Commit handler: picks a submit path and finishes the activity only when that path returns
     * true, so a failed check leaves the screen open for correction.
     */
    private BaseClickListener commitClickListener = new BaseClickListener() {
        @Override
        public void onSingleClick(View view) {
            super.onSingleClick(view);
            boolean isSuccess = true;
            if (isOnlineSwitchEnabled()) {
                isSuccess = submitWithTitle();
            } else {
                isSuccess = submitWithDescription();
            }

            Activity activity = getActivity();
            if (isSuccess && activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Receives selection, tag and button-state changes from AccusationAdapter, so the fields below
     * track what the adapter shows.
     */
    private ReportListener adapterListener = new ReportListener() {
        @Override
        public void onCategorySelected(int position, AccusationCaseGroup group) {
            selectedPosition = position;
            if (isOnlineSwitchEnabled()) {
                updateCommitButton(true, true, -1);
                return;
            }
            if (group == null) {
                return;
            }
            // Tags belong to one case type: picking a group of another type drops them, while
            // picking a group of the same type keeps them.
            if (group.caseType != selectedType) {
                selectedTags.clear();
            }
            selectedType = group.caseType;
            selectedTitleText = group.title;
            // 执行滚动逻辑...
            ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(Math.max(position - 2, 0), 0);
                        }
                    }

                    // For positions 3 and up, the toolbar is made fully opaque with its divider
                    // shown, the same state ScrollListener sets once alpha reaches 1.
                    if (toolbar != null && position >= 3) {
                        toolbar.setVToolbarBlureAlpha(1f);
                        toolbar.setVToolBarBackgroundAlpha(1f);
                        toolbar.setTitleDividerVisibility(true);
                    }
                }
            });
        }

        @Override
        public void onContentChanged(String content, boolean isAdd) {
            // ArrayList semantics apply: adding a tag twice keeps two copies and a removal drops
            // only the first, so the joined tag string can repeat a tag.
            if (isAdd) {
                selectedTags.add(content);
            } else {
                selectedTags.remove(content);
            }
        }

        @Override
        public void onSubmitStateChanged(boolean activeSubmit, boolean clickable, int caseType) {
            updateCommitButton(activeSubmit, clickable, caseType);
        }
    };

    /**
     * Starts with nothing selected: position and type are -1 and the tag and title lists are
     * empty.
     */
    public AccusationEditFragment() {
        this.selectedTags = new ArrayList();
        this.selectedPosition = -1;
        this.selectedTitleList = new ArrayList();
        this.selectedType = -1;
    }

    @Override
    public int getContentLayout() {
        return R.layout.kxk_fragment_accusation_edit;
    }

    /**
     * Without arguments, accusationData stays null, and submitWithDescription then returns true
     * without submitting anything.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.accusationData = (AccusationFormData) bundle.getSerializable("accusation_data");
        }
    }

    /**
     * Stores all four values under fixed keys; getIntentData reads back only accusation_data.
     */
    public static AccusationEditFragment newInstance(AccusationFormData data, int accusationType, FeedbackInput feedbackInput, CommentAccusationInfo commentInfo) {
        AccusationEditFragment fragment = new AccusationEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("accusation_data", data);
        args.putInt("accusation_type", accusationType);
        args.putSerializable("feedback_input", feedbackInput);
        args.putSerializable("accusation_comment_params", commentInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 选中一项标题数据，其余标题取消选中
     */
    private void selectTitle(AccusationTitleData data, List<AccusationTitleData> datas) {
        // Single select: every title in datas is unchecked before data is checked, so
        // selectedTitleList ends with exactly one entry. A null data leaves the previous choice
        // untouched.
        if (data == null) {
            return;
        }
        if (selectedTitleList == null) {
            selectedTitleList = new ArrayList<>();
        }
        selectedTitleList.clear();

        for (AccusationTitleData titleData : datas) {
            titleData.setChecked(false);
        }

        data.setChecked(true);
        selectedTitleList.add(data);

        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(true);
        }
    }

    /**
     * Order matters here: toolbar must be assigned before scheduleRefresh and the padding
     * calculation, and commitBtnLayout must be set before the keyboard callback that reads it is
     * registered.
     */
    @Override
    public void initContentView() {
        super.initContentView();

        // init toolbar
        toolbar = (CommonVToolbar) findViewById(R.id.title_view);
        toolbar.setTitle(ResourceUtils.getString(R.string.kxk_accusation_video_from_other));
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.setTitleDividerVisibility(false);
        toolbar.setMaxLines(1);
        toolbar.setMaxEms(10);
        toolbar.setHeadingLevel(2, true);
        toolbar.disableToolbarNightMode();
        toolbar.setFollowSystemColor(false);
        toolbar.setTitleTextSize(2, 17);
        toolbar.setVToolBarHeightType(56);
        // Posted so the check runs after the toolbar has been laid out and has a screen position.
        toolbar.post(new ToolbarPaddingRunnable(this));
        // Needs toolbar to be non-null, because scheduleRefresh posts through it.
        scheduleRefresh();

        recyclerView = (RecyclerView) findViewById(R.id.content_items);

        List<AccusationCaseGroup> categories = new ArrayList<>();
        isOnlineSwitchEnabled();
        String[] items = ResourceUtils.getStringArray(R.array.kxk_ugc_video_accusation_parent_type);
        for (int i = 0; i < items.length; i++) {
            // Entry 7 is added only while DelegatingPlayingStateProvider is active. When it is
            // skipped, each later row sits one position lower than its array index.
            if (i == 7) {
                if (!DelegatingPlayingStateProvider.getInstance().isActive()) {
                    continue;
                }
            }

            // Entry 7 gets 3 as the second argument and every other entry gets 1. The third
            // argument keeps the array index, which differs from the list position once an entry
            // has been skipped.
            categories.add(new AccusationCaseGroup(items[i], (i == 7) ? 3 : 1, i));
        }
        this.items = categories;
        adapter = new AccusationAdapter(mActivity, categories, accusationData, adapterListener, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }
        // With no item animator, notifyItemChanged rebinds rows in place without animation.
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(adapter);

        // Top padding keeps the first row clear of the toolbar and status bar. A total under 30 px
        // is replaced by the default toolbar height resource.
        int padding = toolbar.getVToolbarMeasureHeight() + StatusBarUtils.getStatusBarHeight();
        if (padding < 30) {
            padding = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_toolbar_height_default);
        }
        recyclerView.setPadding(0, padding, 0, 0);
        // The toolbar starts transparent, and ScrollListener raises its alpha as the list scrolls.
        toolbar.setVToolbarBlureAlpha(0f);
        toolbar.setVToolBarBackgroundAlpha(0f);

        recyclerView.addOnScrollListener(new ScrollListener(this));

        // commit button
        commitBtnLayout = (KxkRelativeLayout) findViewById(R.id.commit_btn_layout);
        commitButton = (CommonEditVButton) findViewById(R.id.commit_btn);
        if (commitClickListener != null) {
            commitClickListener.minClickInterval = 1000;
            ViewUtils2.setPressDimClickListener(
                    commitButton,
                    commitBtnLayout,
                    commitClickListener);
        }
        commitButton.bringToFront();

        // Type 8 with both flags false starts the button dimmed to 0.3 and unclickable until the
        // adapter reports a submittable state.
        updateCommitButton(false, false, 8);

        // The watcher is held only in this local; its callback moves the button and the list when
        // the keyboard opens or closes.
        final SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(mActivity);
        softKeyboardWatcher.callback = new KeyboardHeightListener(this);

        uploadHelper = new AccusationImageUploader(this);
    }

    /**
     * 更新底部按钮状态
     *
     * @param activeSubmit 是否具备提交条件
     * @param clickable    按钮是否可以点击
     * @param caseType     按钮所属的类型，8 为需要填写描述的类型
     */
    private void updateCommitButton(boolean activeSubmit, boolean clickable, int caseType) {
        // Any type other than 8 makes the button active whatever the flags say: (false, false, 1)
        // gives alpha 1 and clickable, while (false, true, 8) gives clickable at alpha 0.3. The
        // flags are stored even when the button has not been found yet.
        canSubmit = caseType != 8 || activeSubmit;
        buttonClickable = caseType != 8 || clickable;
        if (commitButton == null) {
            return;
        }

        commitButton.setClickable(buttonClickable);

        commitButton.setAlpha(canSubmit ? 1.0f : 0.3f);
    }

    /**
     * Returns the on-screen view of the row below the selected category only if that row's data
     * has groupType 2. For example, selectedPosition 3 checks data index 4. Returns null when the
     * index is out of range, the row has another type, or the row is scrolled off screen.
     */
    private View findSelectedItemView() {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }

        int nextIndex = selectedPosition + 1;
        List dataList = adapter.getDataList();
        if (Utils.isEmpty(dataList) || nextIndex < 0 || nextIndex >= dataList.size()) {
            return null;
        }

        AccusationCaseGroup group = (AccusationCaseGroup) dataList.get(nextIndex);
        if (group == null || group.groupType != 2) {
            return null;
        }

        return layoutManager.findViewByPosition(selectedPosition + 1);
    }

    /**
     * Opens a multi-pick gallery activity limited to the slots left out of 4: pageSize 1 allows 3
     * more, and pageSize 4 or more opens nothing. The result comes back in onActivityResult under
     * request code 1256.
     */
    @Override
    public void onPageSelected(int pageSize) {
        // 最多可选 4 张图片
        int size = 4 - pageSize;
        if (size <= 0) {
            return;
        }
        // Any failure to start the activity, such as the gallery component being absent, is logged
        // and swallowed.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.gallery", "com.android.gallery3d.app.Gallery"));
            intent.setAction("com.vivo.gallery.ACTION_PICK_MULTI");
            intent.setType("image/*");
            intent.putExtra("get-multi-limit", size);
            intent.putExtra("event_package_name", AppExecutor.getPackageName());
            intent.putExtra("event_func_name", "AccusationMultiPick");
            //图片支持格式
            String filterJson = "{\"imageFormatList\":[\"image/jpg\",\"image/jpeg\",\"image/png\",\"image/heif\",\"image/heic\",\"image/webp\"],\"showImageFormat\":\"true\"}";
            intent.putExtra("filter_json_string", filterJson);
            startActivityForResult(intent, 1256);
        } catch (Throwable e) {
            VideoLog.logException(e);
        }
    }

    // 按选中的标题提交举报
    private boolean submitWithTitle() {
        // Each failed check returns false so the click handler keeps the screen open. canSubmit
        // comes from the last updateCommitButton call.
        if (!canSubmit) {
            return false;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return false;
        }

        View selectedItemView = findSelectedItemView();

        // The text in the input row below the selection becomes targetId; it stays empty if that
        // row is not on screen.
        String videoId = "";
        if (selectedItemView != null) {
            EditText contentEdit = (EditText) selectedItemView.findViewById(R.id.edit_text);
            if (contentEdit != null) {
                videoId = contentEdit.getText().toString();
            }
        }

        List<AccusationTitleData> titleDataList = new ArrayList<>();
        if (accusationData != null && !Utils.isEmpty(accusationData.caseTitles)) {
            titleDataList = accusationData.caseTitles;
        }

        // selectedPosition indexes caseTitles directly, so it must fall inside that list.
        if (Utils.isEmpty(titleDataList) || selectedPosition < 0 || selectedPosition >= titleDataList.size()) {
            return false;
        }

        selectTitle(titleDataList.get(selectedPosition), titleDataList);

        // The single selected title replaces extraCaseTitles before the report and the submission.
        accusationData.extraCaseTitles = selectedTitleList;
        accusationData.targetId = videoId;

        AccusationReportHelper.reportAccusation(accusationData);

        AccusationFormData data = accusationData;
        // For anonymous reports with commentType 1, an extra event marked dirty is posted before
        // submitting. Every submission then posts an unmarked event afterwards.
        if (data.isAnonymous && data.commentType == 1) {
            DetailedEvent event = new DetailedEvent(data.commentId, data.commentPage, data.uploadTime, data.isSubmitted);
            event.dirty = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }

        AccusationSubmitter.submitVideoAccusation(accusationData, "");

        data = accusationData;
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new DetailedEvent(data.commentId, data.commentPage, data.uploadTime, data.isSubmitted));

        ShareDelegate.getDelegateInstance();
        ShareDelegate.getDelegateInstance().onExtraChanged(
                accusationData.contactInfo,
                accusationData.commentId);

        return true;
    }

    boolean isOnlineSwitchEnabled() {
        if (accusationData != null) {
            VideoSourceConfig.getInstance();
        }
        return false;
    }

    /**
     * Checks the network, then requires the input row view. For type 8, the trimmed description
     * must have at least 2 characters: blank text shows the empty toast, and "a " trims to one
     * character and shows the count toast.
     */
    private boolean submitWithDescription() {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return false;
        }

        View selectedItemView = findSelectedItemView();
        if (selectedItemView == null) {
            return false;
        }

        EditText contentEdit = (EditText) selectedItemView.findViewById(R.id.edit_text);

        // 类型 8 必须填写至少 2 个字的描述
        if (selectedType == 8) {
            if (contentEdit == null) {
                ToastUtils.showResourceToast(R.string.kxk_input_description_empty_text);
                return false;
            }
            Editable editable = contentEdit.getText();
            if (editable == null) {
                ToastUtils.showResourceToast(R.string.kxk_input_description_empty_text);
                return false;
            }
            String descZ = editable.toString();
            if (TextUtils.isEmpty(descZ.trim())) {
                ToastUtils.showResourceToast(R.string.kxk_input_description_empty_text);
                return false;
            }
            if (descZ.trim().length() < 2) {
                ToastUtils.showResourceToast(R.string.kxk_input_description_empty_text_count);
                return false;
            }
        }

        // With no form the checks still count as success, so the screen closes without submitting
        // anything.
        if (accusationData == null) {
            return true;
        }

        // Only the selected group's title is sent, wrapped in a one-element list.
        List<AccusationTitleData> titleData = new ArrayList<>();
        AccusationTitleData titleData1 = new AccusationTitleData(selectedTitleText);
        titleData.add(titleData1);

        accusationData.extraCaseTitles = titleData;
        StringBuilder tagsBuilder = new StringBuilder();

        // 处理tagsTxt相关
        for (int i = 0; i < selectedTags.size(); i++) {
            tagsBuilder.append((String) selectedTags.get(i));
            if (i != selectedTags.size() - 1) {
                tagsBuilder.append(",");
            }
        }
        accusationData.reporterId = tagsBuilder.toString();
        accusationData.targetId = (contentEdit == null) ? "" : contentEdit.getText().toString();

        // The image list of the row below the selection is encoded by AccusationImagePicker into
        // targetName.
        accusationData.targetName = AccusationImagePicker.buildImageUrlsJson(adapter.getData(selectedPosition + 1));

        AccusationFormData data2 = accusationData;
        AccusationSubmitter.submitVideoAccusationWithPosition(data2, "", data2.platform);
        return true;
    }

    /**
     * Rebinds every row and reapplies the toolbar resources; toolbar must already be set.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        toolbar.applyResource();
    }

    /**
     * Handles only successful results for request code 1256, the code used in onPageSelected. The
     * selected group is captured in a final local and passed to the picker callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1256:
                if (adapter == null || Utils.isEmpty(items)) {
                    return;
                }
                final AccusationCaseGroup selected = adapter.selectedItem;
                if (selected == null) {
                    return;
                }
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                AccusationImagePicker.pickImages(activity, data, images -> uploadImages(selected, images));
                break;
        }
    }

    /**
     * Appends each picked image that has a non-empty path to the group and replaces the shared
     * manager's reportItems with the group's full list. It then starts one multipart POST for each
     * entry that has a usable path and file name.
     */
    private void uploadImages(AccusationCaseGroup group, List<AccusationImageBean> images) {
        if (Utils.isEmpty(images)) {
            return;
        }
        for (int i = 0; i < images.size(); ++i) {
            AccusationImageBean accusationImageBean = images.get(i);
            if (accusationImageBean == null || TextUtils.isEmpty(accusationImageBean.path)) {
                continue;
            }
            String uri = accusationImageBean.path;
            group.imagePaths.add(new AccusationTitleLocalData(uri, ""));
        }

        // 同步到举报管理器
        AccusationManager manager = AccusationManager.InstanceHolder.getInstance();
        List imagePaths = group.imagePaths;
        if (imagePaths != null) {
            manager.reportItems.clear();
            manager.reportItems.addAll(imagePaths);
        }

        // 逐张上传本地图片
        AccusationImageUploader uploader = uploadHelper;
        // The position is read once here and handed to every upload callback.
        int position = selectedPosition;
        uploader.accusationBean = group;
        // Iterates the group's whole list, including entries added by earlier picks, not only the
        // images just chosen. Each result goes to an AccusationImageUploader$1 callback carrying
        // the group, the entry and the captured position.
        for (AccusationTitleLocalData localData : (List<AccusationTitleLocalData>) group.imagePaths) {
            UrlConfig urlConfig = AccusationUrls.FILE_UPLOAD_URL;
            String localImgPath = localData.localImgPath;
            if (!StringUtils2.isEmpty(localImgPath)) {
                String fileName = AccusationImageUploader.extractFileName(localImgPath);
                if (!StringUtils2.isEmpty(fileName)) {
                    MultipartFormData.Builder builder = new MultipartFormData.Builder();
                    // Each request carries a single part named file with content type image/jpg.
                    builder.fileParts.put("file", new MultipartFormData.FilePart(fileName, "image/jpg", localImgPath));
                    MultipartFormData formData = builder.build();
                    // The same shared UrlConfig object is reconfigured for each image just before
                    // its request starts.
                    urlConfig.setUpload().setMultipartFormData(formData);
                    urlConfig.usePost();
                    urlConfig.timeout(30000);
                    EasyNet.startRequest(urlConfig, null, new AccusationImageUploader$1(uploader, group, localData, position));
                }
            }
        }
        // Rebinds the row below the selection so it shows the added paths.
        adapter.notifyItemChanged(selectedPosition + 1);
    }

    /**
     * Rebinds the image row only when the cancel comes from the currently selected category.
     */
    @Override
    public void onPageCancelled(int position) {
        if (adapter != null && selectedPosition == position) {
            adapter.notifyItemChanged(selectedPosition + 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The manager is a shared instance, so its report items and selected category are cleared
     * here, along with the upload cache, leaving the next report screen empty.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccusationManager manager = AccusationManager.InstanceHolder.getInstance();
        List reportItems = manager.reportItems;
        if (reportItems != null) {
            reportItems.clear();
        }
        manager.selectedCategory = null;
        UploadImageCache.clearUploadCache();
    }

    /**
     * A configuration change reposts the rebind so rows and toolbar pick up the new resources.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        scheduleRefresh();
    }

    /**
     * Posting through toolbar runs the refresh later on the UI thread. toolbar must be non-null,
     * which holds once initContentView has assigned it.
     */
    private void scheduleRefresh() {
        toolbar.post(() -> refreshAdapter());
    }
}
