/*
 * Renders a search-result footer row for beans whose viewType is 12, showing a formatted tip
 * followed by the bean's input text, which is coloured and made clickable. A tap on that span, or
 * on the whole TextView when AppInfoUtils.useSystemClick() is true, calls onLoadMore on the shared
 * PresenterScrollListener. ErrorCorrectionClickSpan reads presenterListener from this delegate
 * only when it is tapped. If the field is replaced, later taps on rows that are already bound go
 * to the new listener.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;

public final class ErrorCorrectionDelegate implements FooterDelegate {
    PresenterScrollListener presenterListener;
    private boolean compact;

    public ErrorCorrectionDelegate(PresenterScrollListener listener, boolean compact) {
        this.presenterListener = listener;
        this.compact = compact;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_search_error_correction;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes every item offered to this delegate is a UgcSearchResultBean; any other
        // item type throws ClassCastException.
        return ((UgcSearchResultBean) item).viewType == 12;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        UgcSearchResultBean bean = (UgcSearchResultBean) item;
        // Side margins are set on every bind because rows are recycled: 3dp in compact mode and
        // 16dp otherwise, converted to pixels.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.leftMargin = lp.rightMargin = ResourceUtils.dpToPx(compact ? 3f : 16f);
        holder.itemView.setLayoutParams(lp);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String name = ResourceUtils.getFormattedString(R.string.error_correction_tip, bean.correctWords);
        stringBuilder.append(name);
        // start and end bracket only the appended input. For example, a 10-character tip followed
        // by "cat" gives the span [10, 13).
        int start = stringBuilder.length();
        stringBuilder.append(bean.input);
        int end = stringBuilder.length();
        ClickableSpan clickableSpan = new ErrorCorrectionClickSpan(this);
        TextView textView = holder.itemView.findViewById(R.id.tv_correct_tip);
        stringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_search_text_brand)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it
        // the span would only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(view -> {
            onTipClicked(view);
        });
    }

    private void onTipClicked(View view) {
        if (AppInfoUtils.useSystemClick()) {
            presenterListener.onLoadMore();
        }
    }
}
