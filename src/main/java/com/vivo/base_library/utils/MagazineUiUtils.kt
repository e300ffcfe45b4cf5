/*
 * Picks layouts, icons and backgrounds for the magazine menu and preview screens from ROM feature
 * flags, and applies blurred backgrounds through VBlurUtils. The flags are read once when the
 * object is first used. Each selector checks them from the newest level down, so the first true
 * flag decides the resource. The blur methods try the blur effect only when the ROM is at least
 * level 15. If blur is not used or fails, they fall back to setCornerBackground with a default
 * drawable.
 */
package com.vivo.base_library.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.torviria.core.blur.BlurParams
import com.torviria.core.blur.BlurTarget
import com.torviria.core.utils.VBlurUtils
import com.vivo.base_library.R

object MagazineUiUtils {

    /**
     * Each flag is evaluated once, at object initialisation, and cached for the rest of the
     * process.
     */
    private val isOs12 = BuildFeatures.isRomAtLeast13()
    private val isOs14 = BuildFeatures.isRomAtLeast14()
    private val isOs15 = BuildFeatures.isRomAtLeast15()
    private val isOs6 = BuildFeatures.isRomAtLeast16()

    @LayoutRes
    @JvmStatic
    fun getMenuHeaderLayout(): Int = when {
        isOs14 -> R.layout.magazine_menu_header_os14
        isOs12 -> R.layout.magazine_menu_header_os12
        else -> R.layout.magazine_menu_header
    }

    @DrawableRes
    @JvmStatic
    fun getNetworkErrorImageRes(): Int {
        return if (isOs6) R.drawable.magazine_os_6_network_error else R.drawable.vivo_magazine_no_net_svg_new
    }

    @DrawableRes
    @JvmStatic
    fun getNoImageRes(): Int {
        return when {
            isOs6 -> R.drawable.magazine_os_6_no_image
            isOs15 -> R.drawable.no_image_os_5_0
            else -> R.drawable.no_image
        }
    }

    /**
     * 菜单分享图标
     */
    @DrawableRes
    @JvmStatic
    fun getMoreShareIconRes(): Int {
        return when {
            isOs15 -> R.drawable.magazine_menu_item_more_share_os15
            isOs14 -> R.drawable.magazine_menu_item_more_share_os14
            isOs12 -> R.drawable.magazine_menu_item_more_share_os12
            else -> R.drawable.magazine_menu_item_more_share
        }
    }

    @JvmStatic
    fun getMenuToolItemBackground(mContext: Context):Drawable {
        // The same dimension is passed as both width and height, so the drawable is square.
        val width = mContext.resources.getDimensionPixelSize(R.dimen.vivo_magazine_menu_icon_tool_item_width)
        val strokeWidth = mContext.resources.getDimensionPixelSize(R.dimen.dp_0_33)
        val strokeColorRes = mContext.getColor(R.color.vivo_magazine_menu_corner_stroke_color)
        val cornerRadius =
            DrawableUtils.getMagazineRadius(mContext, "RADIUS_S_")
        // The four branches differ only in background colour; size, radius and stroke are shared.
        return when {
            isOs15 -> DrawableUtils.createBorderCornerDrawable(
                width, width,
                cornerRadius,
                mContext.getColor(R.color.vivo_magazine_menu_os_15_corner_background),
                strokeWidth.toFloat(), strokeColorRes
            )
            isOs14 -> DrawableUtils.createBorderCornerDrawable(
                width, width,
                cornerRadius,
                mContext.getColor(R.color.vivo_magazine_menu_os_14_corner_background),
                strokeWidth.toFloat(), strokeColorRes
            )
            isOs12 -> DrawableUtils.createBorderCornerDrawable(
                width, width,
                cornerRadius,
                mContext.getColor(R.color.vivo_magazine_menu_os_12_corner_background),
                strokeWidth.toFloat(), strokeColorRes
            )
            else -> DrawableUtils.createBorderCornerDrawable(
                width, width,
                cornerRadius,
                mContext.getColor(R.color.vivo_magazine_menu_default_corner_background),
                strokeWidth.toFloat(), strokeColorRes
            )
        }
    }

