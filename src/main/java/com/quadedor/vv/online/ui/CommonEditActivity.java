/*
 * Hosts an editor that shows either an accusation editor or a feedback editor in detail_container.
 * readPageKeyFromIntent copies the Intent extras into fields, and initNetworkLayout hands those
 * fields to whichever fragment from_accusation selects, so the fields must be filled first. Each
 * editor is placed with replace under a fixed tag. While the input method is up, onResume pads the
 * bottom of the container, and finish plays a slide-out animation.
 */
package com.quadedor.vv.online.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.fragment.AccusationEditFragment;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.torviria.core.utils.VViewUtils;

/**
 * 公共编辑类Activity
 */
public class CommonEditActivity extends BaseActivity {
    /**
     * These entry-source flags stay false when there are no extras, but if an extras Bundle lacks
     * the keys, fromFeedback and fromVideo become true.
     */
    private boolean fromFeedback; // 是否从反馈入口跳转
    private boolean fromVideo; // 是否从视频入口跳转
    private boolean fromRoast; // 是否从吐槽入口跳转
    /**
     * Selects the editor in initNetworkLayout: true shows the accusation editor, and false, the
     * default, shows the feedback editor.
     */
    private boolean fromAccusation;
    private String feedbackContentId; // 反馈内容的contentId
    private int feedbackPosition; // 反馈内容的位置
    private AccusationFormData accusationData;
    private int accusationType = 1;
    private FeedbackReportBean reportData;
    private FeedbackInput feedbackInput;
    private CommentAccusationInfo accusationCommentParams; // 举报评论参数实体类

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        // Both branches pass the accusation data, type, feedback input and comment params; only
        // the feedback branch also gets the source flags, content id, position and report data.
        if (fromAccusation) {
            FragmentManager fm = getSupportFragmentManager();
            // 检查Fragment是否已存在，如果存在则移除
            Fragment existingFragment = fm.findFragmentByTag("content_accusation_fragment_tag");
            if (existingFragment instanceof AccusationEditFragment) {
                VideoLog.info("CommonEditActivity", "\u4e3e\u62a5\u7f16\u8f91Fragment\u5df2\u5b58\u5728\uff0c\u6267\u884c\u79fb\u9664\u64cd\u4f5c");
                try {
                    // A failure while popping is logged and swallowed, so a new editor is still
                    // committed below.
                    fm.popBackStack();
                } catch (Exception e) {
                    VideoLog.errorWithThrowable("CommonEditActivity", "\u79fb\u9664\u4e3e\u62a5\u7f16\u8f91Fragment\u65f6\u51fa\u9519", e);
                }
            }
            // 创建新的举报编辑Fragment
            AccusationEditFragment accusationEditFragment = AccusationEditFragment.newInstance(accusationData, accusationType, feedbackInput, accusationCommentParams);
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost that the change may be lost if the Activity is restored.
            fm.beginTransaction().replace(R.id.detail_container, accusationEditFragment, "content_accusation_fragment_tag").commitAllowingStateLoss();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // 检查Fragment是否已存在，如果存在则移除
            Fragment existingFragment = fm.findFragmentByTag("question_feedback_fragment_tag");
            if (existingFragment instanceof FeedbackEditFragment) {
                VideoLog.info("CommonEditActivity", "\u95ee\u9898\u53cd\u9988Fragment\u5df2\u5b58\u5728\uff0c\u6267\u884c\u79fb\u9664\u64cd\u4f5c");
                try {
                    fm.popBackStack();
                } catch (Exception e) {
                    VideoLog.errorWithThrowable("CommonEditActivity", "\u79fb\u9664\u95ee\u9898\u53cd\u9988Fragment\u65f6\u51fa\u9519", e);
                }
            }
            // 创建新的Fragment
            FeedbackEditFragment mQuestionFeedbackEditFragment = FeedbackEditFragment.newInstance(fromFeedback, fromVideo, fromRoast, feedbackContentId, feedbackPosition, accusationData, accusationType, feedbackInput, accusationCommentParams, reportData);
            // A dislike's editor takes its own title: the Intent's from_dislike is handed on.
            mQuestionFeedbackEditFragment.getArguments().putBoolean("from_dislike", getIntent().getBooleanExtra("from_dislike", false));
            fm.beginTransaction().replace(R.id.detail_container, mQuestionFeedbackEditFragment, "question_feedback_fragment_tag").commitAllowingStateLoss();
        }
    }

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        // The status-bar style is applied before the extras are read, and it runs even when the
        // Intent carries no extras.
        applyStatusBarStyle();
        Intent intent = getIntent();
        // With no Intent or no extras, every field keeps its initial value, so fromAccusation is
        // false and the feedback editor opens with accusationType 1.
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            fromFeedback = bundle.getBoolean("from_feedback", true);
            fromVideo = bundle.getBoolean("from_video", true);
            fromRoast = bundle.getBoolean("from_roast", false);
            feedbackContentId = bundle.getString("feedback_content_id");
            // A missing position reads as 0, and missing strings or serializables read as null;
            // the fragments receive these values as they are.
            feedbackPosition = bundle.getInt("feedback_position");
            accusationType = bundle.getInt("accusation_type", 1);
            reportData = (FeedbackReportBean) bundle.getSerializable("report_data");
            accusationData = (AccusationFormData) bundle.getSerializable("accusation_data");
            feedbackInput = (FeedbackInput) bundle.getSerializable("feedback_input");
            accusationCommentParams = (CommentAccusationInfo) bundle.getSerializable("accusation_comment_params");
            fromAccusation = bundle.getBoolean("from_accusation", false);
        }
    }

    /**
     * Does nothing here; this class styles the status bar through applyStatusBarStyle in
     * readPageKeyFromIntent.
     */
    @Override
    public final void refreshStatusBar() {

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish so that the exit uses these slide animations.
        overridePendingTransition(R.anim.anim_left_in_without_alpha, R.anim.anim_right_out_without_alpha);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_common_edit_layout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the light navigation-bar mode again after a configuration change, matching the call
        // in onResume.
        NavigationBarUtils2.setNavigationBarLightMode(getWindow());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 输入法弹出时为内容区域留出底部空间
        NavigationBarUtils.adaptNavigationBar(this, findViewById(android.R.id.content), (navigationBarHeight, inputMethodVisible, currentFocus) -> {
            // Only the visible case changes the padding; when the input method is hidden, the
            // current padding is left as it is.
            if (inputMethodVisible) {
                View detailFrameLayout = findViewById(R.id.detail_container);
                VViewUtils.setPaddingBottom(detailFrameLayout, navigationBarHeight);
            }
        });
        NavigationBarUtils2.setNavigationBarLightMode(getWindow());
    }
}
