/*
 * A full-screen dialog where the user types an appeal reason for the video whose id arrives in the
 * "videoId" argument. A text watcher keeps a live counter, enables the confirm button only when
 * there is content, and cuts input to 300 characters. Confirm checks the network, reports the
 * click, rejects a blank reason, and sends the reason to the videoRepeal API. After that it closes
 * the dialog straight away, and the outcome comes back later as a toast. A successful reply also
 * notifies mUpdateListener and posts a VideoAppealEvent. The dialog listens on EventBus from
 * onCreate to onDestroy and dismisses itself on IndexEventR.
 */
package com.quadedor.vv.online.view;


import com.quadedor.vv.online.R;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.KeyboardUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.net.ApiPaths;
import com.quadedor.vv.online.net.input.VideoRepealInput;
import com.quadedor.vv.online.net.output.VideoRepealOutput;
import com.quadedor.vv.online.report.VideoAppealEditDialogReportBean;
import com.quadedor.vv.report.ReportFacade;

import org.greenrobot.eventbus.ThreadMode;

import event.VideoAppealEvent;

import listener.CloseableView;

import com.quadedor.vv.baselibrary.event.IndexEventR;

/**
 * 申诉编辑proposal弹窗
 *
 */
public class AppealReasonEditDialog extends BaseDialogFragment {
    private TextView mConfirmButton;
    private EditText mEditText;
    private RelativeLayout mAreaLayout;
    private TextView mLimitText;
    private ImageView mCloseButton;
    /**
     * Set by the caller and may stay null; its updateView runs only after a successful submit.
     */
    public CloseableView mUpdateListener;

    @Override
    public void closeDialog() {
        KeyboardUtils.hideSoftInput(mEditText);
        super.closeDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_appeal_reason_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // With a transparent window background and MATCH_PARENT in both dimensions, the layout's
        // own background fills the whole screen.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the bus drops its reference to this dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any IndexEventR closes the dialog, whatever the event contains; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismiss();
    }

    @Override
    protected void initViews() {
        super.initViews();
        BaseBundle bundle = getArguments();
        // Without arguments no view is looked up and no listener is attached.
        if (bundle == null) {
            return;
        }
        String videoId = bundle.getString("videoId");
        mAreaLayout = (RelativeLayout) findView(R.id.appeal_reason_edit_area);
        mCloseButton = (ImageView) findView(R.id.iv_close);
        mConfirmButton = (TextView) findView(R.id.dialog_btn_confirm);
        mEditText = (EditText) findView(R.id.appeal_reason_edit_text);
        mLimitText = (TextView) findView(R.id.edit_limit);
        // Starts the counter from the current text length, for example "0/300" for an empty box.
        mLimitText.setText(String.format("%d/%d", mEditText.getText().length(), 300));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as content here, so the button becomes clickable;
                // the trim check in the click handler rejects it later.
                boolean isHasContent = s.toString().length() > 0;
                mConfirmButton.setTextColor(ResourceUtils.getColor(isHasContent ? R.color.appeal_item_submit_color : R.color.text_gray_color));
                mConfirmButton.setClickable(isHasContent);
                // The selection is captured before any trimming below changes the text.
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                // Exactly 300 characters switches to the limit style. A longer text falls to the
                // normal style, but the trimming edits below run this watcher again at 300, which
                // then applies the limit style.
                if (mEditText.getText().length() == 300) {
                    mAreaLayout.setBackground(getResources().getDrawable(R.drawable.appeal_edittext_style_limit));
                    mLimitText.setTextColor(getResources().getColor(R.color.appeal_edit_limit_text_code_color));
                } else {
                    mAreaLayout.setBackground(getResources().getDrawable(R.drawable.appeal_edit_text_bg));
                    mLimitText.setTextColor(getResources().getColor(R.color.ugc_appeal_edit_hint_text_color));
                }
                // Text over 300 characters removes all excess characters just before the cursor,
                // or from the end when the cursor is too near the start. It then resets the text
                // and puts the cursor at the end.
                if (mEditText.getText().length() > 300) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.video_appealing_max_length, 300));
                    // Example: with 310 characters and the cursor at 305, excess is 10, so
                    // characters 295 to 305 are removed. With the cursor at 5, which is below 10,
                    // the last 10 characters (300 to 310) are removed instead.
                    int excess = s.length() - 300;
                    int deleteEnd = selectionEnd >= excess ? selectionEnd : s.length();
                    s.delete(deleteEnd - excess, deleteEnd);
                    mEditText.setText(s);
                    mEditText.setSelection(mEditText.getText().length());
                }
                // Counts from s after any trimming, so the counter never shows more than 300.
                mLimitText.setText(String.format("%d/%d", s.toString().length(), 300));
            }
        });
        mConfirmButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // When offline the click is neither reported nor sent, and the dialog stays open.
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showErrorToast(ResourceUtils.getString(R.string.net_error));
                    return;
                }
                VideoAppealEditDialogReportBean reportBean = new VideoAppealEditDialogReportBean();
                reportBean.btnType = "1";
                // Confirm and close report the same event id and differ only in btnType, "1" here
                // and "2" for close.
                ReportFacade.onTraceImmediateEvent("035|001|01|156", reportBean);
                String reason = mEditText.getText().toString().trim();
                // The report has already been sent at this point, so a blank reason is still
                // counted as a confirm click.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showToast(R.string.video_appeal_reason_empty_hint);
                    return;
                }
                // The request is asynchronous. videoId is the value read from the arguments and is
                // null if that key was absent.
                EasyNet.startRequest(ApiPaths.videoRepeal, new VideoRepealInput(videoId, reason), new INetCallback<VideoRepealOutput>() {
                    @Override
                    public void onSuccess(NetResponse<VideoRepealOutput> response) {
                        // Success needs a response with data whose isSuccess is 1; a missing
                        // response, missing data or any other value shows the failure toast.
                        if (response == null || response.getData() == null || response.getData().isSuccess != 1) {
                            ToastUtils.showToast(R.string.message_video_audit_apply_failed);
                            return;
                        }
                        ToastUtils.showToast(R.string.message_video_audit_apply_success);
                        if (mUpdateListener != null) {
                            mUpdateListener.updateView();
                        }
                        // Subscribers learn the appeal was accepted for this video id.
                        EventBus.getDefault().post(new VideoAppealEvent(videoId, 5, 1));
                    }

                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.showToast(R.string.message_video_audit_apply_failed);
                    }
                });
                // Runs right after the request starts, so the dialog is gone before either
                // callback runs; the callbacks still toast and notify.
                closeDialog();
            }
        });
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports btnType "2" under the confirm event id before closing.
                VideoAppealEditDialogReportBean reportBean = new VideoAppealEditDialogReportBean();
                reportBean.btnType = "2";
                ReportFacade.onTraceImmediateEvent("035|001|01|156", reportBean);
                closeDialog();
            }
        });
    }
}
