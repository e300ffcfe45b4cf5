/*
 * Binds the fold/unfold row of the search history list, which is the item whose viewtype is 1.
 * convert picks one of two arrow icons from the bean's isFold flag, tints it for day or night mode
 * and sets a talkback description. Any tap on the row hides the soft keyboard and then calls the
 * listener's onClear.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.storage.SearchHistoryBean;

public final class HistoryFoldItemDelegate implements FooterDelegate {

	/**
	 * Set once by the constructor and shared by every FoldClickListener this delegate creates; if
	 * it is null, taps only hide the keyboard.
	 */
	SearchHistoryListener listener;

	@Override
	public boolean isForViewType(Object item, int position) {
		return ((SearchHistoryBean) item).viewtype == 1;
	}

	@Override
	public int getFooterLayoutId() {
		return R.layout.layout_ugc_search_history_fold_item_view;
	}

	public HistoryFoldItemDelegate(SearchHistoryListener listener) {
		this.listener = listener;
	}

	@Override
	public void convert(AdapterViewHolder holder, Object item, int position) {
		SearchHistoryBean bean = (SearchHistoryBean) item;
		android.widget.ImageView fold = holder.itemView.findViewById(R.id.fold_view);
		Drawable drawable = ResourceUtils.getDrawable(
				(bean.isFold) ? R.drawable.ic_history_fold : R.drawable.ic_history_unfold);
		// When getDrawable returns null, the image view keeps whatever drawable an earlier bind
		// gave it.
		if (drawable != null) {
			// The tint follows the night mode flag as read at bind time, so a mode switch shows
			// only after the row is bound again.
			int color = NightModeUtils.isNightModeEnabled() ?
					R.color.kxk_color_ic_page_primary_dark :
					R.color.kxk_color_ic_page_primary_light;
			drawable.setTint(ContextCompat.getColor(GlobalContext.get(), color));
			fold.setImageDrawable(drawable);
		}
		holder.itemView.setOnClickListener(new FoldClickListener());
		AccessibilityUtils.setContentDescriptionById(holder.itemView,
				R.string.kxk_sdk_search_history_fold_view_talkback);
		// 去除无障碍双击点击操作
		AccessibilityUtils.removeClickAction(holder.itemView,
				AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
	}

	final class FoldClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoftInputUtils.hideSoftInput(v);
			if (listener != null) {
				listener.onClear();
			}
		}
	}
}
