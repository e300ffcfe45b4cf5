/*
 * Shows the user's avatar with a pendant preview above a list of pendant groups, and lets the user
 * preview, obtain, wear or stop wearing a pendant. Loading starts in initData, which builds a
 * CommonModel with this fragment as its callback; the query result comes back through onSuccess
 * and onFramesLoaded, which tags every frame, records the worn one and fills the group adapter.
 * The adapter is given this fragment as its FrameSelectCallback, and selectFrame moves the checked
 * mark, updates the preview and fills the bottom action panel whose button calls wearFrame. Four
 * index fields shared by these methods track the checked and the worn frame as a group position
 * plus an in-group position, with -1 meaning none. wearFrame either routes to the frame's jump URL
 * or sends a wear or cancel request and, on a true response, updates the worn flags, the local
 * cache and the preview.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.utils.AvatarFrameCache;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.util.UgcSupportFragment;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.report.UgcProfileReportBean;
import com.quadedor.vv.uploader.ugcuploader.activity.AvatarPendantActivity;
import com.quadedor.vv.uploader.ugcuploader.adapter.AvatarFrameGroupAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.AvatarFrameGroup;
import com.quadedor.vv.uploader.ugcuploader.net.AvatarFrameModel;
import com.quadedor.vv.uploader.ugcuploader.net.AvatarFrameQueryOutput;
import com.quadedor.vv.uploader.ugcuploader.net.AvatarFrameWearInput;
import com.quadedor.vv.uploader.ugcuploader.net.ApiUrls;

import java.util.List;

import callback.FrameSelectCallback;

import helper.AvatarFrameHelper;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * Acts both as the adapter's selection callback and as the model's loading callback, so list taps
 * and query results land in this same instance and share its index fields.
 */