    /**
     * 设置圆角背景
     *
     * @param drawableRes   要设置的背景资源
     * @param targetView    目标视图
     * @param cornerRadius  圆角半径
     */
    @JvmStatic
    fun setCornerBackground(
        @DrawableRes drawableRes: Int,
        targetView: View,
        cornerRadius: Int
    ) {
        try {
            // mutate() gives this view its own drawable state, so changing the radius does not
            // alter other users of the same resource.
            val drawable = ContextCompat.getDrawable(targetView.context, drawableRes)?.mutate()
            // Any other drawable type leaves the view's background unchanged.
            if (drawable is GradientDrawable) {
                drawable.cornerRadius = cornerRadius.toFloat()
                targetView.setBackgroundDrawable(drawable)
            }
        } catch (e: Exception) {
            LogUtils.error("OSUIHelper", "setDefaultDrawable cornerRadius error $e")
            // On an exception the plain resource is set instead, without the radius change.
            targetView.setBackgroundResource(drawableRes)
        }
    }

    @JvmStatic
    fun setMenuBackground(menuView: View) {
        menuView.setBackgroundResource(
            if (isOs12) R.drawable.vivo_magazine_menu_corner_os12 else R.drawable.vivo_magazine_webview_corner
        )
    }

    @JvmStatic
    fun setSaveIcon(context: Context, icon: ImageView) {
        if (isOs14) {
            icon.setImageResource(R.drawable.ic_icon_save_os14)
        } else if (isOs12) {
            icon.setImageResource(R.drawable.ic_icon_save_photo)
        } else {
            // Only this oldest-style branch also sets a rounded background behind the icon.
            icon.setImageResource(R.drawable.magazine_mini_menu_item_save2)
            icon.background = context.getDrawable(R.drawable.vivo_magazine_preview_feedback_icon_corner)
        }
    }

    @JvmStatic
    fun setUnlikeIcon(context: Context, icon: ImageView) {
        if (isOs14) {
            icon.setImageResource(R.drawable.ic_icon_unlike_os14)
        } else if (isOs12) {
            icon.setImageResource(R.drawable.ic_icon_unlike)
        } else {
            // Like setSaveIcon, only the oldest-style branch adds the rounded icon background.
            icon.setImageResource(R.drawable.magazine_mini_menu_item_unlike2)
            icon.background = context.getDrawable(R.drawable.vivo_magazine_preview_feedback_icon_corner)
        }
    }

    @JvmStatic
    fun setMoreIcon(moreBtn: ImageView) {
        // Checked from the highest flag down: isOs14, then isOs12, then the default menu icon.
        moreBtn.setImageResource(
            if (isOs14) R.drawable.vivo_magazine_preview_more_menu_os14
            else if (isOs12) R.drawable.ic_icon_more else R.drawable.vivo_magazine_preview_more_menu
        )
    }

    /**
     * 设置自定义模糊背景，如不设置模糊，使用默认背景
     *
     * @param view          要设置模糊背景的目标视图
     * @param cornerRadius  圆角半径，传 0 表示不使用圆角
     * @param defaultBgRes  不支持模糊或模糊失败时使用的默认背景资源，为 null 则不设置背景
     * @param blurColor     模糊颜色
     * @param onBlurApplied 模糊效果应用结果回调：true=模糊成功，false=未使用模糊
     */
    @JvmStatic
    fun setBlurBackground(
        view: View?,
        cornerRadius: Int,
        @DrawableRes defaultBgRes: Int?,
        blurColor: Int,
        onBlurApplied: ((Boolean) -> Unit)? = null
    ) {
        // apply returns the view, so the trailing elvis runs only for a null view, reporting
        // false.
        view?.apply {
            // 系统版本>=15，设置模糊背景
            if (BuildFeatures.isRomAtLeast15()) {
                VBlurUtils.setGlobalViewBlurEnabled(true)
                // Any material already on the view is cleared before the custom blur is set.
                VBlurUtils.clearMaterial(this)
                VBlurUtils.setBlurEffectCustomized(
                    this, BlurParams().apply {
                        setBlurScale(0.3f)     // 降采样比例
                        setBlurColor(blurColor).setBlurStrength(0.42f)    // 效果比例 虚实过渡
                        setBlurLevel(0).setBlurMask(0).setBlurAlpha(1.0f)
                        // The corner radius is passed as a float so the blur is clipped to the
                        // same rounding as the fallback background.
                        setBlurTarget(BlurTarget(cornerRadius.toFloat()))
                    },
                ) {
                    // If blur fails, the default background is applied when one was given. The
                    // callback then receives the blur result either way.
                    if (!it) {
                        defaultBgRes?.let { bgRes ->
                            setCornerBackground(bgRes, this, cornerRadius)
                        }
                    }
                    onBlurApplied?.invoke(it)
                }
            } else if (defaultBgRes != null) {
                // 系统版本<15，设置默认背景
                setCornerBackground(defaultBgRes, this, cornerRadius)
            } else {
                // There is no blur and no fallback drawable, so nothing is set and the caller is
                // told false.
                onBlurApplied?.invoke(false)
            }
        } ?: onBlurApplied?.invoke(false)
    }

