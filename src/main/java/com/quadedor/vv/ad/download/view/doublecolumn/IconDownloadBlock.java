/*
 * Drives a download button made of a small icon, a percentage area and a status label, choosing
 * which views show and what they say from a numeric download status. bindView inflates the layout
 * and caches the views, and most later calls write to those cached views, so bindView has to run
 * first. updateState records the status and redraws through updateStatusText, which also serves
 * setProgressText through its progress branch. setCanNotDownLoad(true) shows a detail icon and
 * clears the enabled flag, after which updateStatusText does nothing. The constructor copies text
 * size, text colour and a colour switch out of IconBlockBuilder.
 */
package com.quadedor.vv.ad.download.view.doublecolumn;


import com.quadedor.vv.export.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.download.view.DownloadViewController;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import java.util.List;

public final class IconDownloadBlock implements DownloadViewController {
    private TextView statusText;
    /**
     * Last accepted download status, 0 to 9; the switch in updateStatusText picks the views from
     * it.
     */
    protected int status;
    /**
     * Percentage from setProgressText, capped at 100 and shown truncated to a whole number.
     */
    private float progress;
    protected int textColor;
    private ImageView iconView;
    private LinearLayout progressLayout;
    public List colors;
    /**
     * Label from setFlowButtonText; when non-empty it replaces the default text of status 0 and of
     * the detail state.
     */
    private String buttonLabel;
    private TextView progressText;
    protected int textSize;
    /**
     * Cleared by setCanNotDownLoad(true); while false, updateStatusText returns before touching
     * any view.
     */
    private boolean enabled;
    public boolean colorEnabled;

