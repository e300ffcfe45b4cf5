/*
 * Runs a form screen where the user types a description of up to 300 characters and may attach
 * picked images or a video, then sends it either as feedback or as a report against a video or a
 * comment. newInstance packs the arguments, getIntentData reads them back, and initContentView
 * wires the views; fromFeedback then picks the title, the hint and the submit path. Picked media
 * come back through onActivityResult as comma-separated strings, which become FileUploadBean
 * entries in uploadedFiles and thumbnails in mediaCoversLayout; imageCount and videoCount bound
 * the next pick. The feedback path collects attachments on a background thread, and the
 * FeedbackResultListener callbacks submitFeedback and onFeedbackFinish build the request and close
 * the screen. The report path calls AccusationUtil directly and finishes at once.
 */
package com.quadedor.vv.online.ui;

import com.quadedor.vv.online.interest.widget.LoginCallback;
import login.LoginManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.model.FileUploadBean;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.KeyboardUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ColorUtils;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationFollowUp;
import com.quadedor.vv.online.accusation.AccusationUtil;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.online.feedback.FeedbackInputExt;
import com.quadedor.vv.online.feedback.FeedbackResultListener;
import com.quadedor.vv.online.feedback.FeedbackUtil;
import com.quadedor.vv.online.util.UgcSupportFragment;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.torviria.widget.toolbar.VToolbar;

import com.vivo.analytics.event.params.ParamsBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import event.VideoDeleteEvent;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import org.greenrobot.eventbus.EventBus;
import log.Logger;
import action.ActionDispatcher;
import theme.ThemeManager;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import selector.ImageSelector;
import image.ImageLoader;

/**
 * Fragment behind the shared description form; the request objects it fills come in through its
 * arguments, so it must be created through newInstance.
 */
public class CommonEditFragment extends UgcSupportFragment implements FeedbackResultListener {

    /**
     * Selects the feedback path when true and the report path when false; it defaults to true when
     * the argument is missing.
     */
    private boolean fromFeedback;
    private AccusationData accusationData;
    /**
     * A value of 1 reports a video and 2 reports a comment; any other value sends no report, but
     * submit still finishes the activity.
     */
    private int accusationType;
    /**
     * Filled in and sent by submitFeedback, which dereferences it without a check, so the feedback
     * path needs it to be non-null.
     */
    private FeedbackInput feedbackInput;
    private boolean fromVideo;
    private AccusationCommentParams commentParams;
    private FeedbackReportBean feedbackReport;

    private VToolbar toolbar;
    private EditText editText;
    private View loadingView;
    private LinearLayout uploadEvidenceLayout;
    private TextView uploadTipsView;
    private TextView uploadPhotoView;
    private LinearLayout mediaCoversLayout;
    private ImageView mediaSelectView;
    private RelativeLayout inputContainer;
    private TextView descriptionTitleView;

    private RequestHost imageLoadHolder;

    /**
     * Counts every attached item, videos included, so it is the total checked against the limit of
     * 4.
     */
    private int imageCount;
    /**
     * Counts only the attached items whose fileType is 2; the picker is allowed 1 minus this many
     * more.
     */
    private int videoCount;
    /**
     * Raw list that holds FileUploadBean entries: items from the picker, plus any extra file that
     * submitFeedback receives.
     */
    private List uploadedFiles = new ArrayList();

    /**
     * Checks run in a fixed order: connectivity first, then a non-empty description, and only then
     * login and submit, so an offline user sees the network toast before any login prompt.
     */
    private BaseClickListener submitClickListener = new BaseClickListener() {
        @Override
        public void onSingleClick(final View v) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
                return;
            }

            if (editText == null || TextUtils.isEmpty(editText.getText())) {
                ToastUtils.showToastRes(R.string.input_description_empty_text);
                return;
            }