    /**
     * 设置默认模糊背景
     *
     * @param view          要设置模糊背景的目标视图
     * @param cornerRadius  圆角半径，传 0 表示不使用圆角
     * @param defaultBgRes  不支持模糊或模糊失败时使用的默认背景资源，为 null 则不设置背景
     * @param onBlurApplied 模糊效果应用结果回调：true=模糊成功，false=未使用模糊
     */
    @JvmStatic
    fun setDefaultBlurBackground(
        view: View?,
        cornerRadius: Int,
        @DrawableRes defaultBgRes: Int?,
        onBlurApplied: ((Boolean) -> Unit)? = null
    ) {
        // Delegates to setBlurBackground with a fixed blur colour parsed from the hex literal.
        setBlurBackground(view, cornerRadius, defaultBgRes, Color.parseColor("#8c8c8c"), onBlurApplied)
    }

    /**
     * 设置自定义模糊背景
     *
     * @param view              要设置模糊背景的目标视图
     * @param blurParams        模糊参数配置
     * @param cornerRadius      圆角半径，通常与视图的圆角半径保持一致
     * @param defaultBgRes      不支持模糊或模糊失败时使用的默认背景资源，为 null 则不设置背景
     * @param onBlurApplied     模糊效果应用结果回调：true=模糊成功，false=未使用模糊
     */
    @JvmStatic
    fun setBlurBackgroundWithParams(
        view: View?,
        blurParams: BlurParams,
        cornerRadius: Int,
        @DrawableRes defaultBgRes: Int?,
        onBlurApplied: ((Boolean) -> Unit)?
    ) {
        // Same flow as setBlurBackground, except the caller supplies the BlurParams; cornerRadius
        // is used only for the fallback background.
        view?.apply {
            // 系统版本>=15，设置模糊背景
            if (BuildFeatures.isRomAtLeast15()) {
                VBlurUtils.setGlobalViewBlurEnabled(true)
                VBlurUtils.clearMaterial(this)
                // The blur result decides the fallback: false applies defaultBgRes if it is not
                // null, and the result is then forwarded to onBlurApplied.
                VBlurUtils.setBlurEffectCustomized(this, blurParams) {
                    if (!it) {
                        defaultBgRes?.let { bgRes ->
                            setCornerBackground(bgRes, this, cornerRadius)
                        }
                    }
                    onBlurApplied?.invoke(it)
                }
            } else if (defaultBgRes != null) {
                // 系统版本<15，设置默认背景
                setCornerBackground(defaultBgRes, this, cornerRadius)
            } else {
                // Neither blur nor a fallback drawable is available, so the callback reports
                // false.
                onBlurApplied?.invoke(false)
            }
        } ?: onBlurApplied?.invoke(false)
    }

    @JvmStatic
    fun setLikeIcon(icon: ImageView) {
        if (isOs14) {
            icon.setImageResource(R.drawable.vivo_magazine_like_os14)
        } else if (isOs12) {
            icon.setImageResource(R.drawable.ic_icon_like)
        } else {
            icon.setImageResource(R.drawable.vivo_magazine_like_default)
        }
    }

    @JvmStatic
    fun setBoldTitle(title: TextView) {
        // On other ROM levels the title's current typeface is left untouched.
        if (isOs12) {
            title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }
}
