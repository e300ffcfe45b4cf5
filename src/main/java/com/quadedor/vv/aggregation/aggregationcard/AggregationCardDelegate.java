/*
 * Binds aggregation video cards inside the slide-up list, for OnlineVideo items with videoType 1
 * or 2. Each bind loads the cover and attaches a click listener with that item and its position.
 * It also toggles the selected look: border, the view tag and the current-number label. Clicks go
 * to the OnCardClickListener given at construction, through the nested CardClickListener.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 上滑合集上的卡片
 **/
public final class AggregationCardDelegate implements FooterDelegate {
	private Context context;
	private DisplayOptions imageOptions;
	/**
	 * May be null; clicks are then ignored.
	 */
	SlideUploaderAdapter.OnCardClickListener clickListener;
	private boolean landscape;


	public AggregationCardDelegate(Context context, SlideUploaderAdapter.OnCardClickListener clickListener, boolean landscape) {
		// The same default cover serves as placeholder while loading and as the error image.
		DisplayOptions.Builder builder = new DisplayOptions.Builder();
		builder.useDiskCache = true;
		builder.useMemoryCache = true;
		builder.errorResId = builder.placeholderResId = R.drawable.aggregation_video_default_cover;
		builder.aspectRatio = 12f;
		imageOptions = builder.build();
		this.landscape = landscape;
		this.context = context;
		this.clickListener = clickListener;
	}



	@Override
	public final boolean isForViewType(Object onlineVideo, int position) {
		OnlineVideo video = (OnlineVideo) onlineVideo;
		// Items of any other videoType are left to other delegates. A non-OnlineVideo object
		// throws ClassCastException on the cast.
		return video.videoType == 2 || video.videoType == 1;
	}


	@Override
	public final int getFooterLayoutId() {
		if (landscape) {
			return R.layout.small_video_item_aggregation_card_landscape;
		} else {
			return R.layout.small_video_item_aggregation_card;

		}
	}

	@Override
	public final void convert(AdapterViewHolder holder, Object obj, int position) {
		OnlineVideo onlineVideo = (OnlineVideo) obj;
		Context context = this.context;
		ImageView cover = ((ImageView) holder.getView(R.id.uploader_small_video_cover_slide));
		ImageLoader.getInstance().displayWithCallback(context, onlineVideo.getCoverUrl(), cover, imageOptions);
		// The listener keeps the position from bind time, so it reports that index until the view
		// is bound again.
		cover.setOnClickListener(new CardClickListener(this, holder, onlineVideo,position));
		ImageView selectedBg = ((ImageView) holder.getView(R.id.uploader_small_video_cover_border));
		TextView current = ((TextView) holder.getView(R.id.slide_item_current_num));
		View viewHolder = holder.itemView;
		if (onlineVideo.isCardSelected) {
			selectedBg.setBackground(ResourceUtils.getDrawable(R.drawable.aggre_card_item_selected_bg));
			// Only the selected card carries its videoId as the item view tag; unselected cards
			// have it cleared below.
			viewHolder.setTag(onlineVideo.videoId);
			Aggregation aggregationDetailDTO = onlineVideo.aggregationDetailDTO;
			if (aggregationDetailDTO != null) {
				int num = aggregationDetailDTO.currentNum;
				// The number is shown only for a nonzero currentNum. If the DTO is null or the
				// number is 0, the label keeps whatever visibility it had from an earlier bind.
				if (num != 0) {
					current.setText(String.valueOf(num));
					TextViewUtils.applyBoldStyle(current, 1.05f);
					current.setVisibility(View.VISIBLE);
				}
			}
		} else {
			selectedBg.setBackground(ResourceUtils.getDrawable(R.drawable.aggre_card_item_unselected_bg));
			// Clearing the tag and hiding the label resets state a recycled view may carry from a
			// selected card.
			viewHolder.setTag(null);
			current.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the delegate rather than the listener, so the listener is read at click time.
	 */
	static final class CardClickListener extends BaseClickListener {
		final AggregationCardDelegate delegate;
		final AdapterViewHolder holder;
		final OnlineVideo video;
		final int position;

		CardClickListener(AggregationCardDelegate delegate, AdapterViewHolder holder, OnlineVideo video, int position) {
			this.delegate = delegate;
			this.holder = holder;
			this.video = video;
			this.position = position;
		}

		@Override
		public final void onSingleClick(View view) {
			// A null listener makes the click a no-op.
			SlideUploaderAdapter.OnCardClickListener listener = this.delegate.clickListener;
			if (listener != null) {
				listener.onCardClick(this.video, this.position);
			}
		}
	}
}
