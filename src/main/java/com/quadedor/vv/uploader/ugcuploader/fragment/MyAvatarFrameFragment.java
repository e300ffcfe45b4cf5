/*
 * Shows the user's avatar frames in a three-column grid, previews a chosen frame over the avatar,
 * and lets the user wear it or stop wearing it. initData builds the presenter and starts the list
 * request. The result comes back through onSuccess into onFrameListLoaded, which flattens the
 * groups into frameList, finds the worn frame and hands the list to the adapter. Taps from the
 * adapter arrive in selectFrame, which moves the check mark, previews the frame and shows the
 * confirm dialog whose button calls wearFrame. frameList, selectedIndex and wearingIndex are
 * shared by these steps, and both indexes point into the list most recently loaded.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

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
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.utils.AvatarFrameCache;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.vivo.base_library.utils.ListUtils;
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
import com.quadedor.vv.uploader.ugcuploader.adapter.AvatarFrameAdapter;
import com.quadedor.vv.uploader.ugcuploader.net.AvatarFrameQueryOutput;
import com.quadedor.vv.uploader.ugcuploader.net.AvatarFrameWearInput;
import com.quadedor.vv.uploader.ugcuploader.net.ApiUrls;
import com.quadedor.vv.uploader.ugcuploader.view.AvatarFrameItemDecoration;

import java.util.List;

import callback.FrameSelectCallback;

import helper.AvatarFrameHelper;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class MyAvatarFrameFragment extends UgcSupportFragment implements LoadingCallback<Object>, FrameSelectCallback {

    private ImageView backButton;
    private CircleImageView avatarView;
    private ImageView avatarFrameView;
    private TextView frameTitleView;
    private RecyclerView frameRecyclerView;
    private LinearLayout contentLayout;
    private View refreshView;
    private View errorView;
    private AvatarFrameAdapter frameAdapter;
    /**
     * Flattened frame list, shared with the adapter through setData; it stays null until
     * onFrameListLoaded assigns it.
     */
    private List<AvatarFrame> frameList;
    private Model<Object, Object> presenter;
    /**
     * Set only in selectFrame.
     */
    private int selectedIndex = -1;
    /**
     * Position in frameList of the frame currently worn, or -1 when none is worn;
     * onFrameListLoaded sets it and wearFrame updates it, so the previous wearer's row can be
     * cleared when another frame is put on.
     */
    private int wearingIndex = -1;
    private RequestHost imageLoader;
    /**
     * Transparent placeholder and error images, so the frame layer over the avatar shows nothing
     * while an image loads or after a load fails.
     */
    private DisplayOptions frameOptions = new DisplayOptions.Builder().useMemoryCache(true)
            .setPlaceholderResId(R.color.trans).setErrorResId(R.color.trans).useDiskCache(true).build();

    private LinearLayout chosenDialog; // 弹出框
    private TextView pendantDesView; // 挂件样式与使用时间
    private TextView confirmButton; // 确认使用按钮

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_my_avatar_frame;
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View v) {
        if (getActivity() instanceof AvatarPendantActivity) {
            ((AvatarPendantActivity) getActivity()).handleBack();
        }
    }

    @Override
    protected void showContent() {
        errorView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Called here as well as on mode changes so the status bar gets its color when the view is
        // first built.
        onUiModeChanged();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClick);

        chosenDialog = (LinearLayout) findViewById(R.id.chosen_dialog);
        pendantDesView = (TextView) findViewById(R.id.pendant_des);
        confirmButton = (TextView) findViewById(R.id.pendant_confirm_btn);
        contentLayout = (LinearLayout) findViewById(R.id.layout_avatar_frame_container);
        refreshView = findViewById(R.id.refresh_view);
        errorView = findViewById(R.id.error_view);
        imageLoader = new RequestHost(this);
        avatarView = (CircleImageView) findViewById(R.id.my_avatar);
        avatarFrameView = (ImageView) findViewById(R.id.my_avatar_frame);
        frameTitleView = (TextView) findViewById(R.id.my_avatar_frame_title);
        frameRecyclerView = (RecyclerView) findViewById(R.id.my_avatar_frame_recycler_view);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        TextSizeUtils.scaleTextSize(titleText, 1.05F);
        TextSizeUtils.scaleTextSize(frameTitleView, 1.05F);
        // The grid shows three frames per row.
        CommonGridLayoutManager gridLayoutManager = new CommonGridLayoutManager(getContext(), 3);
        frameRecyclerView.addItemDecoration(new AvatarFrameItemDecoration());
        frameRecyclerView.setLayoutManager(gridLayoutManager);
        // frameList may still be null here; the adapter gets the loaded list later through setData
        // in onFrameListLoaded.
        frameAdapter = new AvatarFrameAdapter(getContext(), frameList, -1, this);
        frameRecyclerView.setAdapter(frameAdapter);
        // The avatar image is not loaded here but whenever account info is delivered to
        // onUserAvatarLoaded.
        AccountFacade.setPersonInfoListener(this::onUserAvatarLoaded);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ReportFacade.onTraceImmediateEvent("220|001|28|156", null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter takes this fragment as its LoadingCallback, so results land in onSuccess
        // and onFailure below; it must exist before requestFrameList runs, and the loading view
        // that requestFrameList shows needs the views bound in initContentView.
        presenter = new CommonModel<>(this, new com.quadedor.vv.uploader.ugcuploader.net.AvatarFrameModel());
        requestFrameList();
    }

    @Override
    public void onUiModeChanged() {
        View statusBar = findViewById(R.id.view_status_bar);
        // Returns quietly when the layout has no status bar view.
        if (statusBar == null) {
            return;
        }
        statusBar.setBackgroundColor(ResourceUtils.getColor(R.color.ugc_avatar_default_bg));
    }

    /**
     * 获取头像相关信息
     */
    private void onUserAvatarLoaded(PersonInfo userAvatarInfo) {
        // Null info or an empty avatar URL leaves the avatar view showing whatever image it
        // already has.
        if (userAvatarInfo == null) {
            return;
        }
        String avatarUrl = userAvatarInfo.avatar;
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        ImageLoader.getInstance().load(getContext(), imageLoader, avatarUrl, avatarView);
    }

    /**
     * Toggles the given frame: a frame with isUsing 0 is put on through the wear URL and reported
     * with operate type "1", and any other value is taken off through the cancel URL with type
     * "2". isUsing changes only after the server answers true, so the failure toasts can still
     * read it to pick the wear or cancel message.
     */
    public void wearFrame(AvatarFrame avatarFrame) {
        UrlConfig url;

        // 上报
        UgcProfileReportBean ugcProfileBean = new UgcProfileReportBean();
        ugcProfileBean.profileFrameId = avatarFrame.avatarFrameId;
        if (avatarFrame.isUsing == 0) {
            url = ApiUrls.wearFrameUrl;
            ugcProfileBean.profileOperateType = "1";
        } else {
            url = ApiUrls.cancelWearFrameUrl;
            ugcProfileBean.profileOperateType = "2";
        }
        ReportFacade.onTraceImmediateEvent("220|003|01|156", ugcProfileBean);
        AvatarFrameWearInput input = new AvatarFrameWearInput();
        input.avatarFrameGroupId = avatarFrame.avatarFrameGroupId;
        input.avatarFrameId = avatarFrame.avatarFrameId;
        EasyNet.startRequest(url, input, new INetCallback<Boolean>() {
            @Override
            public void onSuccess(NetResponse<Boolean> response) {
                // A false result changes nothing locally; only the failure toast that matches the
                // attempted action is shown.
                if (!response.getData().booleanValue()) {
                    if (avatarFrame.isUsing == 0) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.wear_fail));
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_wear_fail));
                    }
                } else {
                    // Example: wearing frame 5 while frame 2 is worn sets frame 2's isUsing to 0
                    // and redraws it, moves wearingIndex to 5, and redraws frame 5 at the end.
                    int index = frameList.indexOf(avatarFrame);
                    if (avatarFrame.isUsing == 0) {
                        // 将选中的挂件设置为正在使用
                        AvatarFrame frame = avatarFrame;
                        frame.isUsing = 1;
                        if(wearingIndex != -1){
                            frameList.get(wearingIndex).isUsing = 0;
                            frameAdapter.notifyItemChanged(wearingIndex);
                        }
                        wearingIndex = index;
                        // The wear branch saves the new frame to AvatarFrameCache and the cancel
                        // branch clears it, keeping the cache in step with wearingIndex.
                        AvatarFrameCache.save(frame);
                        ToastUtils.showToast(ResourceUtils.getString(R.string.wear_success));
                    } else {
                        // 将选中的挂件设置为未使用，并清空左下角的挂件展示
                        avatarFrame.isUsing = 0;
                        wearingIndex = -1;
                        AvatarFrameCache.clear();
                        // Cancelling blanks the preview and the title at once, since no frame is
                        // worn any more.
                        avatarFrameView.setImageResource(R.color.trans);
                        frameTitleView.setText("");
                        ToastUtils.showToast(ResourceUtils.getString(R.string.wearing_has_been_cancelled));
                    }
                    frameAdapter.notifyItemChanged(index);
                    if (chosenDialog.getVisibility() == View.VISIBLE) {
                        chosenDialog.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                // A network failure leaves all state unchanged; isUsing still holds its value from
                // before the request and picks the message.
                if (avatarFrame.isUsing == 0) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.wear_fail));
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.cancel_wear_fail));
                }
            }
        });
    }

    private void requestFrameList() {
        // Passing 1 as the data type has onSuccess route the result to onFrameListLoaded. The
        // loading view is shown after the request starts, so a callback that arrives synchronously
        // could be overwritten by it.
        presenter.load(new Object(), 1);
        showLoadingView();
    }

    @Override
    public boolean isActive() {
        // Reports the fragment as active only while it is added, not detached and not being
        // removed.
        return !isDetached() && isAdded() && !isRemoving();
    }

    protected void showLoadingView() {
        errorView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object data, int dataType) {
        // The only load issued here is the frame list, so the result is cast to
        // AvatarFrameQueryOutput.
        onFrameListLoaded((AvatarFrameQueryOutput) data, dataType);
    }

    public void onFrameListLoaded(AvatarFrameQueryOutput data, int tabOption) {
        // A missing response or a missing group list is shown as an error instead of an empty
        // grid.
        if (data == null || data.avatarFrameGroupList == null) {
            showErrorView();
            return;
        }
        frameList = AvatarFrameHelper.flattenGroups(data.avatarFrameGroupList);
        if (frameList == null){
            showErrorView();
            return;
        }
        // Content is shown first; an empty flattened list then switches to the error view in the
        // else branch below.
        showContent();
        if (!ListUtils.isEmpty(frameList)) {
            for (int i = 0; i < frameList.size(); i++) {
                AvatarFrame frame = frameList.get(i);
                if (frame != null) {
                    // Each non-null frame is marked as item type 1 before the adapter sees it.
                    frame.itemType = 1;
                    // If several frames report isUsing 1, the last one wins: with the flag set on
                    // frames 1 and 4, wearingIndex ends as 4 and the title shows frame 4's name.
                    if(frame.isUsing == 1){
                        wearingIndex = i; // 正在佩戴的挂件在列表中的位置
                        ImageLoader.getInstance().loadWithOptions(getContext(), imageLoader, frame.thumbUrl, avatarFrameView, frameOptions);
                        frameTitleView.setText(frame.avatarFrameName);
                    }
                }
            }
            // Replaces the adapter's list with the new one and redraws every row.
            frameAdapter.setData(frameList);
            frameAdapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    @Override
    public void onFailure(int dataType, NetException e) {
        // Any load failure shows the error view, whatever its data type; onErrorRefresh then sends
        // the same request again.
        showErrorView();
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    protected void onErrorRefresh() {
        requestFrameList();
    }

    @Override
    public void selectFrame(int itemType, int position, boolean clicked) {
        // Without a list the position cannot be resolved, so the tap is ignored.
        if (ListUtils.isEmpty(frameList)) {
            return;
        }
        // Only one frame is checked at a time. Tapping 3 after 1 clears item 1's flag and redraws
        // it before checking 3; tapping the same item again skips the clearing.
        if (selectedIndex != -1 && selectedIndex != position) {
            AvatarFrame frame = frameList.get(selectedIndex);
            if (frame != null) {
                frame.isChecked = 0;
                frameAdapter.notifyItemChanged(selectedIndex);
            }
        }
        AvatarFrame frame = frameList.get(position);
        if (frame != null) {
            selectedIndex = position;
            frame.isChecked = 1;
            frameAdapter.notifyItemChanged(position);
            UgcProfileReportBean ugcProfileBean = new UgcProfileReportBean();
            ugcProfileBean.profileFrameId = frame.avatarFrameId;
            // An expired frame stays checked but is neither previewed nor offered for wearing. The
            // preview falls back to the worn frame, or is emptied when no frame is worn.
            if (frame.isExpired == 1) {
                ugcProfileBean.isExpired = "1";
                // 已过期：提示并恢复展示正在佩戴的挂件
                ToastUtils.showToast(ResourceUtils.getString(R.string.avatar_frame_has_expired));
                if (chosenDialog != null && chosenDialog.getVisibility() == View.VISIBLE) {
                    // 关闭弹出框
                    chosenDialog.setVisibility(View.GONE);
                }
                if(wearingIndex != -1){
                    AvatarFrame wearingFrame = frameList.get(wearingIndex);
                    ImageLoader.getInstance().loadWithOptions(getContext(), imageLoader, wearingFrame.thumbUrl, avatarFrameView, frameOptions);
                    frameTitleView.setText(wearingFrame.avatarFrameName);
                }else{
                    ImageLoader.getInstance().loadWithOptions(getContext(), imageLoader, "", avatarFrameView, frameOptions);
                    frameTitleView.setText("");
                }
            } else {
                ugcProfileBean.isExpired = "0";
                // 预览选中的挂件
                ImageLoader.getInstance().loadWithOptions(getContext(), imageLoader, frame.thumbUrl, avatarFrameView, frameOptions);
                frameTitleView.setText(frame.avatarFrameName);
                // 弹出已选择挂件框
                if (chosenDialog != null) {
                    if (chosenDialog.getVisibility() == View.GONE) {
                        chosenDialog.setVisibility(View.VISIBLE);
                    }
                    // 挂件名称与剩余时间
                    String stampText = AvatarFrameHelper.formatRemainingTime(frame.hasMinuteOver);
                    pendantDesView.setText(frame.avatarFrameName + " (" + stampText + ")");

                    // 确定使用按钮字段与点击事件
                    if (frame.isUsing == 0) {
                        confirmButton.setText(ResourceUtils.getString(R.string.confirm_wear));
                    } else {
                        confirmButton.setText(ResourceUtils.getString(R.string.cancel_wear));
                    }
                    TextSizeUtils.scaleTextSize(confirmButton, 1.05F);
                    // The listener is replaced on every selection, so the button always acts on
                    // the frame selected last.
                    confirmButton.setOnClickListener((v)->{
                        onWearButtonClick(frame, v);
                    });
                }
            }
            // Reported for every non-null selection, with isExpired set to "1" or "0" by the
            // branch above.
            ReportFacade.onTraceImmediateEvent("220|002|135|156", ugcProfileBean);

        }
    }

    private void onWearButtonClick(AvatarFrame frame, View v) {
        wearFrame(frame);
    }
}
