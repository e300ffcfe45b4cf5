/*
 * Binds one CollectionBean to a wallpaper row. init looks up the child views once and applies the
 * corner radii and border that every row shares, and bind sets everything that depends on the
 * item. bind chooses the image source and shows either the default cover or the blurred cover for
 * the placeholder item with id -4. It also sets the checkbox, dimming, touch feedback and
 * stacked-collection decoration from the selection mode it is given. The checkbox listener writes
 * straight into the bean's selected flag, which WallpaperListAdapter reads when counting or
 * listing selections.
 */
package com.vivo.preview_module.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.blur.RoundedBlurTarget
import com.torviria.core.blur.ChainedBlurParams
import com.torviria.widget.selection.VCheckBox
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.DrawableUtils
import com.vivo.base_library.utils.GlideUtils
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.utils.WallpaperFileUtils
import com.vivo.base_library.views.RoundRadiusBorderImageView
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout
import com.vivo.base_resources.R
import java.io.File

/**
 * 壁纸列表项 ViewHolder
 * 用于绑定壁纸数据到列表项视图，支持多选模式
 */
class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mImageView: RoundRadiusBorderImageView
    private val mTitleView: TextView
    private val mCheckBox: VCheckBox
    private val mBgFrame: GeneralRoundFrameLayout
    private val mImageFrame: GeneralRoundFrameLayout
    private val mMaskView: View
    private val mCollectionCountView: TextView
    private val mLocalDefaultCover: ImageView
    private val mCoverRoot: ConstraintLayout
    private val mLocalCover: FrameLayout
    private val mLocalCoverRound: GeneralRoundFrameLayout

    /**
     * Radii and border do not depend on the bound item, so they are set once per holder rather
     * than on each bind.
     */
    init {
        mImageView = itemView.findViewById(R.id.item_subscribe_imageview)
        mTitleView = itemView.findViewById(R.id.item_subscribe_title)
        mCheckBox = itemView.findViewById(R.id.item_subscribe_checkbox)
        mBgFrame = itemView.findViewById(R.id.item_subscribe_background_round_frame)
        mImageFrame = itemView.findViewById(R.id.item_subscribe_imageview_round_frame)
        mMaskView = itemView.findViewById(R.id.item_subscribe_mask_view)
        mCollectionCountView = itemView.findViewById(R.id.item_subscribe_collection_count)
        mLocalDefaultCover = itemView.findViewById(R.id.item_subscribe_local_default_cover)
        mCoverRoot = itemView.findViewById(R.id.item_subscribe_cover_root)
        mLocalCover = itemView.findViewById(R.id.item_subscribe_local_cover)
        mLocalCoverRound = itemView.findViewById(R.id.item_subscribe_local_cover_round)
        mBgFrame.setCornerRadius(
            DrawableUtils.getMagazineRadius(
                itemView.getContext(),
                "RADIUS_S_"
            )
        )
        mImageFrame.setCornerRadius(
            DrawableUtils.getMagazineRadius(
                itemView.getContext(),
                "RADIUS_S_"
            )
        )
        mLocalCoverRound.setCornerRadius(
            DrawableUtils.getMagazineRadius(
                itemView.getContext(),
                "RADIUS_L_"
            )
        )
        mImageView.setBorderColor(itemView.getContext().getColor(R.color.vivo_magazine_circle_frame))
        mImageView.setRadius(
            DrawableUtils.getMagazineRadius(
                itemView.getContext(),
                "RADIUS_S_"
            )
        )
        mImageView.setBorderWidth(DensityUtil.dpToRawPx(itemView.getContext(), 0.24f))
    }

    /**
     * 绑定壁纸数据到ViewHolder
     *
     * @param data         壁纸数据对象
     * @param selectionMode 是否处于多选模式
     * @param adapter      壁纸列表适配器
     */
    fun bind(data: CollectionBean, selectionMode: Boolean, adapter: WallpaperListAdapter) {
        // Non-single items prefer the cover and treat an empty coverUrl like null: coverUrl ""
        // with imageUrl "a.jpg" loads "a.jpg".
        var imageUrl: String?
        if (data.isTypeSingle()) {
            imageUrl = data.imageUrl
        } else {
            imageUrl = data.coverUrl
            if (imageUrl == null || imageUrl.isEmpty()) {
                imageUrl = null
            }
            if (imageUrl == null) {
                imageUrl = data.imageUrl
            }
        }
        // 单张壁纸类型优先使用本地已存在的文件
        if (data.isTypeSingle()) {
            // Only single items with a non-empty imageId look for a local file; if the computed
            // path exists it replaces the URL, otherwise the URL chosen above is kept.
            val imageId = data.imageId
            if (imageId != null && !imageId.isEmpty()) {
                val cachePath =
                    WallpaperFileUtils.getWallpaperPath(imageId, imageUrl)
                val file = File(cachePath)
                if (file.exists()) {
                    imageUrl = file.getAbsolutePath()
                }
            }
        }
        val coverUrl = data.coverUrl
        // For the placeholder, exactly one of the default cover and the blurred cover is shown,
        // depending on whether coverUrl is empty; for every other item both stay hidden.
        val showDefaultCover = (data.id == -4)
                && (coverUrl == null || coverUrl.isEmpty())
        mLocalDefaultCover.setVisibility(if (showDefaultCover) View.VISIBLE else View.GONE)
        // 有封面地址时展示带模糊背景的封面区域
        val showLocalCover = (data.id == -4)
                && (coverUrl != null && !coverUrl.isEmpty())
        mLocalCover.setVisibility(if (showLocalCover) View.VISIBLE else View.GONE)
        // The blur setup runs only on binds where the blurred cover is visible.
        if (mLocalCover.getVisibility() == View.VISIBLE) {
            val radius = DensityUtil.dpToPx(mLocalCoverRound.getContext(), 16f)
            NightModeUtil.resetNightMode(mLocalCoverRound)
            val params: ChainedBlurParams = ChainedBlurParams()
            params.withBlurScale(0.2f)
            params.withBlurColor(mLocalCoverRound.getContext().getResources().getColor(R.color.vivo_magazine_99ffffff)).withBlurStrength(0.42f)
            params.withBlurTarget(RoundedBlurTarget(radius.toFloat()))
            params.withBlurMask(0).withBlurEdge(0).withBlurAlpha(1f)
            MagazineUiUtils.setBlurBackgroundWithParams(
                mLocalCoverRound, params, radius,
                R.drawable.add_lock_icon_not_empty_bg, null
            )
        }
        GlideUtils.loadImage(
            itemView.getContext(), imageUrl, mImageView,
            R.drawable.vivo_magazine_placeholder_image
        )
        mTitleView.setText(data.name)
        // The listener below captures canSelect, so the placeholder can never be marked selected
        // through its checkbox.
        val canSelect = !adapter.isAddItem(data)
        if (selectionMode) {
            // The listener is replaced before setChecked below, so the programmatic check change
            // writes to this bean and not to a bean from an earlier bind of this recycled holder;
            // outside selection mode it is removed, and setChecked writes nothing.
            mCheckBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                handleCheckChanged(
                    data,
                    canSelect, buttonView, isChecked
                )
            })
        } else {
            mCheckBox.setOnCheckedChangeListener(null)
        }
        if (selectionMode && adapter.isAddItem(data)) {
            // 多选模式下的"添加"占位项：降低透明度并移除触摸监听
            mCoverRoot.setAlpha(0.3f)
            itemView.setOnTouchListener(null)
        } else {
            // Other rows get full opacity back through a posted call, undoing the 0.3 alpha a
            // recycled holder may keep from a placeholder bind, and they regain the touch alpha
            // feedback.
            mCoverRoot.post(Runnable { restoreAlpha(this) })
            ViewAlphaUtil.setTouchAlphaListener(itemView)
        }
        // The placeholder gives no haptic feedback in either mode.
        itemView.setHapticFeedbackEnabled(!adapter.isAddItem(data))
        mCheckBox.changeCheckBoxType(3)
        // The checked state comes from the bean but is forced off for the placeholder; the
        // checkbox is shown only for selectable rows in selection mode.
        mCheckBox.setChecked(data.selected && canSelect)
        mCheckBox.setVisibility(if (selectionMode && canSelect) View.VISIBLE else View.GONE)
        val displayNumber = data.collectionImgNum
        // The stacked frame and mask show for any non-single item except local ones with at most
        // one image: a local item with 1 image hides them, while a local item with 3 images, or a
        // non-local item with any count, shows them.
        val showStackEffect = !data.isTypeSingle()
                && (!data.isTypeLocal() || data.collectionImgNum > 1)
        mBgFrame.setVisibility(if (showStackEffect) View.VISIBLE else View.GONE)
        mMaskView.setVisibility(if (showStackEffect) View.VISIBLE else View.GONE)
        // The count label also needs a positive number; its text is set even while it is hidden.
        mCollectionCountView.setVisibility(
            if (showStackEffect && displayNumber > 0) View.VISIBLE else View.GONE
        )
        mCollectionCountView.setText(
            itemView.getContext().getResources().getQuantityString(
                R.plurals.vivo_magazine_image_num_unit,
                displayNumber, displayNumber
            )
        )
    }

    companion object {
        /**
         * 处理复选框状态变化
         *
         * @param data        壁纸数据项
         * @param canSelect   是否可以选择
         * @param buttonView  复选框视图
         * @param isChecked   是否选中
         */
        private fun handleCheckChanged(
            data: CollectionBean, canSelect: Boolean, buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            // When canSelect is false, the flag is stored as false whatever the checkbox shows.
            data.selected = isChecked && canSelect
        }

        /**
         * 恢复图片透明度
         *
         * @param holder ViewHolder
         */
        private fun restoreAlpha(holder: WallpaperViewHolder) {
            // Lives in the companion but reaches the private view through the holder passed in,
            // which bind supplies as this.
            holder.mCoverRoot.setAlpha(1.0f)
        }
    }
}
