/*
 * Shows one text box that collects either a feedback description or a report reason, capped at 300
 * characters, and sends it when the commit button is tapped. The arguments written by newInstance
 * are read back in getIntentData and set the mode: fromFeedback selects the feedback path, and
 * otherwise accusationType selects a video or comment report. Every commit tap first goes through
 * BaseVideoManager.unlockEvent. Feedback then runs FeedbackUtil.uploadLog on a pool thread, comes
 * back through onUploaded, is submitted, and ends in onSubmitted or onRejected. A report is sent
 * directly and the activity finishes at once.
 */
package com.quadedor.vv.online.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.common.view.KxkEditText;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.event.NamedCountEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.FileUploadBean;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.report.AccusationReportHelper;
import com.quadedor.vv.online.accusation.util.AccusationSubmitter;
import com.quadedor.vv.online.event.TitledCountEvent;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.online.feedback.FeedbackInputExt;
import com.quadedor.vv.online.feedback.FeedbackResultCallback;
import com.quadedor.vv.online.feedback.FeedbackUtil;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback edit page
 */
public final class FeedbackEditFragment extends BaseFragment2 implements FeedbackResultCallback {

    /**
     * Full-screen overlay shown by submit on the feedback path and hidden again by onSubmitted or
     * onRejected.
     */
    private View loadingView;
    private VToolbar toolbar;
    private KxkEditText editText;
    private TextView commitButton;
    private TextView descriptionTitle;
    /**
     * Selects the feedback path in the title choice, the click handlers and submit; when false the
     * page acts as a report form.
     */
    private boolean fromFeedback;
    private boolean fromVideo;
    /**
     * Changes the title, picks the roast variant of FeedbackUtil.submitFeedback and makes
     * onSubmitted post a TitledCountEvent.
     */
    private boolean fromRoast;
    /**
     * Only used to build the TitledCountEvent in onSubmitted, together with feedbackPosition.
     */
    private String feedbackContentId;
    private int feedbackPosition;
    /**
     * When true it takes priority over fromFeedback when the toolbar title is chosen.
     */
    private boolean fromDislike;
    private AccusationFormData accusationData;
    /**
     * Report kind: 1 submits a video report from accusationData, 2 a comment report from
     * commentAccusationParams, and any other value submits nothing but still closes the page.
     */
    private int accusationType;
    /**
     * Request object filled in and sent by onUploaded, so the feedback path expects the
     * feedback_input argument to be present.
     */
    private FeedbackInput feedbackInput;
    private CommentAccusationInfo commentAccusationParams;
    private FeedbackReportBean reportData;
    /**
     * Uploaded files collected by onUploaded; entries build up over calls and nothing in this
     * class removes them.
     */
    private List<FileUploadBean> attachments = new ArrayList<>();

    /**
     * Keeps onResume from sending its trace more than once per fragment instance.
     */
    private boolean traceSent = false;

    /**
     * Overrides the base hook with an empty body, so this page does no extra system UI update
     * here.
     */
    @Override
    public final void updateSystemUis() {

    }

    @Override
    public final int getContentLayout() {
        return R.layout.vv_online_fragment_common_edit;
    }

