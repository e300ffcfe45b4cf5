/*
 * Fills the style-A ad description layout: the base class inflates the layout id returned here,
 * init looks up a title view and a content view, and later calls pass the click listener,
 * wallpaper info and title visibility on to those two views. Both views are lateinit, so init has
 * to run before setListener, updateContent or updateTitleVisibility, which would otherwise throw.
 */
package com.vivo.base_library.views.wallpaper.itemview

import android.content.Context
import android.util.AttributeSet
import wallpaper.description.WallpaperDescriptionHelper
import com.vivo.base_library.R
import com.vivo.magazine.BaseWallpaperInfo

/**
 * Style A广告描述信息容器
 */
class AdDescriptionStyleALayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defInt: Int = 0
) : NormalAdDescriptionLayout(
    context,
    attributeSet,
    defInt
) {
    private lateinit var mTitleView: SelteTroTitleView
    private lateinit var mContentView: SelteTroContentView

    override fun getLayoutResId(): Int {
        return R.layout.normal_ad_description_style_a_layout
    }

    override fun init(context: Context?) {
        mTitleView = findViewById(R.id.wallpaperDescriptionTitle)
        mContentView = findViewById(R.id.wallpaperDescriptionView)
    }

    override fun setListener(listener: WallpaperDescriptionHelper.DescriptionClickListener) {
        mTitleView.setListener(listener)
        mContentView.setListener(listener)
    }

    override fun updateContent(wallpaperInfo: BaseWallpaperInfo?) {
        mTitleView.update(wallpaperInfo, 1, false)
        mContentView.update(wallpaperInfo, 1)
        mTitleView.updateStyle()
        mContentView.updateStyle()
    }

    override fun getContentView(): SelteTroContentView = mContentView

    /**
     * This style has no button container, so callers always get null from it.
     */
    override fun getBtnContainer(): Nothing? = null

    override fun updateTitleVisibility(visibility: Int) {
        mTitleView.visibility = visibility
    }
}
