/*
 * Draws one suggestion row from an AssociateModel of type 1, 3 or 4. The word is first colored
 * with the primary text color, then, if the model's highlight string has <em> tags, redrawn with
 * the theme color over the tagged ranges. Row taps go to the click listener classes in this
 * package, which read and write this delegate's keyword, listener and sessionId. The arrow passes
 * the word to onHistoryDelete, and a hot icon shows for hot words tagged with the search_hot text.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.model.AssociateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索-联想词视图的显示
 */
public final class AssociateNormalViewDelegate implements FooterDelegate {
    public String keyword;
    /**
     * Replaced with a new UUID on each word click and sent with that click's report.
     */
    String sessionId;
    SearchHistoryListener listener;

    public AssociateNormalViewDelegate(String keyword, SearchHistoryListener listener) {
        super();
        this.keyword = keyword;
        this.listener = listener;
    }

    /**
     * Hold the views of the most recently bound row only, reassigned on every convert call.
     */
    private TextView associateText;
    private FrameLayout arrowView;

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_ugc_search_associate_item_view;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Casts without a check, so every item in a list using this delegate must be an
        // AssociateModel.
        int type = ((AssociateModel) item).type;
        return 1 == type || 3 == type ||
                4 == type;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, final int position) {
        AssociateModel historyInfo = (AssociateModel) item;
        if (historyInfo != null) {
            final String text = historyInfo.sug;//联想词
            // A null or empty word hides the whole row, but the rest of the binding still runs.
            if (!TextUtils.isEmpty(text)) {
                holder.rootView.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setVisibility(View.GONE);
            }

            //关键词文字
            associateText = (TextView) holder.rootView.findViewById(R.id.search_associate_text);
            FontManager.applyFontWeightEnum(associateText, FontManager.FontWeight.MEDIUM_500);
            holder.rootView.setOnClickListener(new AssociateItemClickListener(this, text, position, historyInfo));

            // With an empty word the row is already GONE, so its text is left as it was.
            if (!TextUtils.isEmpty(text) && associateText != null && associateText.getContext() != null) {
                SpannableString string = new SpannableString(text);
                int color = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_primary_light);
                string.setSpan(new ForegroundColorSpan(color), 0
                        , text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                associateText.setText(string);
            }
            // Ranges are measured on the tagged highlight string with the tags removed, then
            // applied to sug, so they line up only when sug equals that highlight text without its
            // tags.
            List<int[]> list = parseHighlightRanges(historyInfo.highlight);
            if (!Utils.isEmpty(list)) {
                // Replaces the text set above with a new span over the plain word, so when
                // highlights exist only the tagged ranges are colored and the primary-color span
                // is dropped.
                associateText.setText(applyHighlight(R.color.kxk_color_btn_page_text_themecolor_light, text,
                        associateText.getContext(), list));
            }
            //关键词箭头
            arrowView = holder.rootView.findViewById(R.id.arrow_img_view);
            // The arrow calls onHistoryDelete with the word, not onHistoryClick.
            arrowView.setOnClickListener(v -> onArrowClick(text, v));

            // Gets its own listener, which reads sug at click time instead of using the text
            // captured here.
            holder.rootView.findViewById(R.id.search_associate_item_root).setOnClickListener(new AssociateRootClickListener(this, historyInfo, position));

            //是否热词
            ImageView hotImg = holder.rootView.findViewById(R.id.hot_img);
            // sugTag is read without a null check, so hot items need a non-null sugTag; the icon
            // shows only when it equals the search_hot string.
            if (historyInfo.hot && historyInfo.sugTag.equals(ResourceUtils.getString(R.string.search_hot))) {
                hotImg.setVisibility(View.VISIBLE);
            } else {
                hotImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 箭头点击
     */
    private void onArrowClick(String title, View v) {
        if (null != listener && !TextUtils.isEmpty(title)) {
            listener.onHistoryDelete(title);
        }
    }

    /**
     * Returns start/end pairs for each <em>…</em> match, expressed as offsets in the string with
     * the tags removed; null or empty input gives an empty list.
     */
    private static List<int[]> parseHighlightRanges(String html) {
        List<int[]> list = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        int totalLength = html.length();
        // The match is non-greedy, so each <em> pairs with the nearest following </em>.
        Pattern pattern = Pattern.compile("<em>(.*?)</em>");
        Matcher matcher = pattern.matcher(html);
        int index = 0;
        while (matcher.find()) {
            // Each <em></em> pair is 9 characters long, so start subtracts the tags of earlier
            // matches and end also subtracts this match's own pair. For "ab<em>cd</em>e", start =
            // 2 - 0 = 2 and end = 13 - 9 = 4, which colors "cd" in "abcde".
            int start = matcher.start() - index * 9;
            index++;
            int end = matcher.end() - index * 9;
            // Empty ranges such as <em></em> are dropped. The length bound used here is the tagged
            // string's, so the bound against the plain word is checked later in applyHighlight.
            if (start >= 0 && end >= 0 && start < totalLength && end < totalLength && start < end) {
                list.add(new int[]{start, end});
            }
        }
        return list;
    }

    /**
     * 高亮联想词
     */
    private static SpannableString applyHighlight(int colorId, String texts, Context context, List<int[]> ranges) {
        SpannableString spannable = new SpannableString(texts);
        if (Utils.isEmpty(ranges)) {
            return spannable;
        }
        // context is only checked for null; the color itself is resolved from GlobalContext.
        if (context == null) {
            return spannable;
        }
        for (int i = 0; i < ranges.size(); i++) {
            int start = ranges.get(i)[0];
            int end = ranges.get(i)[1];
            // A range running past the plain word, for example when sug is shorter than the
            // highlight text, is logged and skipped so setSpan is never given bad bounds.
            if (start < 0 || end > spannable.length() || start >= end) {
                VideoLog.debug("AssociateNormalViewDelegate", "index outOf boundsException");
                continue;
            }
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GlobalContext.get(), colorId)), start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