    @Override
    public final void getIntentData() {
        // Reads the arguments; the keys must match the ones written by newInstance or the fields
        // keep their Java defaults.
        super.getIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When an argument is absent, from_feedback and from_video default to true, from_roast
            // and from_dislike to false; CommonEditActivity adds from_dislike from its Intent.
            fromFeedback = bundle.getBoolean("from_feedback", true);
            fromVideo = bundle.getBoolean("from_video", true);
            fromRoast = bundle.getBoolean("from_roast", false);
            feedbackContentId = bundle.getString("feedback_content_id");
            // Absent keys give 0 here and for accusation_type, and null for the string and
            // serializable values.
            feedbackPosition = bundle.getInt("feedback_position");
            accusationData = (AccusationFormData) bundle.getSerializable(
                    "accusation_data");
            accusationType = bundle.getInt("accusation_type");
            feedbackInput = (FeedbackInput) bundle.getSerializable("feedback_input");
            commentAccusationParams = (CommentAccusationInfo) bundle.getSerializable(
                    "accusation_comment_params");
            reportData = (FeedbackReportBean) bundle.getSerializable("report_data");
            fromDislike = bundle.getBoolean("from_dislike", false);
        }
    }

    @Override
    public final boolean isSupportStatusBarChange() {
        return true;
    }

    @Override
    public final void initContentView() {
        super.initContentView();
        loadingView = findViewById(R.id.loading_view);
        // Registering even an empty listener makes the overlay clickable, so taps made while it is
        // showing stop at it instead of reaching the form beneath.
        loadingView.setOnClickListener(v -> onLoadingViewClick(v));
        descriptionTitle = findViewById(R.id.description_title);
        toolbar = findViewById(R.id.title_view);
        toolbar.setNavigationIcon(3859);
        toolbar.setVToolBarHeightType(56);
        toolbar.setNavigationOnClickListener(this::goBack);
        editText = findViewById(R.id.edit_text);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                // Only the first touch-down is checked: if a privacy update dialog is due, the
                // touch is consumed and no focus or keyboard follows until the dialog flow calls
                // back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (BaseVideoManager.getInstance().needShowPrivacyUpdateDialog()) {
                        BaseVideoManager.getInstance().handleMagazinePrivacy(getContext(), this::enableFocus);
                        return true;
                    }
                }
                // Returning false leaves the touch to the normal EditText handling, which includes
                // the click listener below.
                return false;
            }

            private void enableFocus(boolean isInMainMagazinePage) {
                // Focus is made possible again only when the callback reports the main magazine
                // page; otherwise the field stays as it was.
                if (isInMainMagazinePage) {
                    editText.setFocusable(true);
                }
            }
        });
        editText.setOnClickListener(
                new BaseClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The id passed to the unlock call comes from reportData on the feedback
                        // path and from accusationData otherwise, and stays null when the needed
                        // object is absent.
                        String commentId = null;
                        if (fromFeedback) {
                            if (reportData != null) {
                                commentId = reportData.contentId;
                            }
                        } else if (accusationData != null) {
                            commentId = accusationData.commentId;
                        }
                        UnlockSceneDispatcher.getInstance();
                        Bundle unLockEventBundle =
                                UnlockSceneDispatcher.putUnlockSceneClassName(
                                        new Bundle(), getContext());
                        BaseVideoManager.getInstance()
                                .unlockEvent(
                                        1001,
                                        bundle -> onUnlocked(v, bundle),
                                        unLockEventBundle,
                                        commentId);
                    }

                    private void onUnlocked(View v, Bundle bundle1) {
                        // After unlocking, the field is made long-clickable and focusable in touch
                        // mode and the keyboard is shown after a delay, so typing only begins once
                        // the unlock succeeds.
                        if (v == null) {
                            return;
                        }
                        v.setLongClickable(true);
                        v.setFocusable(true);
                        v.setFocusableInTouchMode(true);
                        SoftInputUtils.showSoftInputDelayed(v);
                    }
                });
        editText.setEditTextCursorTint(ColorStateList.valueOf(HostColorUtils.getHostColor()),
                PorterDuff.Mode.SRC_IN);
        TextView lengthLimit = findViewById(R.id.edit_limit);
        commitButton = findViewById(R.id.commit_btn);
        FontManager.applyFontWeightEnum(commitButton, FontManager.FontWeight.BOLD_700);
        AccessibilityUtils.removeClickAction(commitButton,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // Sets the themed rounded background before the enabled state and corner radius below are
        // applied to it.
        refreshCommitButtonBackground();
        if (commitClickListener != null) {
            // The same listener instance is used for every tap; its minClickInterval is set to
            // 1000 before it is attached with a press-dim effect.
            commitClickListener.minClickInterval = 1000;
            ViewUtils2.setPressDimClickListener(commitButton, commitButton, commitClickListener);
        }
        String content = editText.getText().toString();
        // Matches the rule in afterTextChanged: the button is enabled and fully opaque only when
        // the box holds at least one character.
        boolean isEnabled = content.length() > 0;
        commitButton.setClickable(isEnabled);
        commitButton.setEnabled(isEnabled);
        setViewEnabledAlpha(isEnabled, commitButton);
        // Round the commit button's existing background
        float cornerRadius = (int) ResourceUtils.getDimension(R.dimen.vv_base_commit_btn_corner);
        float adaptedRadius = ThemeShapeUtils.adaptCornerRadius(cornerRadius);
        View buttonView = commitButton;
        float radius = Math.min(cornerRadius, adaptedRadius);
        // The radius is only applied when it is positive and the current background is a
        // GradientDrawable; any other background keeps its shape.
        if (buttonView != null && !(radius <= 0.0f) && buttonView.getBackground() != null
                && buttonView.getBackground() instanceof GradientDrawable) {
            GradientDrawable background = (GradientDrawable) buttonView.getBackground();
            background.setCornerRadius(radius);
            buttonView.setBackground(background);
        }
        // Shows the starting count against the 300-character limit, for example "0/300" for an
        // empty box.
        lengthLimit.setText(String.format("%d/%d", editText.getText().length(),
                300));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEnabled = s.toString().length() > 0;
                commitButton.setClickable(isEnabled);
                commitButton.setEnabled(isEnabled);
                setViewEnabledAlpha(isEnabled, commitButton);
                // Emptying the box always restores the general feedback hint, which replaces the
                // mode-specific hint set further down after the first edit.
                editText.setHint(isEnabled ? "" :
                        ResourceUtils.getString(R.string.vv_base_feedback_reason_hint));
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // When the text exceeds 300 characters, the overflow is removed just before the
                // cursor, or from the end when the cursor is too close to the start, so at most
                // 300 characters remain after this branch.
                if (editText.getText().length() > 300) {
                    ToastUtils.showToast(ResourceUtils.getFormattedString(
                            R.string.feedback_description_max_length, 300));
                    // Example: pasting until the text has 305 characters with the cursor at 120
                    // gives overflow 5 and deleteStart 115, so characters 115 to 119 are removed.
                    // With the cursor at 3 the range starts at 300 and the last 5 characters are
                    // removed.
                    int overflow = s.length() - 300;
                    int deleteStart = selectionEnd >= overflow ? selectionEnd - overflow : 300;
                    s.delete(deleteStart, deleteStart + overflow);
                    // Writing the trimmed text back runs this watcher again, but it then finds 300
                    // characters and skips this branch; the cursor is then moved to the end.
                    editText.setText(s);
                    editText.setSelection(editText.getText().length());
                }
                lengthLimit.setText(String.format("%d/%d", s.toString().length(),
                        300));
            }
        });
        // Title order: fromDislike wins; within feedback, fromRoast wins over fromVideo; anything
        // else is the report title. The dislike branch keeps the layout's hint.
        if (fromDislike) {
            toolbar.setTitle(ResourceUtils.getString(
                    R.string.kxk_double_column_feedback_title_other));
        } else if (fromFeedback) {
            int title = fromVideo ? R.string.vv_base_feedback_other_from_video :
                    R.string.vv_base_feedback;
            toolbar.setTitle(ResourceUtils.getString(
                    fromRoast ? R.string.kxk_double_column_feedback_roast : title));
            editText.setHint(R.string.kxk_string_roast_et_hint);
        } else {
            toolbar.setTitle(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc));
            editText.setHint(R.string.vv_base_accusation_reason_hint);
        }
        Configuration configuration = getResources().getConfiguration();
        // Stores the current uiMode in the base class field mUiMode.
        mUiMode = configuration.uiMode;
        if (descriptionTitle != null) {
            TextViewUtils.applyBoldStyle(descriptionTitle, 1.3f);
            SpannableStringBuilder titleBuilder =
                    new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_feedback_description_title));
            // Only the last character of the title string is painted red, whatever that character
            // is.
            titleBuilder.setSpan(new ForegroundColorSpan(Color.RED), titleBuilder.length() - 1,
                    titleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionTitle.setText(titleBuilder);
        }
    }


    /**
     * Created when the fragment is constructed, so it already exists when initContentView attaches
     * it.
     */
    private final BaseClickListener commitClickListener = new BaseClickListener() {
        @Override
        public void onSingleClick(View v) {
            UnlockSceneDispatcher.getInstance();
            Bundle unLockEventBundle =
                    UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), getActivity());
            String commentId = null;
            // The id passed to the unlock call here comes from the video currently held by
            // AlgDataManager, not from the report or feedback data.
            AlgVideoData detailItem = AlgDataManager.getInstance().currentVideo;
            if (detailItem != null) {
                commentId = detailItem.itemId;
            }
            BaseVideoManager.getInstance().unlockEvent(1001,
                    macUnlockEventBundle -> onCommitUnlocked(v, macUnlockEventBundle),
                    unLockEventBundle, commentId);
            if (accusationData != null) {
                // Posted right after unlockEvent is called and before any check on network or
                // text, so it fires for every tap that has report data.
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new NamedCountEvent(accusationData.commentId,
                                accusationData.reportType));
            }
        }

        private void onCommitUnlocked(View v, Bundle unLockEventBundle) {
            // Checks run in this order: network, then empty text; either failure shows a toast and
            // sends nothing.
            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
                return;
            }
            if (editText == null || TextUtils.isEmpty(editText.getText())) {
                ToastUtils.showResourceToast(R.string.input_description_empty_text);
                return;
            }
            if (fromFeedback) {
                submit();
                return;
            }
            Bundle unLockEventBundle1;
            String videoId = null;
            if (accusationData != null) {
                videoId = accusationData.videoId;
            }
            // On the report path, submission goes ahead without a second unlock when the free play
            // count is not enough or the reported video has already been played; only otherwise is
            // another unlock event raised before submitting.
            if (!com.quadedor.vv.baselibrary.unlock.UnlockManager.getInstance().isFreePlayCountEnough()) {
                submit();
                return;
            }
            boolean videoPlayed = com.quadedor.vv.baselibrary.unlock.UnlockManager.getInstance().isVideoPlayed(videoId);
            if (!videoPlayed) {
                UnlockSceneDispatcher.getInstance();
                unLockEventBundle1 = UnlockSceneDispatcher.putUnlockSceneClassName(
                        new Bundle(), getContext());
                String commentId1 = null;
                if (accusationData != null) {
                    commentId1 = accusationData.commentId;
                }
                BaseVideoManager.getInstance().unlockEvent(1001,
                        bundle1 -> submitAfterUnlock(v, bundle1),
                        unLockEventBundle1, commentId1);
            } else {
                submit();
            }
        }
    };

    /**
     * Callback target for the second unlock; the view and bundle are ignored and submission always
     * goes ahead.
     */
    private void submitAfterUnlock(View v, Bundle bundle) {
        submit();
    }

    private void goBack(View v) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Enabled views are fully opaque and disabled ones drawn at 0.3 alpha; a null view is ignored.
     */
    private static void setViewEnabledAlpha(boolean isEnabled, View view) {
        if (view == null) {
            return;
        }
        if (isEnabled) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.3f);
        }
    }

    private static void onLoadingViewClick(View view) {
    }

    /**
     * Applies system color to commit button background
     */
    private void refreshCommitButtonBackground() {
        if (commitButton == null) {
            return;
        }
        // Apply system color to the button
        Drawable drawable = ThemeShapeUtils.createRoundedDrawable(
                ResourceUtils.dpToPx(ThemeShapeUtils.adaptCornerRadius(22.0f)),
                ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false));

        commitButton.setBackground(drawable);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toolbar != null) {
            NightModeUtils.setViewNightMode(toolbar, NightModeUtils.getNightModeSetting());
        }
        refreshCommitButtonBackground();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregister EventBus
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    private void submit() {
        // Feedback is sent in the background: the keyboard is hidden and the loading overlay shown
        // first, and the page stays open until a result callback arrives.
        if (fromFeedback) {
            SoftInputUtils.hideSoftInput(editText);
            loadingView.setVisibility(View.VISIBLE);
            ExecutorUtils.getThreadPoolExecutor().execute(this::requestFeedbackData);
            return;
        }
        String description = editText.getText().toString();
        // Reports are sent here and the activity finishes right after, without waiting for any
        // result. For a video report on an anonymous comment of type 1, a DetailedEvent with its
        // comment details is also posted.
        if (accusationType == 1) {
            AccusationSubmitter.submitVideoAccusation(accusationData, description);
            AccusationReportHelper.reportAccusation(accusationData);
            if (null != accusationData && accusationData.isAnonymous &&
                    accusationData.commentType == 1) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DetailedEvent(accusationData.commentId,
                        accusationData.commentPage, accusationData.uploadTime, accusationData.isSubmitted));
            }
        } else if (accusationType == 2) {
            AccusationSubmitter.submitCommentAccusation(commentAccusationParams,
                    ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), description);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void requestFeedbackData() {
        // Passes this fragment as the callback, so the upload result comes back through
        // onUploaded.
        FeedbackUtil.uploadLog(this);
    }

    @Override
    public final void onUploaded(FileUploadBean fileUploadBean, FeedbackInputExt inputExt) {
        // A null upload result is allowed: the feedback is still sent, just without a new
        // attachment.
        if (null != fileUploadBean) {
            attachments.add(fileUploadBean);
        }
        feedbackInput.caseType = 0;
        feedbackInput.description = editText.getText().toString();
        if (null == inputExt) {
            inputExt = new FeedbackInputExt();
        }
        // The ext object carries the click URL, cover URL and resource id copied from
        // feedbackInput and is stored as JSON; a fresh one is created when none was passed.
        inputExt.clickUrl = feedbackInput.clickUrl;
        inputExt.coverUrl = feedbackInput.coverUrl;
        inputExt.resourceId = feedbackInput.resourceId;
        feedbackInput.ext = JsonUtils2.toJson(inputExt);
        // Copy the attachments list for this request
        List<FileUploadBean> cloneAttachments = new ArrayList<>();
        for (FileUploadBean item : attachments) {
            FileUploadBean clone = new FileUploadBean();
            clone.fileId = item.fileId;
            clone.fileUrl = item.fileUrl;
            clone.fileType = item.fileType;
            clone.fileName = item.fileName;
            cloneAttachments.add(clone);
        }
        // The report copy gets the same description text before reportProblem is called with it
        // and the caseType of 0 set above.
        if (reportData != null) {
            reportData.problemDescription = feedbackInput.description;
        }
        feedbackInput.attachmentRequestsString = JsonUtils2.toJson(cloneAttachments);
        FeedbackUtil.submitFeedback(fromRoast, feedbackInput, this);
        FeedbackUtil.reportProblem(reportData, feedbackInput.caseType);
    }

    @Override
    public final void onSubmitted() {
        // Only roast feedback announces the result, posting the content id and position received
        // as arguments.
        if (fromRoast) {
            TitledCountEvent event =
                    new TitledCountEvent(feedbackContentId, feedbackPosition);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * The overlay is hidden but the page and its text stay, so the user can tap commit again.
     */
    @Override
    public final void onRejected() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Every argument is written under the key getIntentData reads; from_dislike is not written, so
     * it takes the default there.
     */
    public static FeedbackEditFragment newInstance(boolean fromFeedback, boolean fromVideo,
                                                   boolean fromRoast,
                                                   String feedbackContentId, int feedbackPosition,
                                                   AccusationFormData accusationData,
                                                   int accusationType, FeedbackInput input,
                                                   CommentAccusationInfo accusationParams,
                                                   FeedbackReportBean reportData) {
        FeedbackEditFragment fragment = new FeedbackEditFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("from_feedback", fromFeedback);
        arguments.putBoolean("from_video", fromVideo);
        arguments.putBoolean("from_roast", fromRoast);
        arguments.putString("feedback_content_id", feedbackContentId);
        arguments.putInt("feedback_position", feedbackPosition);
        arguments.putSerializable("accusation_data", accusationData);
        arguments.putInt("accusation_type", accusationType);
        arguments.putSerializable("feedback_input", input);
        arguments.putSerializable("accusation_comment_params",
                accusationParams);
        arguments.putSerializable("report_data", reportData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is set even when reportData is null, so later resumes never send the trace for
        // this instance.
        if (traceSent) {
            return;
        }
        if (reportData != null) {
            ReportFacade.onTraceImmediateEvent("263|002|02|203",
                    reportData);
        }
        traceSent = true;
    }

}