    /**
     * Sets which of the icon and the progress area show, and fills both texts from status,
     * progress and buttonLabel; the text argument only reaches the log.
     */
    private void updateStatusText(String text, String content, boolean isUpdate) {
        // A blank content argument also stops the redraw, so updateState with no package name
        // leaves the views as they are.
        if (!enabled || StringUtils2.isEmpty(content)) { // not enabled or empty content -> skip
            return;
        }
        VideoLog.info("SmallAdsDownLoadApkBlockV42", "setText:,text>>>>> " + text + " pkgName>>>>>> " + content + " isUpdateProgress>>>>>> " + isUpdate);

        // The progress path ignores status and always shows the progress area; for example
        // progress 42.7 shows "42%" because the cast truncates.
        if (isUpdate) {
            ViewUtils2.setViewVisibility(progressLayout, View.VISIBLE);
            ViewUtils2.setViewVisibility(iconView, View.GONE);
            progressText.setText(((int) progress) + "%");
            statusText.setText(R.string.kxk_sdk_ad_download_pause_download);
            return;
        }

        // Status 0 shows the small icon, 1 the progress area, 2 and 3/4/8 only the label, 5 and 6
        // a failure text beside a retry label, and 7 and 9 a pause text.
        switch (status) {
            case 0:
                ViewUtils2.setViewVisibility(progressLayout, View.GONE);
                ViewUtils2.setViewVisibility(iconView, View.VISIBLE);
                iconView.setBackgroundResource(R.drawable.kxk_sdk_ad_download_small);
                // An empty buttonLabel falls back to the install-now string.
                statusText.setText(StringUtils2.isEmpty(buttonLabel) ? ResourceUtils.getString(R.string.kxk_sdk_ad_download_install_now) : buttonLabel);
                break;
            case 1:
                ViewUtils2.setViewVisibility(progressLayout, View.VISIBLE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                progressText.setText(((int) progress) + "%");
                statusText.setText(R.string.kxk_sdk_ad_download_pause_download);
                break;
            case 2:
                ViewUtils2.setViewVisibility(progressLayout, View.GONE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                statusText.setText(R.string.kxk_sdk_ad_download_installing);
                break;
            case 3:
            case 4:
            case 8:
                ViewUtils2.setViewVisibility(progressLayout, View.GONE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                statusText.setText(R.string.kxk_sdk_ad_download_open_now);
                break;
            case 5:
                ViewUtils2.setViewVisibility(progressLayout, View.VISIBLE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                progressText.setText(R.string.kxk_sdk_ad_download_fail);
                statusText.setText(R.string.kxk_sdk_ad_download_reinstall);
                break;
            case 6:
                ViewUtils2.setViewVisibility(progressLayout, View.VISIBLE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                progressText.setText(R.string.kxk_sdk_ad_download_fail);
                statusText.setText(R.string.kxk_sdk_ad_download_redownload);
                break;
            case 7:
                ViewUtils2.setViewVisibility(progressLayout, View.VISIBLE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                progressText.setText(R.string.kxk_sdk_ad_download_pause);
                statusText.setText(R.string.kxk_sdk_ad_download_waiting);
                break;
            case 9:
                ViewUtils2.setViewVisibility(progressLayout, View.VISIBLE);
                ViewUtils2.setViewVisibility(iconView, View.GONE);
                progressText.setText(R.string.kxk_sdk_ad_download_pause);
                statusText.setText(R.string.kxk_sdk_ad_download_continue);
                break;
        }
    }

    /**
     * Only values 0 to 9 replace the stored status; any other value keeps the previous one, so
     * updateState(12, "x", pkg) after status 1 still redraws the downloading view. A null text
     * skips the redraw but the status is still recorded.
     */
    @Override
    public final void updateState(int status, String text, String content, String image) {
        VideoLog.info("SmallAdsDownLoadApkBlockV42", "downloadStatus====" + status + "==btn_info==" + text + "==pkgName==" + content);

        if (status == 0) {
            this.status = 0;
        } else if (1 == status) {
            this.status = 1;
        } else if (4 == status) {
            this.status = 4;
        } else if (5 == status) {
            this.status = 5;
        } else if (9 == status) {
            this.status = 9;
        } else if (2 == status) {
            this.status = 2;
        } else if (8 == status) {
            this.status = 8;
        } else if (6 == status) {
            this.status = 6;
        } else if (3 == status) {
            this.status = 3;
        } else if (7 == status) {
            this.status = 7;
        }

        if (text != null) {
            updateStatusText(text, content, false);
        }
    }

    /**
     * Does nothing for this block; the colour argument has no effect here.
     */
    @Override
    public final void setDownloadText(String text) {
    }

    @Override
    public final void bindView(Context context, ViewGroup group) {
        // With a non-null group, View.inflate attaches the layout to group and returns group, so
        // the lookups below search the whole container.
        View inflate = View.inflate(context, R.layout.kxk_sdk_ad_double_column_download_block_v2, group);
        if (inflate == null) {
            return;
        }
        NightModeUtils.disableViewNightMode(inflate);
        iconView = inflate.findViewById(R.id.kxk_sdk_ad_statue_icon);
        progressLayout = inflate.findViewById(R.id.kxk_sdk_ad_download_process_ll);
        iconView = inflate.findViewById(R.id.kxk_sdk_ad_statue_icon);
        progressText = inflate.findViewById(R.id.kxk_sdk_ad_download_process_status);
        statusText = inflate.findViewById(R.id.kxk_sdk_ad_download_status);
        // Only statusText gets the font weight; progressText keeps the font from the layout.
        FontManager.applyFontWeightEnum(statusText, FontManager.FontWeight.REGULAR_400);
    }

    /**
     * Only values above 100 are capped: 130.5 becomes 100 and shows "100%". The formatted string
     * passed on is only logged, and the redraw still needs a non-empty content.
     */
    @Override
    public final void setProgressText(float progress, String content, String image) {
        this.progress = progress;
        if (progress > 100.0f) {
            this.progress = 100.0f;
        }
        updateStatusText(((int) this.progress) + "%", content, true);
    }

    /**
     * The resolved string reaches updateStatusText only as its logged text; the views are set from
     * status.
     */
    @Override
    public final void setContentByType(int resId) {
        updateStatusText(ResourceUtils.getString(resId), "", false);
    }

    @Override
    public final void setContent(String newButtonText) {
        updateStatusText(newButtonText, "", false);
    }

    /**
     * Always returns an empty string; this block keeps no readable label.
     */
    @Override
    public final String getContent() {
        return "";
    }

    @Override
    public final void setContentList(List contentList) {
        this.colors = contentList;
    }

    /**
     * This must come after bindView, because it uses the views directly. It switches to the
     * detail icon only when given true.
     */
    @Override
    public final void setCanNotDownLoad(boolean canNotDownLoad) {
        // The flag is set before the early return, so a later call with false re-enables
        // updateStatusText without restoring the views.
        enabled = !canNotDownLoad;
        if (!canNotDownLoad) {
            return;
        }
        ViewUtils2.setViewVisibility(progressLayout, View.GONE);
        ViewUtils2.setViewVisibility(iconView, View.VISIBLE);
        iconView.setBackgroundResource(R.drawable.kxk_sdk_ad_view_detail_icon);
        // As with status 0, an empty buttonLabel falls back to a default, here the open-detail
        // string.
        statusText.setText(StringUtils2.isEmpty(buttonLabel) ? ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail) : buttonLabel);
    }

    /**
     * Stores the label for later redraws, and repaints at once only while status is 0, the one
     * status case that shows it.
     */
    @Override
    public final void setFlowButtonText(String newButtonText) {
        buttonLabel = newButtonText;

        if (status == 0) {
            ViewUtils2.setViewVisibility(progressLayout, View.GONE);
            ViewUtils2.setViewVisibility(iconView, View.VISIBLE);
            iconView.setBackgroundResource(R.drawable.kxk_sdk_ad_download_small);
            statusText.setText(StringUtils2.isEmpty(buttonLabel) ? ResourceUtils.getString(R.string.kxk_sdk_ad_download_install_now) : buttonLabel);
        }
    }

    /**
     * Starts at status 0 with updates enabled; the builder's columnSpan, rowSpan and fullSpan
     * fields supply textSize, textColor and colorEnabled.
     */
    public IconDownloadBlock(IconBlockBuilder builder) {
        status = 0;
        enabled = true;
        textSize = builder.columnSpan;
        textColor = builder.rowSpan;
        colorEnabled = builder.fullSpan;
    }

    /**
     * Each setter returns the builder for chaining; a zero colour or size is replaced by a default
     * before it is passed on.
     */
    public static final class IconBlockBuilder extends DoubleColumnBuilder {
        public final IconBlockBuilder withTextColor(int textColor) {
            if (textColor == 0) {
                // Zero falls back to the default download text colour resource.
                textColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_vv_ad_download_text_color);
            }
            super.setRowSpan(textColor);
            return this;
        }

        public final IconBlockBuilder withColorEnabled(boolean fullSpan) {
            super.setFullSpan(fullSpan);
            return this;
        }

        public final IconBlockBuilder withTextSize(int textSize) {
            // A zero size uses the default dimension from the current activity; without an
            // activity it stays zero.
            super.setColumnSpan(textSize == 0 ? GlobalContext.getAct() != null ? GlobalContext.getAct().getResources().getDimensionPixelSize(R.dimen.kxk_sdk_ad_download_default_text_size) : textSize : textSize);
            return this;
        }
    }
}