public class AvatarFrameFragment extends UgcSupportFragment
        implements FrameSelectCallback, LoadingCallback<Object> {

    private ImageView backImage;
    private TextView mineFrameTitle;
    private CircleImageView userAvatar;
    private LinearLayout frameContainer;
    private ImageView userAvatarFrame;
    private TextView userAvatarFrameTitle;
    private RecyclerView groupRecyclerView;
    private View refreshView;
    private View errorView;

    /**
     * Bottom action panel with the pendant description and button; selectFrame shows it for
     * non-expired frames, and it is hidden after an expired tap, when opening the own-frames page,
     * or after a successful wear change.
     */
    private LinearLayout chosenDialog;
    private TextView pendantDesc;
    private TextView pendantConfirmButton;

    private AvatarFrameGroupAdapter groupAdapter;
    /**
     * Created in initContentView with this fragment as host; every image load in this class goes
     * through it.
     */
    private RequestHost imageLoader;
    private DisplayOptions displayOptions;

    /**
     * Id of a pendant to preview once the list loads, read from arguments in getIntentData or from
     * saved state in onLazyInitView; empty or null means no preview.
     */
    private String avatarFrameId;

    private Model<Object, Object> presenter;

    /**
     * Group list from the latest query; all four index fields are positions into this list and
     * into its groups' avatarFrameList.
     */
    private List<AvatarFrameGroup> frameGroups;

    /**
     * Position of the frame that carries isChecked = 1, or -1 before any selection; selectFrame
     * uses it to clear the earlier mark and wearFrame captures it as the request target.
     */
    private int checkedGroupIndex = -1;
    private int checkedFrameIndex = -1;

    /**
     * Position of the frame with isUsing = 1, set while parsing the query and after a successful
     * wear, and reset to -1 after a successful cancel; an expired tap falls back to this frame's
     * preview.
     */
    private int usingGroupIndex = -1;
    private int usingFrameIndex = -1;

    public AvatarFrameFragment() {
        // Transparent placeholder and error images keep the pendant layer see-through while
        // loading or when a load fails; disk caching is on for every pendant load that uses these
        // options.
        displayOptions =
                new DisplayOptions.Builder()
                        .setPlaceholderResId(R.color.trans)
                        .setErrorResId(R.color.trans)
                        .useDiskCache(true)
                        .build();
    }

    /**
     * The id is stored under avatar_frame_id, the same key getIntentData and onLazyInitView read
     * back.
     */
    public static AvatarFrameFragment newInstance(String avatarFrameId) {
        AvatarFrameFragment fragment = new AvatarFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("avatar_frame_id", avatarFrameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Back is handled only when hosted by AvatarPendantActivity; under any other activity the tap
     * does nothing.
     */
    private void onBackClick(View view) {
        if (getActivity() instanceof AvatarPendantActivity) {
            ((AvatarPendantActivity) getActivity()).handleBack();
        }
    }

    /** 打开我的头像挂件页面，并清空当前预览的挂件 */
    private void openMyFrames(android.view.View view) {
        // The action panel is hidden and the preview image and title are reset before leaving, so
        // the panel does not stay open over a cleared preview.
        if (chosenDialog != null && chosenDialog.getVisibility() == android.view.View.VISIBLE) {
            chosenDialog.setVisibility(android.view.View.GONE);
        }
        ImageLoader.getInstance().loadWithOptions(
                getContext(),
                imageLoader,
                "",
                userAvatarFrame,
                displayOptions);
        userAvatarFrameTitle.setText("");
        startForResult(new MyAvatarFrameFragment(), 2);
    }

    private void loadUserAvatar(PersonInfo avatarInfo) {
        // A null info or an empty avatar URL leaves the current avatar image in place; this runs
        // from the person-info listener set in initContentView.
        if (avatarInfo != null && !TextUtils.isEmpty(avatarInfo.avatar)) {
            ImageLoader.getInstance().load(getContext(), imageLoader, avatarInfo.avatar, userAvatar);
        }
    }

    /**
     * The view argument is ignored; the frame is the one captured when selectFrame bound the
     * button.
     */
    private void onConfirmClick(AvatarFrame avatarFrame, android.view.View view) {
        wearFrame(avatarFrame);
    }

    /**
     * The request is sent first and the refresh view shown after; the result arrives through
     * onSuccess with request code 1.
     */
    private void loadFrames() {
        // The params object has no fields of its own; the refresh view shown next is replaced by
        // showContent or showErrorView when the result or failure comes back.
        Object params = new Object();
        presenter.load(params, 1);
        showRefreshView();
    }

    /**
     * 预览选中的头像挂件
     *
     * @param previewOnly 仅预览
     */
    private void previewFrame(AvatarFrame frame, boolean previewOnly) {
        // Needs the image host and pendant view from initContentView and a non-empty thumbnail
        // URL; otherwise nothing changes, including the checked indexes.
        if (imageLoader == null || userAvatarFrame == null || TextUtils.isEmpty(frame.thumbUrl)) {
            return;
        }

        ImageLoader.getInstance().loadWithOptions(
                getContext(),
                imageLoader,
                frame.thumbUrl,
                userAvatarFrame,
                displayOptions);

        // The target indexes come from AvatarFrameHelper, not from the frame argument, and are
        // written before selectFrame runs, so selectFrame sees the checked position equal to its
        // target and does not clear an earlier mark in this call; for a non-expired frame it then
        // loads the same thumbnail and title again.
        checkedGroupIndex = AvatarFrameHelper.getGroupIndex();
        checkedFrameIndex = AvatarFrameHelper.getFrameIndex();
        userAvatarFrameTitle.setText(frame.avatarFrameName);
        selectFrame(checkedGroupIndex, checkedFrameIndex, previewOnly);
    }

    /**
     * After each of the three state methods exactly one of the error, content and refresh views is
     * visible.
     */
    private void showErrorView() {
        errorView.setVisibility(android.view.View.VISIBLE);
        frameContainer.setVisibility(android.view.View.GONE);
        refreshView.setVisibility(android.view.View.GONE);
    }

    @Override
    protected void showContent() {
        errorView.setVisibility(android.view.View.GONE);
        frameContainer.setVisibility(android.view.View.VISIBLE);
        refreshView.setVisibility(android.view.View.GONE);
    }

    /**
     * 选中头像挂件
     *
     * @param groupIndex 头像挂件组在组列表的位置
     * @param frameIndex 头像挂件在当前组内的位置
     * @param previewOnly 仅预览
     */
    @Override
    public void selectFrame(final int groupIndex, final int frameIndex, boolean previewOnly) {
        // Nothing happens until a non-empty list has loaded; after that groupIndex and frameIndex
        // must be valid positions, since they index the lists directly.
        if (ListUtils.isEmpty(frameGroups)) {
            return;
        }

        // The earlier mark is cleared only when one exists and differs from the target; tapping
        // the same frame twice keeps isChecked = 1 and only refreshes its group.
        if (checkedGroupIndex != -1
                && checkedFrameIndex != -1
                && !(checkedGroupIndex == groupIndex && checkedFrameIndex == frameIndex)) {

            // 先把上一个选中的挂件清空
            AvatarFrame preFrame = frameGroups.get(checkedGroupIndex).avatarFrameList
                    .get(checkedFrameIndex);
            if (preFrame != null) {
                preFrame.isChecked = 0;
                groupAdapter.notifyItemChanged(checkedGroupIndex); // 刷新上一个选中的组
            }
        }

        // A null entry leaves the checked indexes, the preview and the report untouched.
        AvatarFrame currentFrame = frameGroups.get(groupIndex).avatarFrameList.get(frameIndex);
        if (currentFrame != null) {
            checkedGroupIndex = groupIndex;
            checkedFrameIndex = frameIndex;
            currentFrame.isChecked = 1;
            groupAdapter.notifyItemChanged(groupIndex); // 刷新当前组
            UgcProfileReportBean bean = new UgcProfileReportBean();
            bean.profileFrameId =  currentFrame.avatarFrameId;

            if (currentFrame.isExpired == 1) { // 点击已过期的头像挂件

                bean.isExpired = "1"; // 是否过期。默认为 0，是-1
                // An expired frame stays checked in the list but is never shown in the preview and
                // never opens the action panel.
                ToastUtils.showToast(ResourceUtils.getString(R.string.avatar_frame_has_expired));
                if (chosenDialog != null && chosenDialog.getVisibility() == android.view.View.VISIBLE) {
                    chosenDialog.setVisibility(android.view.View.GONE);
                }

                // 将正在使用的头像挂件设置为预览挂件，如果没有则设置为默认挂件
                if (usingGroupIndex != -1 && usingFrameIndex != -1) {
                    // Example: with usingGroupIndex 0 and usingFrameIndex 2, tapping an expired
                    // frame in group 1 checks that frame but puts frame 2 of group 0 back into the
                    // preview.
                    AvatarFrame usingFrame =
                            frameGroups.get(usingGroupIndex).avatarFrameList.get(usingFrameIndex);
                    ImageLoader.getInstance().loadWithOptions(
                            getContext(),
                            imageLoader,
                            usingFrame.thumbUrl,
                            userAvatarFrame,
                            displayOptions);
                    userAvatarFrameTitle.setText(usingFrame.avatarFrameName);
                } else {
                    ImageLoader.getInstance().loadWithOptions(
                            getContext(),
                            imageLoader,
                            "",
                            userAvatarFrame,
                            displayOptions);
                    userAvatarFrameTitle.setText("");
                }
            } else {
                bean.isExpired = "0";
                ImageLoader.getInstance().loadWithOptions(
                        getContext(),
                        imageLoader,
                        currentFrame.thumbUrl,
                        userAvatarFrame,
                        displayOptions);
                userAvatarFrameTitle.setText(currentFrame.avatarFrameName);

                // 仅预览时不弹出选择框
                if (!previewOnly && chosenDialog != null) {
                    if (chosenDialog.getVisibility() == android.view.View.GONE) {
                        chosenDialog.setVisibility(android.view.View.VISIBLE);
                    }

                    String desc; // 描述文字
                    String buttonText; // 按钮文字
                    if (currentFrame.isOwned == 0) {
                        // 未拥有
                        desc =
                                currentFrame.obtainMethodDesc
                                        + " ("
                                        + currentFrame.userScore
                                        + "/"
                                        + currentFrame.integral
                                        + ")";
                        // For a method text M, userScore 30 and integral 100 the text reads "M
                        // (30/100)"; the button then leads wearFrame into its obtain branch.
                        pendantDesc.setText(desc);
                        buttonText = ResourceUtils.getString(R.string.avatar_frame_to_obtain);
                        pendantConfirmButton.setText(buttonText);
                    } else {
                        // 已拥有
                        String minuteStr = AvatarFrameHelper.formatRemainingTime(currentFrame.hasMinuteOver);
                        // Owned frames show the name with a remaining time formatted from
                        // hasMinuteOver, and the button label follows isUsing: 0 offers to wear,
                        // any other value to cancel, matching the request wearFrame picks.
                        desc = currentFrame.avatarFrameName + " (" + minuteStr + ")";
                        pendantDesc.setText(desc);
                        buttonText =
                                currentFrame.isUsing == 0
                                        ? ResourceUtils.getString(R.string.confirm_wear)
                                        : ResourceUtils.getString(R.string.cancel_wear);
                        pendantConfirmButton.setText(buttonText);
                    }

                    // The listener is rebound on each tap that reaches this branch, so a click
                    // acts on the frame bound by the most recent such tap.
                    TextSizeUtils.applyTextScale(pendantConfirmButton, 1.05f);
                    pendantConfirmButton.setOnClickListener(
                            view -> onConfirmClick(currentFrame, view));
                }
            }

            // Sent for every non-null tapped frame, after the expired or non-expired branch has
            // set isExpired as a string.
            ReportFacade.onTraceImmediateEvent("219|002|135|156", bean);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_avatar_frame;
    }

    @Override
    protected void getIntentData() {
        // Missing arguments leave avatarFrameId null; arguments without the key give an empty
        // string.
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            avatarFrameId = bundle.getString("avatar_frame_id", "");
        }
    }

    /**
     * 获取或取消佩戴头像挂件
     *
     * @param avatarFrame 当前的帧
     */
    public void wearFrame(final AvatarFrame avatarFrame) {
        // Every path reports once with the same event id: operate type 3 for obtaining, 1 for
        // wearing and 2 for cancelling.
        UgcProfileReportBean bean = new UgcProfileReportBean();
        bean.profileFrameId = avatarFrame.avatarFrameId;

        // Frames not owned are not worn here; the user is routed to the frame's jump URL and no
        // request is sent.
        if (avatarFrame.isOwned == 0) {
            // 获取挂件
            bean.profileOperateType = "3";
            ReportFacade.onTraceImmediateEvent("219|003|01|156", bean);
            String url = avatarFrame.jumpUrl;
            RouterDispatcher.openUri(getContext(), url);
            return;
        }

        final UrlConfig urlConfig;
        if (avatarFrame.isUsing == 0) {
            // 请求佩戴
            urlConfig = ApiUrls.wearFrameUrl;
            bean.profileOperateType = "1";
        } else {
            // 请求取消佩戴
            urlConfig = ApiUrls.cancelWearFrameUrl;
            bean.profileOperateType = "2";
        }

        ReportFacade.onTraceImmediateEvent("219|003|01|156", bean);
        AvatarFrameWearInput input = new AvatarFrameWearInput();
        // The group id was copied onto each frame in onFramesLoaded, since the request needs both
        // ids.
        input.avatarFrameGroupId = avatarFrame.avatarFrameGroupId;
        input.avatarFrameId = avatarFrame.avatarFrameId;
        // The checked indexes are captured now, so taps that move the selection while the request
        // runs do not change which list entry the response updates.
        final int requestGroupIndex = checkedGroupIndex;
        final int requestFrameIndex = checkedFrameIndex;
        EasyNet.startRequest(urlConfig, input, new INetCallback<Boolean>() {
            @Override
            public void onSuccess(NetResponse<Boolean> response) {
                // A false data value leaves all flags and indexes as they were and only shows the
                // failure toast that matches the attempted action.
                if (response.getData()) {
                    // avatarFrame.isUsing is read before this callback changes any flag, so it
                    // still tells which of the two actions was sent.
                    if (avatarFrame.isUsing == 0) {
                        // 佩戴成功，同时清除上一个佩戴的头像挂件
                        AvatarFrame wearingFrame =
                                frameGroups.get(requestGroupIndex)
                                        .avatarFrameList
                                        .get(requestFrameIndex); // 当前选中的头像挂件
                        wearingFrame.isUsing = 1;

                        // The previously worn frame loses its flag and its group is redrawn; when
                        // it shares a group with the new frame, the later notify for
                        // requestGroupIndex redraws that group again.
                        if (usingGroupIndex != -1 && usingFrameIndex != -1) {
                            AvatarFrame unWearFrame =
                                    frameGroups.get(usingGroupIndex)
                                            .avatarFrameList
                                            .get(usingFrameIndex);
                            unWearFrame.isUsing = 0;
                            groupAdapter.notifyItemChanged(usingGroupIndex);
                        }
                        // The using indexes now follow the requested frame's indexes, so a later
                        // expired tap restores this frame's preview.
                        usingGroupIndex = requestGroupIndex;
                        usingFrameIndex = requestFrameIndex;
                        // AvatarFrameCache holds the newly worn frame; the cancel branch clears it
                        // instead.
                        AvatarFrameCache.save(wearingFrame);
                        ToastUtils.showToast(ResourceUtils.getString(R.string.wear_success));
                    } else {
                        // 取消佩戴
                        AvatarFrame wearedFrame =
                                frameGroups.get(requestGroupIndex)
                                        .avatarFrameList
                                        .get(requestFrameIndex);
                        wearedFrame.isUsing = 0;

                        usingGroupIndex = -1;
                        usingFrameIndex = -1;

                        AvatarFrameCache.clear();
                        // Cancelling sets the transparent colour directly rather than through the
                        // image loader, and the frame stays checked in the list.
                        userAvatarFrame.setImageResource(R.color.trans);
                        userAvatarFrameTitle.setText("");
                        ToastUtils.showToast(
                                ResourceUtils.getString(R.string.wearing_has_been_cancelled));
                    }
                    groupAdapter.notifyItemChanged(requestGroupIndex);
                    // The action panel closes only after a successful change; after a failure it
                    // stays open for another try.
                    if (chosenDialog.getVisibility() == android.view.View.VISIBLE) {
                        chosenDialog.setVisibility(android.view.View.GONE);
                    }
                } else {
                    if (avatarFrame.isUsing == 0) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.wear_fail));
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_wear_fail));
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (avatarFrame.isUsing == 0) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.wear_fail));
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_wear_fail));
                }
            }
        });
    }

    /**
     * 头像挂件列表加载完成后的回调
     */
    public void onFramesLoaded(AvatarFrameQueryOutput output, int requestCode) {
        // A null output or group list shows the error view; a non-null but empty list also ends
        // there, after showContent has run.
        if (output == null || output.avatarFrameGroupList == null) {
            showErrorView();
        } else {
            showContent();

            // The previous list is replaced; the using indexes are rewritten only where this loop
            // finds a worn frame.
            frameGroups = output.avatarFrameGroupList;
            if (!ListUtils.isEmpty(frameGroups)) {
                for (int i = 0; i < frameGroups.size(); i++) {
                    AvatarFrameGroup group = frameGroups.get(i);
                    // itemType 1 is set on every group and every non-null frame before the adapter
                    // receives the list.
                    group.itemType = 1;
                    if (!ListUtils.isEmpty(group.avatarFrameList)) {
                        for (int j = 0; j < group.avatarFrameList.size(); j++) {
                            AvatarFrame avatarFrame = group.avatarFrameList.get(j);
                            if (avatarFrame != null) {
                                avatarFrame.itemType = 1;
                                avatarFrame.avatarFrameGroupId = group.avatarFrameGroupId;
                                // When more than one frame reports isUsing 1, the last one in
                                // group-then-frame order ends up as the worn frame and in the
                                // preview.
                                if (avatarFrame.isUsing == 1) {
                                    // 是否佩戴
                                    usingGroupIndex = i;
                                    usingFrameIndex = j;
                                    ImageLoader.getInstance().loadWithOptions(
                                            getContext(),
                                            imageLoader,
                                            avatarFrame.thumbUrl,
                                            userAvatarFrame,
                                            displayOptions);
                                    userAvatarFrameTitle.setText(avatarFrame.avatarFrameName);
                                }
                            }
                        }
                    }
                }
                groupAdapter.setData(frameGroups);
                groupAdapter.notifyDataSetChanged();

                // 预览从“我的头像挂件”借转而来的头像挂件
                if (!TextUtils.isEmpty(avatarFrameId)) {
                    AvatarFrame previewFrame =
                            AvatarFrameHelper.findFrame(avatarFrameId, frameGroups);
                    if (previewFrame != null
                            && previewFrame.isUsing != 1 // 不是当前正在使用的头像挂件
                            && previewFrame.isExpired != 1) { // 不是过期的头像挂件
                        // previewOnly false opens the action panel, so arriving with an id lands
                        // with the panel ready for that frame.
                        previewFrame(previewFrame, false);
                    }
                }
                // Runs after any preview, since previewFrame reads its indexes from
                // AvatarFrameHelper before this call.
                AvatarFrameHelper.reset();
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, NetException e) {
        // Any failure of the list query shows the error view; onErrorRefresh retries through
        // loadFrames.
        showErrorView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Runs before the other views are bound and returns early if the status bar view is
        // missing.
        onUiModeChanged();
        imageLoader = new RequestHost(this);
        backImage = (ImageView) findViewById(R.id.iv_back);
        mineFrameTitle = (TextView) findViewById(R.id.tv_mine_avatar_frame);
        userAvatar = (CircleImageView) findViewById(R.id.user_avatar);
        frameContainer = (LinearLayout) findViewById(R.id.layout_avatar_frame_container);
        userAvatarFrame = (ImageView) findViewById(R.id.user_avatar_frame);
        userAvatarFrameTitle = (TextView) findViewById(R.id.user_avatar_frame_title);
        groupRecyclerView = (RecyclerView) findViewById(R.id.avatar_frame_group_recycler_view);
        refreshView = findViewById(R.id.refresh_view);
        errorView = findViewById(R.id.error_view);
        chosenDialog = (LinearLayout) findViewById(R.id.chosen_dialog);
        pendantDesc = (TextView) findViewById(R.id.pendant_des);
        pendantConfirmButton = (TextView) findViewById(R.id.pendant_confirm_btn);

        TextSizeUtils.applyTextScale((TextView) findViewById(R.id.title_text), 1.05f);
        TextSizeUtils.applyTextScale(mineFrameTitle, 1.05f);

        backImage.setOnClickListener(view -> onBackClick(view));
        mineFrameTitle.setOnClickListener(view -> openMyFrames(view));

        // The adapter gets this fragment as its FrameSelectCallback, through which it can call
        // selectFrame.
        groupAdapter = new AvatarFrameGroupAdapter(getContext(), this);
        groupRecyclerView.setLayoutManager(new CommonLinearLayoutManager(getContext()));
        groupRecyclerView.setAdapter(groupAdapter);

        // The avatar is loaded whenever the account layer hands a PersonInfo to this listener, not
        // directly during initialization.
        AccountFacade.setPersonInfoListener(avatarInfo -> loadUserAvatar(avatarInfo));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reports a page-show event each time onSupportVisible is called.
        ReportFacade.onTraceImmediateEvent("219|001|28|156", null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The model gets this fragment as its LoadingCallback, so results return through onSuccess
        // and onFailure below.
        presenter = new CommonModel<>(this, new AvatarFrameModel());
        loadFrames();
    }

    protected void showRefreshView() {
        errorView.setVisibility(android.view.View.GONE);
        frameContainer.setVisibility(android.view.View.GONE);
        refreshView.setVisibility(android.view.View.VISIBLE);
    }

    /** 设置顶部状态栏背景色 */
    @Override
    public void onUiModeChanged() {
        // Also called from initContentView; a layout without the status bar view leaves the colour
        // unchanged.
        View statusBar = findViewById(R.id.view_status_bar);
        if (statusBar == null) {
            return;
        }
        statusBar.setBackgroundColor(
                ResourceUtils.getColor(R.color.ugc_avatar_default_bg));
    }

    @Override
    public boolean isActive() {
        // Returns false once the fragment is detached or being removed.
        return !isDetached() && !isRemoving();
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // The cast assumes every successful result is an AvatarFrameQueryOutput; requestCode is
        // passed on but onFramesLoaded does not use it.
        onFramesLoaded((AvatarFrameQueryOutput) data, requestCode);
    }

    @Override
    protected void onErrorRefresh() {
        // Retrying shows the refresh view again and reissues the same query.
        loadFrames();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Saved state overrides the id from arguments; a missing key there yields an empty string,
        // which disables the preview.
        if (savedInstanceState != null) {
            avatarFrameId = savedInstanceState.getString("avatar_frame_id", "");
        }
        // Loading starts only after the id has been settled, so onFramesLoaded sees the final
        // avatarFrameId.
        initData();
    }
}
