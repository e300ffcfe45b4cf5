/*
 * Bottom-anchored dialog that lists diagnostic fields of one shared item as text lines and lets
 * the user copy them. The constructor inflates the layout and calls the overridden setContentView,
 * which wires the views and the copy button and then picks one of three fill methods by
 * shareData.mType. Each fill method appends one formatted line per field to contentBuilder and
 * puts the result into the text view. Copying places text on the clipboard, shows a toast and
 * closes the dialog, and the static sReportShowing flag is true from show until dismiss.
 */
package com.quadedor.vv.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;

import java.util.Date;
import java.util.Map;

public final class VideoFeedbackReportDialog extends Dialog {

    /**
     * Static, so one value is shared by every instance: true after show, false after dismiss.
     */
    public static boolean sReportShowing = false;
    private Context context;
    private ClipboardManager clipboardManager;
    /**
     * Created anew in setContentView; the fill methods only append to it, so the report is built
     * once per content view.
     */
    private StringBuilder contentBuilder;
    private TextView contentTextView;
    private ShareData shareData;

    public VideoFeedbackReportDialog(@NonNull Context context, ShareData shareData) {
        super(context, R.style.BottomDialogStyle);
        // Both context and shareData must be assigned before setContentView below, because the
        // override reads them to get the clipboard service and to build the report.
        this.context = context;
        this.shareData = shareData;
        View contentView = LayoutInflater.from(context).inflate(R.layout.vv_share_dialog_video_feed_back_report_layout, null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // Decor padding leaves side margins and a bottom gap around the dialog; full width,
            // wrapped height and bottom gravity keep it at the bottom of the screen.
            int padding = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.share_content_detail_dialog_margin_start);
            int bottom = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.ugc_content_detail_dialog_margin_bottom);
            window.getDecorView().setPadding(padding, 0, padding, bottom);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        contentTextView = findViewById(R.id.dialog_content_tv);
        // The scrolling movement method lets a report longer than the view scroll inside the
        // TextView.
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentBuilder = new StringBuilder();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        TextView contentTitle = findViewById(R.id.dialog_content_detail_title);
        FontManager.applyFontWeightEnum(contentTitle, FontManager.FontWeight.SEMI_BOLD_600);

        TextView copyTv = findViewById(R.id.quick_copy);
        LinearLayout tt_copy_layout = findViewById(R.id.toutiao_quick_copy_layout);
        // One listener serves the copy button; by default it copies the whole visible report text.
        BaseClickListener baseClickListener = new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                super.onSingleClick(view);

