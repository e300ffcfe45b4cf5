/*
 * Feeds a vertical list in which each row is one wallpaper collection: a title, an image count and
 * a horizontal inner list whose cards come from WallpaperCardAdapter. Until updateSelections is
 * first called, every row is bound as a placeholder; an empty list still yields three placeholder
 * rows. All inner lists share one RecycledViewPool, so cards can move between rows. Once loading
 * ends, each row attached to the window reports an exposure through SelectionListener, and the
 * first visible row is recorded. Tapping a row's info area reports the click and opens
 * CollectionListActivity.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.doublecolumn.model.SelectCollectionData
import com.vivo.preview_module.pager.view.collection.CollectionListActivity
import com.vivo.preview_module.util.SettingsReporter

/**
 * selectionList is mutated in place by updateSelections; cardMode is passed unchanged to every
 * WallpaperCardAdapter this class builds.
 */
class WallpaperSelectionAdapter(
    val context: Context,
    private var selectionList: MutableList<SelectCollectionData>,
    private var pagePosition: String,
    val listener: SelectionListener,
    private val cardMode: Boolean
) : RecyclerView.Adapter<WallpaperSelectionAdapter.ViewHolder>() {

    private val TAG = "WallpaperSelectionAdapter"

    /**
     * Caps how many views of type recycledViewType the shared pool keeps.
     */
    private val poolSize = 5

    private val placeholderCount = 3

    // Placeholder rows are shown until the first data update arrives
    private var isLoading = true

    private var recycledViewType = 0

    // Shared by all horizontal lists so their card views can be reused
    private val recycledViewPool = RecyclerView.RecycledViewPool().apply {
        setMaxRecycledViews(recycledViewType, poolSize)
    }

    /**
     * Set at most once, by onViewAttachedToWindow, and never reset, even when updateSelections
     * reloads with isFirstLoad.
     */
    var firstVisiblePosition = -1
        private set

    /**
     * Holds the collection id of the row at firstVisiblePosition, or -1 until that row is
     * recorded.
     */
    var firstVisibleId = -1
        private set

    /**
     * Shared scratch buffer for getLocalVisibleRect; its contents are only meaningful right after
     * a call.
     */
    private val visibleRect = Rect()

    /**
     * Wraps the bean in a BaseWallpaperInfo and starts the collection list, deriving both report
     * fields from pagePosition.
     */
    private fun openCollectionDetail(bean: CollectionBean) {
        val itemData = BaseWallpaperInfo()
        itemData.collectionBean = bean
        CollectionListActivity.startCollectionList(
            context,
            0,
            -1,
            "2-4", "-100",
            false, itemData,
            "2-4",
            ReportDataConverter.getMagazinePageFrom(pagePosition),
            ReportDataConverter.changeSourceToPage(pagePosition)
        )
    }

    interface SelectionListener {

        fun onCollectionExposed(collectionId: Int?, position: Int?, visibleId: Int?)

        fun onWallpaperClick(magazineId: String, collectionId: Int?)
    }

    /**
     * Null or empty input only clears isLoading and skips notifyDataSetChanged, so rows already
     * bound stay as they are until rebound. When isFirstLoad is false the data is appended: 4 rows
     * plus 3 new ones give 7.
     */
    fun updateSelections(selections: List<SelectCollectionData>?, isFirstLoad: Boolean) {
        isLoading = false
        if (!selections.isNullOrEmpty()) {
            if (isFirstLoad) {
                selectionList.clear()
            }
            selectionList.addAll(selections)
            notifyDataSetChanged()
        }
    }

    /**
     * Null yields false; otherwise true when any part of the view is visible within its parents.
     */
    fun isViewVisibleOnScreen(targetView: View?): Boolean {
        return targetView?.getLocalVisibleRect(visibleRect) ?: false
    }


    override fun getItemCount(): Int {
        // With an empty list this returns the placeholder count (3) even after loading ends with
        // no data, so binding falls back to bindPlaceholder for positions beyond the list.
        return if (selectionList.isEmpty()) placeholderCount else selectionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every bind installs a fresh horizontal LinearLayoutManager on the inner list, replacing
        // the previous one.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.wallpaperCollectionList.setLayoutManager(layoutManager)
        // While loading with an empty list, getItemCount is 3, so positions 0 to 2 all take this
        // branch.
        if (isLoading || position >= selectionList.size) {
            bindPlaceholder(holder)
        } else {
            bindCollection(holder, position)
        }
    }

    private fun reportCollectionClick(bean: CollectionBean, position: Int, pagePosition: String) {
        SettingsReporter.reportCompClick(bean.id, null, pagePosition, 2, position)
    }

    /**
     * The card adapter has no cards, a null bean and listener, and position -1. This path leaves
     * the inner list's visibility unchanged; bindCollection sets it back to VISIBLE.
     */
    private fun bindPlaceholder(holder: ViewHolder) {
        holder.titlePlaceholder.visibility = View.VISIBLE
        holder.titleView.visibility = View.GONE
        holder.indicatorContainer.visibility = View.GONE
        val cardAdapter = WallpaperCardAdapter(
            context, emptyList(),
            null, -1, pagePosition, null, cardMode
        )
        holder.wallpaperCollectionList.adapter = cardAdapter
    }

    private fun bindCollection(holder: ViewHolder, position: Int) {
        holder.titlePlaceholder.visibility = View.GONE
        holder.titleView.visibility = View.VISIBLE
        holder.indicatorContainer.visibility = View.VISIBLE
        holder.wallpaperCollectionList.visibility = View.VISIBLE
        val item = selectionList[position]
        holder.titleView.text = item.name
        holder.wallpaperCountView.text = context.resources.getQuantityString(
            R.plurals.vivo_magazine_image_num_unit,
            item.collectionImgNum,
            item.collectionImgNum
        )
        // Only id, name, content, cover URL and image count come from the item; every other field
        // is left zero, null or false.
        val bean = CollectionBean(
            item.id, item.name, item.content, item.coverUrl, null,
            0, item.collectionImgNum, null, 0, null, null,
            null, 0, null, 0, false, 0
        )
        val wallpaperCardAdapter = WallpaperCardAdapter(
            context,
            item.showImgs, bean,
            position, pagePosition, object : WallpaperCardAdapter.CardClickListener {
                override fun onImageIdAttached(imageId: String) {
                    listener.onWallpaperClick(imageId, bean.id)
                }
            }, cardMode
        )
        // showContent() runs before the adapter is attached to the inner list.
        wallpaperCardAdapter.showContent()
        holder.wallpaperCollectionList.adapter = wallpaperCardAdapter

        ViewAlphaUtil.setTouchAlphaListener(holder.selectionInfoContainer)
        // The lambda captures the position from bind time, so the reported position is the one
        // this row had when it was bound.
        holder.selectionInfoContainer.setOnClickListener {
            reportCollectionClick(bean, position, pagePosition)
            openCollectionDetail(bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_selection, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rows attached while loading, or whose position is outside the data (for example a
     * placeholder row or NO_POSITION), report nothing.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (isLoading) {
            return
        }

        val position = holder.bindingAdapterPosition
        if (position >= 0 && position < selectionList.size) {
            val collectionId = selectionList[position].id
            // Records only the first attached row that getLocalVisibleRect reports as visible;
            // later attaches report -1 as visibleId until the field is set.
            if (firstVisiblePosition < 0 &&
                holder.itemView.getLocalVisibleRect(visibleRect)
            ) {
                firstVisiblePosition = position
                firstVisibleId = collectionId
                // Positions are reported one-based: the row at index 0 is reported as 1.
                listener.onCollectionExposed(collectionId, position + 1, collectionId)
            } else {
                listener.onCollectionExposed(collectionId, position + 1, -1)
            }
        }
    }



    /**
     * Inner, so that init can read the adapter's context and attach the shared recycledViewPool.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titlePlaceholder: View = itemView.findViewById(R.id.title_placeholder)
        val titleView: TextView = itemView.findViewById(R.id.selection_title)
        val indicatorContainer: ConstraintLayout = itemView.findViewById(R.id.indicator_container)
        val wallpaperCountView: TextView = itemView.findViewById(R.id.wallpaper_count)
        private val moreIndicator: ImageView = itemView.findViewById(R.id.more_indicator)
        val selectionInfoContainer: ConstraintLayout =
            itemView.findViewById(R.id.selection_info_container)
        val wallpaperCollectionList: VRecyclerView =
            itemView.findViewById<VRecyclerView>(R.id.wallpaper_collection_horizontal_container)
                .apply {
                    setRecycledViewPool(recycledViewPool)
                }

        /**
         * Text is limited to font-scale level 4. The indicator's layout size is multiplied by the
         * system font scale, capped at fontScaleLevels[4]. For example, with fontScale 1.2 and a
         * cap above it, a width of 20 px becomes 24.
         */
        init {
            TextStyleUtils.limitFontScale(context, titleView, 4)
            TextStyleUtils.limitFontScale(context, wallpaperCountView, 4)
            // Scale the indicator with the font, capped at level 4
            var fontScale = context.resources.configuration.fontScale
            if (fontScale > TextStyleUtils.fontScaleLevels[4]) {
                fontScale = TextStyleUtils.fontScaleLevels[4].toFloat()
            }
            val params = moreIndicator.getLayoutParams()
            params.width = (params.width * fontScale).toInt()
            params.height = (params.height * fontScale).toInt()
            moreIndicator.setLayoutParams(params)
            // In RTL, the value paddingStart returns becomes the right padding, and left, top and
            // bottom padding are zeroed.
            if (CommonUtil2.isRtl()) {
                wallpaperCollectionList.setPadding(
                    0, 0,
                    wallpaperCollectionList.paddingStart, 0
                )
            }
        }
    }

    /**
     * Counts only loaded collections, so it is 0 while getItemCount reports 3 placeholders.
     */
    val selectionCount: Int
        get() = selectionList.size
}
