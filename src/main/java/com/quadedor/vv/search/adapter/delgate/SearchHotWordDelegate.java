/*
 * Binds a hot-search word row. It shows the word, picks a tag icon from tagType and maps it to a
 * tag code, and caps the text width so the word and its icon fit in half the screen. It then
 * attaches a HotWordClickListener that carries the word, position and tag code to the submit
 * listener.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.listener.OnSearchSubmitListener;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;

/**
 * 搜索-热搜词列表项
 */
public final class SearchHotWordDelegate implements FooterDelegate {
    OnSearchSubmitListener listener;

    public SearchHotWordDelegate(OnSearchSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.all_searching_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Accepts every item, so a list using this delegate must hold only SearchHotWordInfo
        // objects or the cast in convert fails.
        return true;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, final int position) {
        SearchHotWordInfo searchHotWordInfo = (SearchHotWordInfo) item;
        TextView textView = (TextView) holder.getView(R.id.all_searching_text);
        ImageView tagView = (ImageView) holder.getView(R.id.all_searching_tag);
        String word = searchHotWordInfo.word;
        textView.setText(word);
        // Tag code sent on click: tagType 2 gives "1", tagType 1 gives "2", and 0 or any other
        // value keeps "3".
        String tagValue = "3";
        switch (searchHotWordInfo.tagType) {
            case 0:
                ViewUtils2.setViewVisibility(tagView, View.GONE);
                break;
            case 2:
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_all_searching));
                tagValue = "1";
                break;
            case 1:
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_hot));
                tagValue = "2";
                break;
            default:
                tagView.setVisibility(View.GONE);
                break;
        }
        // Read back after the switch, so it reflects whichever case ran.
        boolean isImgShow = tagView.getVisibility() == View.VISIBLE;

        // 热点 tv 最大宽度
        int maxWidth = (int) ((ScreenUtils.getScreenWidth() - (ResourceUtils.getDimensionPixelSize(R.dimen.search_collection_item_icon_margin_start) << 1)) / 2.0f - (isImgShow ?
                ResourceUtils.getDimensionPixelSize(R.dimen.kxk_search_comment_icon_w) : ResourceUtils.getDimensionPixelSize(R.dimen.search_collection_line_margin_top)));
        // Width is half of screen width minus two start margins, less the icon width when the tag
        // shows or a line margin otherwise. For example, a 1080 px screen with 32 px margins and a
        // 48 px icon gives (1080 - 64) / 2 - 48 = 460.
        textView.setMaxWidth(maxWidth);
        View rootView = holder.itemView;
        // A new listener is built on each bind so it carries this row's current word, position and
        // tag code.
        ViewUtils2.setPressFadeClickListener(rootView, rootView, new HotWordClickListener(this, word, position, tagValue));
    }
}