            if (fromFeedback) {
                submit(v);
            } else {
                // Authorization is checked against nextVideoId, while the login request below
                // carries videoId; both are null when accusationData is absent.
                String videoId = null;
                if (accusationData != null) {
                    videoId = accusationData.nextVideoId;
                }

                if (LoginManager.getInstance().isLoginRequired() && !LoginManager.getInstance().isAuthorized(videoId)) {
                    if (accusationData != null) {
                        videoId = accusationData.videoId;
                    }
                    // After a successful login the same view is submitted again; failure and
                    // cancel leave the form as it is, with its text kept.
                    ActionDispatcher.getInstance().requestLogin(
                            1000,
                            new LoginCallback() {
                                @Override
                                public void onFail() {
                                }

                                @Override
                                public void onSuccess(Bundle bundle) {
                                    submit(v);
                                }

                                @Override
                                public void onCancel() {
                                }
                            },
                            ParamsBuilder.getInstance().build(new Bundle(), getContext()),
                            videoId);
                } else {
                    submit(v);
                }
            }
        }
    };

    /**
     * Colours the first four characters of the title string with the theme colour and the last
     * character red, so the string must be at least four characters long. It is re-run from
     * onConfigurationChanged so the colour follows a night-mode switch.
     */
    private void applyDescriptionTitle() {
        if (descriptionTitleView == null) {
            return;
        }

        // Holds a colour resource id chosen by night mode, not a UI mode value.
        int uiMode = ViewUtils2.isNightMode() ? R.color.vv_base_common_edit_description_title_color_white : R.color.vv_base_common_edit_description_title_color;
        TextSizeUtils.limitFontScale(descriptionTitleView, 1.3f);
        SpannableStringBuilder builder = new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_feedback_description_title));
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(uiMode)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTitleView.setText(builder);
    }

    // Entries come as "name, url, id, type, path"
    private FileUploadBean parseUploadBean(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        FileUploadBean uploadBean = new FileUploadBean();
        String[] temp = src.split(", ");
        if (temp.length == 5) {
            uploadBean.fileName = temp[0];
            uploadBean.fileUrl = temp[1];
            uploadBean.fileId = temp[2];
            uploadBean.fileType = Integer.valueOf(temp[3]);
            uploadBean.filePath = temp[4];
        } else {
            return null;
        }
        return uploadBean;
    }

    /**
     * Each argument is stored under the same key that getIntentData reads, so a key changed here
     * has to be changed there too.
     */
    public static CommonEditFragment newInstance(boolean fromFeedback, boolean fromVideo, AccusationData accusationData,
            int accusationType, FeedbackInput attachedFileItem, final AccusationCommentParams commentParams,
            final FeedbackReportBean feedbackReport) {
        CommonEditFragment fragment = new CommonEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_feedback", fromFeedback);
        bundle.putBoolean("from_video", fromVideo);
        bundle.putSerializable("accusation_data", accusationData);
        bundle.putInt("accusation_type", accusationType);
        bundle.putSerializable("feedback_input", attachedFileItem);
        bundle.putSerializable("accusation_comment_params", commentParams);
        bundle.putSerializable("report_data", feedbackReport);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.vv_online_fragment_common_edit;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromFeedback = bundle.getBoolean("from_feedback", true);
            fromVideo = bundle.getBoolean("from_video", true);
            accusationData = (AccusationData) bundle.getSerializable("accusation_data");
            accusationType = bundle.getInt("accusation_type");
            feedbackInput = (FeedbackInput) bundle.getSerializable("feedback_input");
            commentParams = (AccusationCommentParams) bundle.getSerializable("accusation_comment_params");
            feedbackReport = (FeedbackReportBean) bundle.getSerializable("report_data");
        }
    }

    @Override
    public void updateSystemUis() {
    }

    /**
     * Called when the feedback commit ends; it hides the loading overlay and closes the hosting
     * activity.
     */
    @Override
    public void onFeedbackFinish() {
        loadingView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        imageLoadHolder = new RequestHost(this);

        loadingView = findViewById(R.id.loading_view);
        // The click handler does nothing, but the listener makes the overlay consume taps, so
        // views beneath it cannot be used while a submit is running.
        loadingView.setOnClickListener(CommonEditFragment::onLoadingClick);

        uploadTipsView = (TextView) findViewById(R.id.upload_tips);
        uploadEvidenceLayout = (LinearLayout) findViewById(R.id.upload_evidence);
        descriptionTitleView = (TextView) findViewById(R.id.description_title);

        uploadPhotoView = (TextView) findViewById(R.id.upload_photo);
        TextSizeUtils.limitFontScale(uploadPhotoView, 1.3f);

        toolbar = (VToolbar) findViewById(R.id.title_view);
        toolbar.showInCenter(true);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        editText = (EditText) findViewById(R.id.edit_text);
        // Focus and the keyboard are granted at once when no login is needed; otherwise a login is
        // requested for the current content id, and focus is given only after it succeeds.
        editText.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(final View v) {
                if (!LoginManager.needLogin()) {
                    prepareInputFocus(v);
                    return;
                }

                // The content id comes from the report bean on the feedback path and from the
                // accused video otherwise, and stays null when that source is absent.
                String contentId = null;
                if (fromFeedback) {
                    if (feedbackReport != null) {
                        contentId = feedbackReport.contentId;
                    }
                } else if (accusationData != null) {
                    contentId = accusationData.videoId;
                }

                ActionDispatcher.getInstance().requestLogin(1000, new LoginCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        prepareInputFocus(v);
                    }
                }, ParamsBuilder.getInstance().build(new Bundle(), getContext()), contentId);
            }
        });
        applyCursorDrawable();

        TextView editLimit = (TextView) findViewById(R.id.edit_limit);
        TextView commitBtn = (TextView) findViewById(R.id.commit_btn);
        ColorUtils.setTextBold(commitBtn, false);
        if (submitClickListener != null) {
            submitClickListener.setInterval(1000);
            ViewUtils.bindClick(commitBtn, commitBtn, submitClickListener);
        }
        // The commit button is clickable only while there is text; afterTextChanged keeps this up
        // to date.
        commitBtn.setClickable(editText.getText().toString().length() > 0);
        // The corner radius used is the smaller of the dimension resource and the value adjusted
        // by ColorUtils.
        float radius = (int) ResourceUtils.getDimension(R.dimen.vv_base_commit_btn_corner);
        float minRadius = ColorUtils.adjustCornerRadius(radius);
        ColorUtils.setCornerRadius(commitBtn, Math.min(radius, minRadius));

        // Shows the counter as length/limit, "0/300" for an empty field.
        editLimit.setText(String.format("%d/%d", editText.getText().length(), 300));
        inputContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
        ColorUtils.setRoundCorner(inputContainer, 4.0f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // True when there is text, which is the condition for enabling the commit button.
                boolean isEmpty = s.toString().length() > 0;
                commitBtn.setClickable(isEmpty);
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // Over the limit, one character before the cursor up to the selection end is
                // removed. For example, typing a 301st character at the end gives selection
                // 301..301, so delete(300, 301) removes it. setText runs this watcher again, but
                // with a length of 300 it only refreshes the counter.
                if (editText.getText().length() > 300) {
                    ToastUtils.showToast(ResourceUtils.getFormattedString(R.string.feedback_description_max_length, 300));
                    s.delete(selectionStart - 1, selectionEnd);
                    editText.setText(s);
                    editText.setSelection(editText.getText().length());
                }
                editLimit.setText(String.format("%d/%d", s.toString().length(), 300));
            }
        });

        mediaCoversLayout = (LinearLayout) findViewById(R.id.media_covers);
        mediaSelectView = (ImageView) findViewById(R.id.media_select);
        // Opens the picker with the slots that remain, as computed in openMediaPicker.
        mediaSelectView.setOnClickListener(v -> openMediaPicker(v));

        // Title and hint need fromFeedback, so this runs after getIntentData has filled the
        // fields.
        refreshTitleAndHint();
        lastUiMode = getResources().getConfiguration().uiMode;
        applyDescriptionTitle();
    }

    @Override
    protected boolean needHandleConfigChange() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, and request codes other than the case below, are ignored.
        if (resultCode != 810) {
            return;
        }

        switch (requestCode) {
        case 2: {
            if (data == null) {
                break;
            }
            // Each string is one picked file in the five-part format that parseUploadBean reads.
            ArrayList<String> strList = data.getStringArrayListExtra("file_upload_bean");
            if (ListUtils.isEmpty(strList)) {
                break;
            }

            // Entries that fail to parse are skipped, so a malformed item drops only itself and
            // not the whole batch.
            ArrayList<FileUploadBean> data2 = new ArrayList<>();
            for (String item : strList) {
                FileUploadBean fileUploadBean = parseUploadBean(item);
                if (fileUploadBean == null) {
                    continue;
                }
                data2.add(fileUploadBean);
            }

            if (ListUtils.isEmpty(data2)) {
                break;
            }

            // Each bean becomes a thumbnail view tagged with that bean, so the delete handler can
            // find which entry to remove.
            for (FileUploadBean fileUploadBean : data2) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vv_online_item_upload_image, null);
                ImageView contentView = itemView.findViewById(R.id.desc_img_item);
                ImageView deleteView = itemView.findViewById(R.id.image_delete);
                ViewUtils2.adaptNightMode(deleteView);
                itemView.setTag(fileUploadBean);
                // Undoes exactly what the add steps below did: removes the view and the bean,
                // decrements imageCount, and decrements videoCount for fileType 2, so the two
                // counts stay in step with the list.
                deleteView.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mediaCoversLayout.removeView(itemView);
                        uploadedFiles.remove(itemView.getTag());
                        imageCount--;
                        if (((FileUploadBean) itemView.getTag()).fileType == 2) {
                            videoCount--;
                        }
                        updateMediaSelectVisibility();
                    }
                });

                // The thumbnail loads from the local filePath, not from the uploaded fileUrl.
                ImageLoader.getInstance().loadImage(getContext(), imageLoadHolder, fileUploadBean.filePath, contentView);
                // Clips each thumbnail to a rectangle with 5dp rounded corners; setClipToOutline
                // makes the outline take effect.
                itemView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dp2px(5.0f));
                    }
                });
                itemView.setClipToOutline(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginEnd(ResourceUtils.dp2px(4.0f));
                itemView.setLayoutParams(layoutParams);
                mediaCoversLayout.addView(itemView, mediaCoversLayout.getChildCount());

                // imageCount goes up for videos too, so three images plus one video reach 4 and
                // hide the picker button.
                imageCount++;
                if (fileUploadBean.fileType == 2) {
                    videoCount++;
                }
                uploadedFiles.add(fileUploadBean);
            }

            updateMediaSelectVisibility();
            break;
        }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toolbar != null) {
            toolbar.onConfigurationChanged(newConfig);
        }
        applyDescriptionTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus only when registered, so the call is never made for a fragment
        // that did not subscribe.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void submitFeedback(FileUploadBean fileItemBean, FeedbackInputExt feedbackInputExt) {
        if (fileItemBean != null) {
            // An extra file handed in here is appended to the same list as the picked media, so it
            // is sent along with them.
            uploadedFiles.add(fileItemBean);
        }
        feedbackInput.caseType = 0;
        feedbackInput.description = editText.getText().toString();
        if (feedbackInputExt != null) {
            feedbackInput.ext = JsonUtils.encode(feedbackInputExt);
        }

        List<FileUploadBean> fileRequestBeans = new ArrayList<>();
        for (FileUploadBean fileUploadBean : (List<FileUploadBean>) uploadedFiles) {
            FileUploadBean bean = new FileUploadBean();
            bean.fileId = fileUploadBean.fileId;
            bean.fileUrl = fileUploadBean.fileUrl;
            bean.fileType = fileUploadBean.fileType;
            bean.fileName = fileUploadBean.fileName;
            fileRequestBeans.add(bean);
        }
        feedbackInput.attachmentRequestsString = JsonUtils.encode(fileRequestBeans);
        FeedbackUtil.commitFeedback(feedbackInput, this);
        FeedbackUtil.reportSubmit(feedbackReport, feedbackInput.caseType);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (savedInstanceState != null) {
            fromFeedback = savedInstanceState.getBoolean("from_feedback", true);
            fromVideo = savedInstanceState.getBoolean("from_video", true);
            accusationData =
                    (AccusationData) savedInstanceState.getSerializable("accusation_data");
            accusationType = savedInstanceState.getInt("accusation_type");
            feedbackInput = (FeedbackInput) savedInstanceState.getSerializable("feedback_input");
            commentParams = (AccusationCommentParams) savedInstanceState
                    .getSerializable("accusation_comment_params");
            refreshTitleAndHint();
        }
    }

    /**
     * Turns on focus and long-click before asking for the soft keyboard, since the keyboard is
     * shown for the view that gets focus.
     */
    private void prepareInputFocus(View v) {
        if (v == null) {
            return;
        }

        v.setLongClickable(true);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        KeyboardUtils.showSoftInput(v);
    }

    /**
     * Hides every upload hint view, then sets the title and hint from fromFeedback; on the
     * feedback path the title also depends on fromVideo.
     */
    private void refreshTitleAndHint() {
        uploadTipsView.setVisibility(View.GONE);
        uploadPhotoView.setVisibility(View.GONE);
        uploadEvidenceLayout.setVisibility(View.GONE);
        if (fromFeedback) {
            toolbar.setTitle(ResourceUtils.getString(fromVideo ? R.string.vv_base_feedback_other_from_video : R.string.vv_base_feedback));
            editText.setHint(R.string.vv_base_feedback_reason_hint);
        } else {
            toolbar.setTitle(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc));
            editText.setHint(R.string.vv_base_accusation_reason_hint);
        }
    }

    /**
     * Feedback path: hide the keyboard, show the blocking overlay, and move attachment collection
     * off the main thread; onFeedbackFinish later closes the screen. Report path: send the report
     * and finish at once without waiting for a result.
     */
    private void submit(View v) {
        if (fromFeedback) {
            KeyboardUtils.hideSoftInput(editText);
            loadingView.setVisibility(View.VISIBLE);
            BackgroundExecutor.getInstance().execute(() -> openFeedback());
        } else {
            String reason = editText.getText().toString();
            if (accusationType == 1) {
                AccusationUtil.reportVideo(accusationData, reason);
                AccusationFollowUp.handle(accusationData);
                // A VideoDeleteEvent is posted only when the data asks for dispatch and its own
                // accusationType is 1, so subscribers can remove the reported video.
                if (accusationData != null && accusationData.needDispatch && accusationData.accusationType == 1) {
                    EventBus eventHub = EventBus.getDefault();
                    AccusationData data = accusationData;
                    eventHub.post(new VideoDeleteEvent(
                            data.videoId, data.type, data.dbId, data.needFeedDelete
                    ));
                }
            } else if (accusationType == 2) {
                AccusationUtil.reportComment(commentParams, ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), reason);
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void openFeedback() {
        FeedbackUtil.collectAttachment(this);
    }

    private static void onLoadingClick(View view) {
    }

    private void openMediaPicker(View v) {
        // Requests only the remaining quota; for example, with two images and no video attached it
        // asks for 2 items and 1 video.
        ImageSelector.getInstance()
                .select(this, 4 - imageCount, 1 - videoCount, 2);
    }

    private void updateMediaSelectVisibility() {
        // The add button hides at exactly 4 total items and shows again once a deletion brings the
        // count below 4.
        if (imageCount == 4) {
            mediaSelectView.setVisibility(View.GONE);
        } else {
            mediaSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-zero cursor resource from ThemeManager overrides the default shape drawable.
     */
    private void applyCursorDrawable() {
        if (editText == null) {
            return;
        }

        int drawableId = com.quadedor.vv.online.R.drawable.vv_base_lib_edit_cursor_shape;
        int resId = ThemeManager.getInstance().getCursorDrawableRes();
        if (resId != 0) {
            drawableId = resId;
        }

        // The cursor drawable is set through reflection
        try {
            // Writes a private field of the framework TextView; if the field is absent or
            // inaccessible the exception is logged and the cursor keeps its default look.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, drawableId);
        } catch (NoSuchFieldException e1) {
            Logger.logException(e1);
        } catch (IllegalAccessException e1) {
            Logger.logException(e1);
        } catch (Exception e1) {
            Logger.logException(e1);
        }
    }
}