                int viewId = view.getId();
                String copyText = contentTextView.getText().toString();
                // For the request-id copy button, only "reqId:" followed by shareData.reqId is
                // copied instead of the full report.
                if (viewId == R.id.toutiao_quick_copy) {
                    copyText = "reqId:" + shareData.reqId;
                }
                VideoLog.info("UgcVideoFeedBackReportDialog", "onSingleClick copyText " + copyText);
                ClipData clipData = ClipData.newPlainText(null, copyText);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showResourceToast(R.string.lib_copy_success);
                // The dialog closes after every copy, so a copy is a single action.
                dismiss();

            }
        };

        // The request-id copy row is hidden and only the full-copy button is shown and given the
        // listener.
        tt_copy_layout.setVisibility(View.GONE);
        copyTv.setVisibility(View.VISIBLE);
        copyTv.setOnClickListener(baseClickListener);

        // type 7 is a wallpaper report, type 8 an image-text report
        if (shareData.mType == 7) {
            fillWallpaperReport();
        } else if (shareData.mType == 8) {
            fillImageTextReport();
        } else {
            // Any other type, including an unset zero, gets the video report.
            fillVideoReport();
        }
    }

    /**
     * Builds the video report: a fixed run of labelled rows from shareData, then two device
     * identifier rows, then any extras, and finally sizes the scroll area.
     */
    private void fillVideoReport() {

        TextView contentTextView = findViewById(R.id.dialog_content_tv);

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_content_id, shareData.id)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_type, shareData.mVideoDetailType)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_cover_score, shareData.coverQualityScore)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_computer_id, shareData.mAlgId)).append("\n");
        // The resolution row joins width and height with an "x", so 1080 and 1920 give
        // "1080x1920".
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_radio, shareData.playWidth + "x" + shareData.playHeight)).append("\n");
        String timeText = "";
        // A post time of zero leaves the time row blank; any other value is read as milliseconds
        // since the epoch by Date.
        if (shareData.mPostTime != 0) {
            timeText = DateUtils2.formatDate(new Date(shareData.mPostTime));
        }
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_publish_time, timeText)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_source, shareData.mVideoSource)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_user_id, shareData.mVideoUserId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_user_name, shareData.mUserNickName)).append("\n");
        // The play count is passed through CountFormatUtils before it is formatted, while the
        // average play time is inserted as its plain String.valueOf form.
        String strPlayCount = CountFormatUtils.formatCount(shareData.mPlayCount, true);
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_play_count, strPlayCount)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_play_duration, String.valueOf(shareData.mAvgPlayTime))).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_limitation, shareData.mDitingTimeliness)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_figure, shareData.mFigure)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_object, shareData.mContentObject)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_server_return_time, shareData.serverReturnTime)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_code_info, shareData.mCodeInfo)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_recheck_result, shareData.mSmallVideoRecheckResult)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_style, shareData.mStyleCategoryList)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_author_checks, shareData.mAuthorChecks)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_heatscore, shareData.mHeatscore)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_name, shareData.mTvName)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_actor, shareData.mActors)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_director, shareData.mDirectors)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_communication_id, shareData.ugcSessionId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_request_id, shareData.ugcReqId)).append("\n");

        // Each identifier falls back to an empty string when its getter returns null, so both rows
        // are always present.
        String imei = "";
        String imeiInfo = AppInfoUtils.getImei();
        if (imeiInfo != null) {
            imei = imeiInfo;
        }
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_imei_id, imei)).append("\n");
        String vaid = "";
        String vaidInfo = DeviceIdentifiers.getDeviceId();
        if (vaidInfo != null) {
            vaid = vaidInfo;
        }
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_vaid_id, vaid)).append("\n");

        if (shareData.extras != null) {
            // Extras follow the fixed rows as raw "key:value" lines, in the map's own iteration
            // order.
            for (Map.Entry<String, String> stringStringEntry : shareData.extras.entrySet()) {
                contentBuilder.append(stringStringEntry.getKey() + ":" + stringStringEntry.getValue()).append("\n");
            }
        }

        contentTextView.setText(contentBuilder);

        View cotentDetailScroll = findViewById(R.id.content_scroll_view);
        ViewGroup.LayoutParams layoutParams = cotentDetailScroll.getLayoutParams();
        // Scroll height is two thirds of the screen minus 178 dp; for a 2400 px screen at density
        // 3, 2*2400/3 = 1600 and 178 dp = 534 px, giving 1066 px. Multiplying before dividing
        // keeps the integer result exact for screen heights divisible by three.
        int contentTitleHeight = ResourceUtils.dpToPx(178.0F);
        int maxHeight = 2 * ResourceUtils.getScreenHeight() / 3 - contentTitleHeight;
        layoutParams.height = maxHeight;
        cotentDetailScroll.setLayoutParams(layoutParams);


    }

    /**
     * Builds the wallpaper report: id, type, algorithm id, source and time rows, session and
     * request ids, server return time, then extras, with the same scroll-area sizing as the video
     * report.
     */
    private void fillWallpaperReport() {

        TextView contentTextView = findViewById(R.id.dialog_content_tv);

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_wall_paper_id, shareData.id)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_wall_paper_type, shareData.mVideoDetailType)).append("\n");
        // This row and the check-time row below are written with empty values, so their labels
        // appear with nothing after them.
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_image_talk_type, "")).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_computer_id, shareData.mAlgId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_wall_paper_source, shareData.source)).append("\n");

        String timeText = "";
        // As in the video report, a zero post time leaves the time row blank.
        if (shareData.mPostTime != 0) {
            timeText = DateUtils2.formatDate(new Date(shareData.mPostTime));
        }

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_publish_time, timeText)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_wall_paper_check_time, "")).append("\n");

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_communication_id, shareData.ugcSessionId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_request_id, shareData.ugcReqId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_server_return_time, shareData.serverReturnTime)).append("\n");

        if (shareData.extras != null) {
            for (Map.Entry<String, String> stringStringEntry : shareData.extras.entrySet()) {
                contentBuilder.append(stringStringEntry.getKey() + ":" + stringStringEntry.getValue()).append("\n");
            }
        }

        contentTextView.setText(contentBuilder);

        View cotentDetailScroll = findViewById(R.id.content_scroll_view);
        ViewGroup.LayoutParams layoutParams = cotentDetailScroll.getLayoutParams();
        int contentTitleHeight = ResourceUtils.dpToPx(178.0F);
        int maxHeight = 2 * ResourceUtils.getScreenHeight() / 3 - contentTitleHeight;
        layoutParams.height = maxHeight;
        cotentDetailScroll.setLayoutParams(layoutParams);
    }

    /**
     * Builds the image-text report with rows like the wallpaper one plus the cover score; unlike
     * the other two, it leaves the scroll area at its layout height.
     */
    private void fillImageTextReport() {
        TextView contentTextView = findViewById(R.id.dialog_content_tv);

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_image_txt_id, shareData.id)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_image_txt_type, shareData.mVideoDetailType)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_video_cover_score, shareData.coverQualityScore)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_computer_id, shareData.mAlgId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_wall_paper_source, shareData.source)).append("\n");

        String timeText = "";
        if (shareData.mPostTime != 0) {
            timeText = DateUtils2.formatDate(new Date(shareData.mPostTime));
        }

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_publish_time, timeText)).append("\n");
        // The check-time row is written with an empty value.
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_image_txt_check_time, "")).append("\n");

        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_communication_id, shareData.ugcSessionId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_request_id, shareData.ugcReqId)).append("\n");
        contentBuilder.append(ResourceUtils.getFormattedString(R.string.vv_share_feed_back_report_server_return_time, shareData.serverReturnTime)).append("\n");

        // Extras are appended last as "key:value" lines, in map iteration order.
        if (shareData.extras != null) {
            for (Map.Entry<String, String> stringStringEntry : shareData.extras.entrySet()) {
                contentBuilder.append(stringStringEntry.getKey() + ":" + stringStringEntry.getValue()).append("\n");
            }
        }

        contentTextView.setText(contentBuilder);
    }

    @Override
    public void show() {
        super.show();
        // Set only after super.show returns, so the flag is not raised if the show call throws.
        sReportShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss; because the flag is static, any instance's dismiss resets
        // it.
        sReportShowing = false;
    }
}
