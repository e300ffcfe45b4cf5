/*
 * Binds column-detail rows for AbstractFlowAdapter, which calls the layout and bind overrides
 * here. A body row gets a thumbnail sized to a 2:3 frame and loaded by Glide. It also gets an info
 * area whose content click reaches the Callback with the item's list position, and a divider
 * hidden on the last real item. The footer switches between a loading view and a finished view,
 * and header and ad rows bind nothing.
 */
package com.vivo.preview_module.column

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.base_library.beans.interfaces.ViewTypeChecker
import com.vivo.base_library.okhttp.SynoLorData
import com.vivo.adsdk.common.util.DensityUtils
import com.vivo.base_library.utils.CornerDrawUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.views.round.widget.GeneralRoundImageView
import com.vivo.preview_module.R
import com.vivo.preview_module.flow.AbstractFlowAdapter
import com.vivo.preview_module.view.FlowWallpaperInfoLayout
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.magazine.ui.MagazineThemeHelper

class ColumnDetailFlowAdapter(
    context: Context,
    list: List<SynoLorData.TopicImageData>?,
    callback: Callback,
    checker: ViewTypeChecker<SynoLorData.TopicImageData>?
) : AbstractFlowAdapter<SynoLorData.TopicImageData>(context, list, callback, checker) {

    companion object {
        private const val TAG = "ColumnDetailFlowAdapter"
    }

    private val context: Context = context;
    private val items: List<SynoLorData.TopicImageData>? = list
    private val callback: Callback = callback
    private val checker: ViewTypeChecker<SynoLorData.TopicImageData>? = checker

    override fun getBodyLayoutRes(): Int {
        return R.layout.vivo_magazine_column_detail_flow_item_body_view
    }

    override fun getFooterLayoutRes(): Int {
        return R.layout.vivo_magazine_topic_flow_item_footer_view
    }

    override fun bindBody(data: SynoLorData.TopicImageData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        loadThumbnail(group, data)
        bindInfoArea(group, data)
        val divider = group?.findViewById<View>(R.id.divider)
        divider?.setBackgroundColor(MagazineThemeHelper.getInstance(context).menuDividerColor)
        MagazineThemeHelper.getInstance(context).resetView(divider)
        // indexOf matches by equality and returns the first hit, so duplicate entries share one
        // index. With items [a, b, footer], only b hides its divider.
        if (!items.isNullOrEmpty() && items.indexOf(data) == lastItemIndex) {
            divider?.visibility = View.GONE
        } else {
            divider?.visibility = View.VISIBLE
        }
    }

    override fun bindAdImageLand(data: SynoLorData.TopicImageData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        // empty implementation
    }

    /**
     * 获取最后一个元素的下标
     */
    private val lastItemIndex: Int
        get() = if (!items.isNullOrEmpty()) {
            // A trailing footer entry is skipped: five entries ending in a footer give 3,
            // otherwise 4. A null or empty list gives 0, which bindBody never compares against
            // because it checks for emptiness first.
            val topicImageData = items[items.size - 1]
            if (topicImageData != null && topicImageData.isFooter) items.size - 2 else items.size - 1
        } else {
            0
        }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.vivo_magazine_topic_flow_item_header_view
    }

    override fun bindAdImagePortrait(data: SynoLorData.TopicImageData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        // empty implementation
    }

    /**
     * Group, data and both footer views must be non-null or the assertions throw. The first footer
     * bind sets the inherited isHeaderEnabled flag, and later binds leave it set.
     */
    override fun bindFooter(data: SynoLorData.TopicImageData?, group: ViewGroup?) {
        if (!isHeaderEnabled) {
            isHeaderEnabled = true
        }
        val loadingView = group!!.findViewById<View>(R.id.loading)!!
        val loaddingOverView = group.findViewById<View>(R.id.loadding_over)!!
        // An item reporting isEmptyItem shows the loadding_over view; any other item shows the
        // loading view instead.
        if (data!!.isEmptyItem()) {
            loadingView.visibility = View.GONE
            loaddingOverView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.VISIBLE
            loaddingOverView.visibility = View.GONE
        }
    }

    override fun bindHeader(data: SynoLorData.TopicImageData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        // empty implementation
    }

    /**
     * Height follows screen width, not the view's own width: 20dp comes off each side and the
     * result is divided by 2/3, making it 1.5 times the width. At 1080px with 20dp as 60px, the
     * width is 960 and the height 1440.
     */
    private fun setupImageView(group: ViewGroup): ImageView {
        val imageView = group.findViewById<View>(R.id.image)!! as GeneralRoundImageView
        imageView.setCornerRadius(CornerDrawUtils.getMagazineRadius(context, "RADIUS_S_"))
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val iLayoutParams = imageView.layoutParams
        val width: Int = CommonUtil2.getScreenWidth(context) - DensityUtils.dpToPx(context, 20f) * 2
        iLayoutParams.height = (width / (2f / 3f)).toInt()
        imageView.layoutParams = iLayoutParams
        return imageView
    }

    /**
     * The listener is replaced on each bind so that it captures this item. The position sent is
     * the item's first index in items, -1 if the item is absent, or 0 when items is null.
     */
    private fun bindInfoArea(group: ViewGroup?, b: SynoLorData.TopicImageData?) {
        val layout = group!!.findViewById<View>(R.id.info_area)!! as ColumnDetailFlowWallpaperInfoLayout
        layout.updateInfo(b)
        layout.visibility = View.VISIBLE
        layout.setClickListener(object : FlowWallpaperInfoLayout.ClickListener {
            override fun onContentClick() {
                if (callback is Callback) {
                    callback.onItemClick(b, items?.indexOf(b) ?: 0)
                }
            }
        })
    }

    /**
     * Group must be non-null. Exceptions thrown while building or starting the request are logged
     * under TAG, while failures during the load itself reach the listener instead.
     */
    private fun loadThumbnail(group: ViewGroup?, mData: SynoLorData.TopicImageData?) {
        val thumbnail: ImageView = setupImageView(group!!)
        try {
            Glide.with(context).load(mData?.thumbUrl)
                .transform(CenterCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(ColumnDetailThumbnailListener())
                .into(thumbnail)
        } catch (e: Exception) {
            LogUtils.e(ColumnDetailFlowAdapter.TAG, " :e $e")
        }
    }

    /**
     * Adds a content-click callback carrying the item and the position computed in bindInfoArea.
     */
    interface Callback : AbstractFlowAdapter.ItemActionListener {
        fun onItemClick(data: SynoLorData.TopicImageData?, position: Int)
    }
}
