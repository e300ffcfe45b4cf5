/*
 * Binds group type 3 rows as a titled, pressable entry whose click runs through
 * ViolentDelegateClickListener. The file also turns the form data into a URL query string. convert
 * styles the row and hands this delegate to the listener, which reads context and videoInfo
 * through their package-visible fields. buildReportParams joins five key=value pairs, each encoded
 * by encodeParam, which maps null or empty values to empty strings.
 */
package com.quadedor.vv.online.accusation.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.torviria.widget.vclickdrawable.VBeldeDex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Delegate for accusation case groups of type 3; clicking the item goes through an unlock event first.
 */
public final class AccusationEditViolentDelegate implements FooterDelegate {

    /**
     * Package-visible so the click listener can pass it on when it builds the unlock scene bundle.
     */
    final Context context;

    /**
     * Form data the click listener turns into report params; may be null, which the listener
     * checks before use.
     */
    final AccusationFormData videoInfo;

    @Override
    public boolean isForViewType(Object item, int position) {
        // As in the other delegates, a non-AccusationCaseGroup item throws on the cast.
        AccusationCaseGroup group = (AccusationCaseGroup) item;
        return group.groupType == 3;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_accusation_edit_activity_recyclerview_violent_rights;
    }

    public AccusationEditViolentDelegate(Context context, AccusationFormData videoInfo) {
        this.context = context;
        this.videoInfo = videoInfo;
    }

    @Override
    public void convert(AdapterViewHolder viewHolder, Object item, int position) {
        AccusationCaseGroup session = (AccusationCaseGroup) item;
        RelativeLayout parentLayout = viewHolder.getView(R.id.accusation_parent_layout);
        // Only the parent layout is null-checked; once it exists, the title and subtitle views are
        // assumed present.
        if (parentLayout != null) {
            TextView groupTitle = viewHolder.getView(R.id.accusation_edit_parent_title);
            FontManager.applyFontWeightEnum(groupTitle, FontManager.FontWeight.MEDIUM_500);
            groupTitle.setText(session.title);
            TextView groupHint = viewHolder.getView(R.id.accusation_edit_parent_subtitle);
            // The subtitle is made visible, but its text is never set here, so it shows whatever
            // the layout or an earlier bind left in it.
            groupHint.setVisibility(View.VISIBLE);
            parentLayout.setClickable(true);
            int normalColorRes = NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_bg_page_touch_dark : R.color.kxk_color_bg_page_touch_light;
            VBeldeDex beldeDex = new VBeldeDex(context,
                    ContextCompat.getColor(GlobalContext.get(), normalColorRes));
            parentLayout.setBackground(beldeDex);
            // A new listener is created on each bind and holds the delegate rather than the item,
            // so every type 3 row reports the same videoInfo whatever its position.
            parentLayout.setOnClickListener(new ViolentDelegateClickListener(this));
        }
    }

    /**
     * Builds the URL-encoded report query string; returns an empty string if encoding fails.
     */
    static String buildReportParams(final AccusationFormData videoInfo) {
        // Any exception, including one thrown while reading the account nickname, turns the whole
        // result into "" rather than a partial string.
        try {
            // The query keys are filled from differently named fields: videoId from commentId,
            // accountSource from reportUrl and videoTitle from contactInfo.
            String videoId = encodeParam(videoInfo.commentId);
            String accountSource = encodeParam(videoInfo.reportUrl);
            String videoTitle = encodeParam(videoInfo.contactInfo);
            String nickName = encodeParam(AccountFacade.getAccountInfo().getNickname());
            String title = encodeParam(ResourceUtils.getString(R.string.kxk_message_complaint));
            // Example: commentId "12", reportUrl "a b", no contact info and no nickname give
            // "videoId=12&accountSource=a+b&videoTitle=&nickName=&title=" followed by the encoded
            // complaint string.
            StringBuilder builder = new StringBuilder()
                    .append("videoId=").append(videoId)
                    .append("&accountSource=").append(accountSource)
                    .append("&videoTitle=").append(videoTitle)
                    .append("&nickName=").append(nickName)
                    .append("&title=").append(title);
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String encodeParam(String param) throws UnsupportedEncodingException {
        // Null or empty input becomes "", so a missing field still yields its key with an empty
        // value instead of the text "null" or an exception.
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        // UTF-8 is a charset every Java platform must support, so the declared
        // UnsupportedEncodingException is not expected here.
        return URLEncoder.encode(param, "UTF-8");
    }

}
