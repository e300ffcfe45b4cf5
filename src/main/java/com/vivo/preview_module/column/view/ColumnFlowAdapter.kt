/*
 * Binds column-list rows for AbstractFlowAdapter. Body rows get a rounded, centre-cropped image
 * loaded from backThumb, a title and a synopsis, plus a divider hidden on the last real item.
 * Footer binding only turns on the inherited isHeaderEnabled flag, and header and ad rows bind
 * nothing. The last-item index skips a trailing footer entry, and the list, context and callback
 * are kept here as well as passed to the base class.
 */
package com.vivo.preview_module.column.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.base_library.beans.ColumnListResponse
import com.vivo.base_library.beans.interfaces.ViewTypeChecker
import com.vivo.base_library.utils.CornerDrawUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.views.round.widget.GeneralRoundImageView
import com.vivo.preview_module.R
import com.vivo.preview_module.flow.AbstractFlowAdapter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.magazine.ui.MagazineThemeHelper

class ColumnFlowAdapter(context: Context?, list: List<ColumnListResponse.ColumnData>?,
                        callback: Callback, checker: ViewTypeChecker<ColumnListResponse.ColumnData>?) :
        AbstractFlowAdapter<ColumnListResponse.ColumnData>(
                context,
                list, callback, checker) {

    companion object {
        private val TAG: String = "ColumnFlowAdapter"
    }

    /**
     * The context is nullable here, unlike in the detail adapter. bindImage asserts it non-null
     * inside its try block, so a null context is logged there rather than thrown.
     */
    private val context: Context? = context;
    private val items: List<ColumnListResponse.ColumnData>? = list
    private val callback: Callback = callback
    private val checker: ViewTypeChecker<ColumnListResponse.ColumnData>? = checker

    override fun getBodyLayoutRes(): Int {
        return R.layout.vivo_magazine_discovery_column_flow_item_body_view
    }

    override fun getFooterLayoutRes(): Int {
        return R.layout.vivo_magazine_launcher_flow_item_footer_view
    }

    override fun bindBody(data: ColumnListResponse.ColumnData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        bindImage(group, data)
        bindText(group, data)
        val divider = group?.findViewById<View>(R.id.divider)
        divider?.setBackgroundColor(MagazineThemeHelper.getInstance(context).menuDividerColor)
        MagazineThemeHelper.getInstance(context).resetView(divider)
        // Hides the divider only on the entry whose first index equals lastItemIndex. A list of
        // four entries with a trailing footer hides it on index 2.
        if (!items.isNullOrEmpty() && items.indexOf(data) == lastItemIndex) {
            divider?.visibility = View.GONE
        } else {
            divider?.visibility = View.VISIBLE
        }
    }

    override fun bindHeader(data: ColumnListResponse.ColumnData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        //empty
    }

    /**
     * Unlike the detail adapter, no loading views are toggled here. The first footer bind sets
     * isHeaderEnabled, and later binds keep it set.
     */
    override fun bindFooter(data: ColumnListResponse.ColumnData?, group: ViewGroup?) {
        if (!isHeaderEnabled) {
            isHeaderEnabled = true
        }
    }

    override fun bindAdImageLand(data: ColumnListResponse.ColumnData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        //empty
    }

    override fun bindAdImagePortrait(data: ColumnListResponse.ColumnData?, holder: AbstractFlowAdapter.FlowViewHolder?, group: ViewGroup?) {
        //empty
    }

    /**
     * 获取最后一个元素的下标
     */
    private val lastItemIndex: Int
        get() = if (!items.isNullOrEmpty()) {
            // A trailing footer is skipped: six entries ending in a footer give 4, otherwise 5. A
            // null or empty list gives 0, which bindBody never uses.
            val baseInfo = items[items.size - 1]
            if (baseInfo != null && baseInfo.isFooter) items.size - 2 else items.size - 1
        } else {
            0
        }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.vivo_magazine_topic_flow_item_header_view
    }

    /**
     * Group must hold TextViews with the ids title and content, or the casts and assertions throw.
     * Null data sets null text, which TextView shows as empty.
     */
    private fun bindText(group: ViewGroup?, data: ColumnListResponse.ColumnData?) {
        val title = group!!.findViewById<View>(R.id.title)!! as TextView
        val content = group.findViewById<View>(R.id.content)!! as TextView
        title.text = data?.title
        content.text = data?.synopsis

    }

    /**
     * Image size comes from the layout, not from screen width. Exceptions thrown during request
     * setup, including a null context, are caught and logged under TAG.
     */
    private fun bindImage(group: ViewGroup?, data: ColumnListResponse.ColumnData?) {
        val thumbnail = group!!.findViewById<View>(R.id.image)!! as GeneralRoundImageView
        thumbnail.setCornerRadius(CornerDrawUtils.getMagazineRadius(context, "RADIUS_S_"))
        thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        try {
            Glide.with(context!!).load(data?.backThumb)
                    .transform(CenterCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(ColumnFlowThumbnailListener())
                    .into(thumbnail)
        } catch (e: Exception) {
            LogUtils.e(TAG, " :e $e")
        }

    }

    /**
     * Adds no methods of its own; it only names the listener type this adapter takes.
     */
    interface Callback : AbstractFlowAdapter.ItemActionListener
}
