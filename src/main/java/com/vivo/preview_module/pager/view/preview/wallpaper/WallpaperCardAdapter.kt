/*
 * Shows a fixed row of five wallpaper cards for one collection, first as placeholders and then,
 * after showContent, as thumbnails from wallpaperList. onBindViewHolder chooses between
 * bindPlaceholder and bindWallpaper for each slot. The card at LOAD_INDEX acts as a "view more"
 * entry that opens the collection list, while the other cards open collection detail. For that
 * card, a coroutine on the adapter's scope measures the brightness of the thumbnail's middle band
 * and darkens the label if the band is light.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.DrawableUtils
import com.vivo.base_library.utils.GlideUtils
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.views.round.widget.GeneralRoundImageView
import com.vivo.base_resources.R
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.doublecolumn.model.ImgInfo
import com.vivo.preview_module.pager.view.collection.CollectionListActivity
import com.vivo.preview_module.util.SettingsReporter
import com.vivo.preview_module.util.startCollectionDetailWithCover
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperCardAdapter(
    val context: Context,
    private var wallpaperList: List<ImgInfo>,
    private val collectionBean: CollectionBean?,
    private val collectionIndex: Int,
    private var pagePosition: String,
    private val listener: CardClickListener?,
    private val isClickable: Boolean
) : RecyclerView.Adapter<WallpaperCardAdapter.WallpaperCardViewHolder>() {

    private val TAG = "WallpaperCardAdapter"
    /**
     * Starts true so the first layout shows only placeholders; showContent is the only code that
     * clears it.
     */
    private var showPlaceholder = true
    /**
     * The last of the five cards, which gets the label, the brightness check and the
     * collection-list click.
     */
    private val LOAD_INDEX = 4
    private val THUMB_SIZE = 12
    /**
     * Always five cards. Once showContent runs, cards past the end of wallpaperList keep the
     * placeholder, because bindWallpaper indexes it by position without a bounds check.
     */
    private val itemCount = 5
    /**
     * SupervisorJob keeps one failed brightness job from cancelling the others; Main lets the
     * job's end touch views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Compared with >=, so a gray value of 216 switches the label to black and 215 keeps the
     * layout's colors.
     */
    private val mThresholdValue = 216

    interface CardClickListener {
        fun onImageIdAttached(imageId: String)
    }

    inner class WallpaperCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivWallpaper: GeneralRoundImageView = itemView.findViewById(R.id.iv_wallpaper)
        val viewMore: TextView = itemView.findViewById(R.id.view_more)
        /**
         * Captured at creation so bindWallpaper can restore these colors on a recycled holder that
         * an earlier bind turned black.
         */
        val defaultTextColors = viewMore.textColors
        val placeholderView: View = itemView.findViewById(R.id.placeholder_view)

        init {
            TextStyleUtils.limitTextViewFontSize(context, viewMore, 4)
        }
    }

    override fun onViewAttachedToWindow(holder: WallpaperCardViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        // Skips NO_POSITION (-1) and slots past the list; showPlaceholder is not checked, so ids
        // are reported even while placeholders show.
        if (position >= 0 && position < wallpaperList.size) {
            listener?.onImageIdAttached(wallpaperList[position].imgId)
        }
    }


    private fun bindPlaceholder(holder: WallpaperCardViewHolder) {
        holder.placeholderView.visibility = View.VISIBLE
        holder.ivWallpaper.visibility = View.GONE
        holder.viewMore.visibility = View.GONE
    }

    private fun bindWallpaper(holder: WallpaperCardViewHolder, position: Int) {
        holder.placeholderView.visibility = View.GONE
        holder.ivWallpaper.visibility = View.VISIBLE
        holder.ivWallpaper.setCornerRadius(DrawableUtils.getMagazineRadius(context, "RADIUS_DXXS_"))
        val imgInfo = wallpaperList[position]
        // Reset before anything else, because a recycled holder may still carry black from a
        // previous LOAD_INDEX bind.
        holder.viewMore.setTextColor(holder.defaultTextColors)
        if (position == LOAD_INDEX){
            GlideUtils.loadPlaceholderImage(context, imgInfo.thumbVivo, holder.ivWallpaper, THUMB_SIZE)
            scope.launch {
                // The bitmap load runs on IO; a null bitmap ends the job and leaves the default
                // text color.
                val bitmap = withContext(Dispatchers.IO) {
                    GlideUtils.loadAsBitmap(context, imgInfo.thumbVivo)
                } ?: return@launch
                // The band starts a third of the way down and is a third tall, so a 900-pixel
                // bitmap gives startY 297 and height 297, covering rows 297 to 593.
                val startY = (bitmap.height * 0.33f).toInt()
                val height = (bitmap.height * 0.33f).toInt()
                val width = bitmap.width
                // Runs on Default because the pixel scan is CPU work; the holder checks below drop
                // the result if the holder was rebound elsewhere while the job ran.
                val grayValue = withContext(Dispatchers.Default) {
                    val density = context.resources.displayMetrics.density
                    BitmapUtils.getGrayValue(bitmap, 0, startY, width, height, density)
                }
                // Light area behind the label: switch to dark text
                if (grayValue >= mThresholdValue && holder.bindingAdapter === this@WallpaperCardAdapter
                    && holder.bindingAdapterPosition == LOAD_INDEX) {
                    holder.viewMore.setTextColor(Color.BLACK)
                }
            }
            // The label appears at once, before the color decision arrives.
            holder.viewMore.visibility = View.VISIBLE
        }else{
            GlideUtils.loadImage(context, imgInfo.thumbVivo, holder.ivWallpaper, R.drawable.wallpaper_placeholder_no_corner)
            holder.viewMore.visibility = View.GONE
        }

        ViewAlphaUtil.setTouchAlphaListener(holder.itemView)
        // The listener reuses the position and imgInfo captured at bind time; with a null
        // collectionBean, clicks do nothing.
        holder.itemView.setOnClickListener {
            if(collectionBean == null){
                return@setOnClickListener
            }
            if (position == LOAD_INDEX){
                SettingsReporter.reportCompClick(collectionBean.id, imgInfo.imgId, pagePosition, 3, collectionIndex)
                val baseWallpaperInfo = BaseWallpaperInfo()
                baseWallpaperInfo.collectionBean = collectionBean
                CollectionListActivity.startCollectionList(
                    context, 0,
                    -1, "2-4", "-100",
                    false, baseWallpaperInfo, "2-4",
                    ReportDataConverter.getMagazinePageFrom(pagePosition),
                    ReportDataConverter.changeSourceToPage(pagePosition))
            }else{
                SettingsReporter.reportCompClick(collectionBean.id, imgInfo.imgId, pagePosition, 1, collectionIndex)
                // Writes into the shared collectionBean before opening detail, so each card's
                // click overwrites the same imageId field.
                collectionBean.imageId = imgInfo.imgId
                startCollectionDetailWithCover(holder.ivWallpaper, collectionBean, position, pagePosition)
            }
        }
    }


    override fun onBindViewHolder(holder: WallpaperCardViewHolder, position: Int) {
        // The size check keeps extra slots as placeholders: with three wallpapers, cards 3 and 4
        // stay as placeholders.
        if (showPlaceholder || position >= wallpaperList.size) {
            bindPlaceholder(holder)
        } else {
            bindWallpaper(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperCardViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_card, parent, false)
        return WallpaperCardViewHolder(itemView)
    }

    fun showContent(){
        showPlaceholder = false;
        // A full refresh, since every one of the five rows switches from placeholder to content
        // together.
        notifyDataSetChanged();
    }


    /**
     * The count is fixed at five, whatever the size of wallpaperList.
     */
    override fun getItemCount(): Int = itemCount
}
