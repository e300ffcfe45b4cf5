/*
 * Builds the bottom-sheet subscription dialog, which offers a subscription to the current
 * wallpaper alone or to the whole collection. createSubscribeDialog inflates the layout, wires the
 * show, cancel and dismiss listeners, and fills the collection count text. It then asks
 * createImageViews to stack preview thumbnails into the single and collection image groups. Every
 * thumbnail view it creates goes into one list, so the dismiss listener can clear their drawables.
 * Each of the two card buttons passes its click to the caller's SubscriptionDialogCallback and
 * then dismisses the sheet.
 */
package com.vivo.preview_module.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.magazine.ui.MagazineThemeHelper
import com.torviria.core.utils.VNavigationBarUtils
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.base_library.utils.DialogUtils
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.RandomStrings
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.views.RoundRadiusBorderImageView
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout
import com.vivo.base_library.views.round.widget.GeneralRoundLinearLayout
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.helper.SystemManager

/**
 * 订阅弹窗
 * dialog的显示，隐藏，事件监听可以放在此类中
 */
class SubscriptionDialog {

    companion object

    /**
     * Adds imageCount rounded thumbnails to layout, each shifted 6dp further right than the one
     * before, and returns the inner image views in creation order. Every view but the last gets a
     * card drawable chosen from the strings RandomStrings returns; the last shows the current
     * bitmap. Example: imageCount 4 gives showImageCount 3, so views 0 to 2 get random cards at
     * margins 0, 6 and 12dp, and view 3 at 18dp shows bitmap.
     */
    private fun createImageViews(
        context: Context,
        lockId: String,
        bitmap: Drawable?,
        layout: ViewGroup,
        imageCount: Int
    ): List<RoundRadiusBorderImageView> {
        // 添加随机展示图片
        if (imageCount <= 0) return emptyList()

        val createList: MutableList<RoundRadiusBorderImageView> = ArrayList()
        val cornerRadius = DimenUtil2.dpToRawPx(context, 3.2f)
        // 控制imageView宽度
        val marginStartDp = 6
        val viewWidth = DimenUtil2.dpToPx(context, 58.5f)
        val viewHeight = DimenUtil2.dpToPx(context, 104.5f)
        val startPx = DimenUtil2.dpToPx(context, marginStartDp.toFloat())


        var randomImages: Array<String>? = null
        // With imageCount 1 this is 0, so no random strings are requested and the only view
        // receives the current bitmap.
        val showImageCount = imageCount - 1
        if (showImageCount > 0) {
            randomImages =
                RandomStrings.generateRandomStrings(1, 10, showImageCount, lockId)
        }

        for (i in 0 until imageCount) {
            //创建ImageView
            val imageView: RoundRadiusBorderImageView =
                RoundRadiusBorderImageView(context).apply {
                    setRadius(cornerRadius)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            //创建带圆角效果的ImageView
            val roundRadiusImageView = GeneralRoundFrameLayout(context).apply {
                setCornerRadius(cornerRadius)
                addView(imageView)
            }
            //创建布局
            val layoutParams =
                RelativeLayout.LayoutParams(viewWidth, viewHeight).apply {
                    marginStart = startPx * i
                }
            roundRadiusImageView.layoutParams = layoutParams

            // Only the inner image view goes into the returned list; its rounded frame is what is
            // positioned and added to layout.
            createList.add(imageView)
            layout.addView(roundRadiusImageView)
            // 除最后一张外，逐张设置随机背景图
            if (randomImages != null && i in 0 until showImageCount) {
                try {
                    setRandomImage(context, imageView, randomImages[i])
                } catch (e: Exception) {
                    LogUtils2.error("SubscriptionDialog", "setRandomView error$e")
                }
            }
        }
        // The last view added is drawn above the earlier ones, so the current wallpaper sits on
        // top of the stack; lastOrNull makes this a no-op for an empty list.
        createList.lastOrNull()?.let { setCurrentImage(it, bitmap) }
        return createList
    }

    private fun setCurrentImage(
        currentImageView: RoundRadiusBorderImageView,
        bitmap: Drawable?
    ) {
        try {
            currentImageView.setImageDrawable(bitmap)
        } catch (e: Exception) {
            LogUtils2.warn("SubscriptionDialog", "setCurrentView error $e")
        }
    }

    private fun setRandomImage(
        context: Context,
        imageView: RoundRadiusBorderImageView?,
        randomInt: String
    ) {
        try {
            // Looks up a drawable in this package whose name is vivo_magazine_card_ followed by
            // the random string; getIdentifier returns 0 when no such resource exists, and then
            // the view is left without an image.
            val resourceId = "vivo_magazine_card_$randomInt"
            val identifier = context.resources.getIdentifier(
                resourceId,
                "drawable", context.packageName
            );
            if (identifier != 0) {
                imageView?.setImageResource(identifier)
            }
        } catch (e: Exception) {
            LogUtils2.warn("SubscriptionDialog", "setRandomImage error $e")
        }
    }

    /**
     * 创建订阅弹窗
     * @param context context.
     * @param totalCount 收藏的个数.
     * @param imageId 当前图片id.
     * @param callback 弹窗事件回调.
     * @return 生成的订阅弹窗.
     */
    fun createSubscribeDialog(
        context: Context, totalCount: Int, imageId: String, bitmap: Drawable?,
        callback: SubscriptionDialogCallback
    ): Dialog {
        // rom14 holds the result of the ROM version check; it turns on the system-following radius
        // here and picks the card background colour further down.
        val rom14 = VersionUtils.isRomAtLeast15()
        //bottomSheet弹窗生成
        val imageViews: MutableList<RoundRadiusBorderImageView> = ArrayList()

        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.vivo_magazine_dialog_add_wallpaper, null)
        //创建弹窗
        val dialog = VBottomSheetDialog(context).apply {
            setContentView(contentView)
            setTitle(R.string.vivo_magazine_subscribe_dialog_title)
            if (rom14) {
                setFollowSystemRadius(true)
            }
            setEdgeToEdge(true)
        }

        // onDialogShow is reported, and the navigation bar hidden, only when the check for ROM 16
        // or later passes; on older ROMs no show listener is set.
        val showDialogListener =
            DialogInterface.OnShowListener {
                callback.onDialogShow()
                SystemManager.hideNavigationBarWithVisibility(dialog.window)
            }
        if (VersionUtils.isRomAtLeast16()) {
            dialog.setOnShowListener(showDialogListener)
        }
        dialog.setOnCancelListener { callback.onCancel() }
        // On dismiss, each thumbnail's drawable is set to null. imageViews is filled further down,
        // before the dialog is returned, so this lambda reaches every view.
        dialog.setOnDismissListener {
            imageViews.forEach { imageView -> setCurrentImage(imageView, null) }
        }
        dialog.attachContent()
        if (VNavigationBarUtils.isNavigationBarShowV2(context)) {
            SystemManager.setNavigationBarColorForContext(
                context,
                -1
            )
        }
        //初始化弹窗内容
        listOf(
            contentView.findViewById<TextView>(R.id.tv_current),
            contentView.findViewById<TextView>(R.id.tv_collection_count)
        ).also {
            // Index 1 is the collection count text; the plural form and the number use the
            // unclamped totalCount, while the clamp below applies only to thumbnails.
            it[1].text = context.resources.getQuantityString(
                R.plurals.vivo_magazine_dialog_btn_subscribe_collection,
                totalCount,
                totalCount
            )
            TextStyleUtils.applyTextStyle(context, it, 2)
        }

        //设置布局
        val imageViewLayoutSingle =
            contentView.findViewById<RelativeLayout>(R.id.image_group_single)
        val imageViewLayoutCollection =
            contentView.findViewById<RelativeLayout>(R.id.image_group_collection)
        //随机背景图张数
        val imageCount = totalCount.coerceIn(1, 4)

        // The single group always holds exactly one thumbnail, showing the current bitmap.
        val singleList = createImageViews(
            context, imageId,
            bitmap, imageViewLayoutSingle, 1
        )
        val collectList = createImageViews(
            context, imageId,
            bitmap, imageViewLayoutCollection, imageCount
        )
        if (singleList.isNotEmpty()) imageViews.addAll(singleList)
        if (collectList.isNotEmpty()) imageViews.addAll(collectList)

        //设置按钮
        //单张订阅和收藏订阅监听
        listOf(
            Pair(R.id.subscribe_single, 1), Pair(R.id.subscribe_collection, 2)
        ).forEach { (id, clickType) ->
            val layout = contentView.findViewById<GeneralRoundLinearLayout>(id)
            if (layout != null) {
                layout.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        (if (rom14) R.color.vivo_magazine_sheet_subscribe_card_background_rom14_0
                        else R.color.vivo_magazine_sheet_subscribe_card_background
                                )
                    )
                )
                ViewAlphaUtil.setTouchAlphaListener(layout)
                NightModeUtil.resetNightMode(layout)
                layout.setCornerRadius(
                    MagazineThemeHelper.getInstance(context)
                        .systemFilletRadius.toFloat()
                )
                layout.setOnClickListener {
                    when (clickType) {
                        1 -> {
                            callback.onSingleClick(dialog)
                        }
                        2 -> {
                            callback.onCollectionClick(dialog)
                        }
                    }
                    // The callback runs while the dialog is still showing, and the sheet is
                    // dismissed afterwards, whichever card was tapped.
                    DialogUtils.safeDismissBottomSheet(dialog)
                }
            }
        }

        return dialog
    }

    /**
     * 订阅弹窗回调
     */
    interface SubscriptionDialogCallback {
        /**
         * 单个订阅点击事件回调.
         * @param dialog 点击的弹窗.
         */
        fun onSingleClick(dialog: DialogInterface)


        /**
         * 所有收藏合集订阅点击事件回调.
         * @param dialog 点击的弹窗.
         */
        fun onCollectionClick(dialog: DialogInterface)

        /**
         * 弹窗取消事件回调
         */
        fun onCancel()

        /**
         * 弹窗出现事件回调（支持VOS16版本）
         */
        fun onDialogShow()

    }
}
