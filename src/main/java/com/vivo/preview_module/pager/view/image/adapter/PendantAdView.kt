/*
 * A RelativeLayout that shows one pendant ad as a card with icon, title, description and tag, and
 * sends clicks from every part of the card to a single listener. init inflates the layout and
 * looks up all child views once, so setOnClickListener and updateView depend on initView having
 * run first. updateView ignores data with the same ad id as the one shown, otherwise stores it,
 * loads the icon through Glide with rounded corners and fills in the text. The host reads back the
 * stored data and the download button container to act on the shown ad.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vivo.base_library.R
import com.vivo.base_library.utils.CornerDrawUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.views.round.widget.GeneralRoundLinearLayout
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData

class PendantAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Last ad data applied by updateView, used to skip repeated updates by ad id; it stays null
     * until the first non-null update and is never cleared here.
     */
    private var mAdInfo: PendantAdData? = null
    private lateinit var mIcon: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mDesc: TextView
    private lateinit var mTagLayout: GeneralRoundLinearLayout
    private lateinit var mTagTxt: TextView
    private lateinit var mDownLoadContainer: FrameLayout
    private lateinit var mClose: ImageView
    private lateinit var mAdContentLayout: LinearLayout
    private lateinit var mAdDownloadHotLayout: RelativeLayout


    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.image_pendant_ad_layout, this)
        mIcon = findViewById(R.id.pendant_ad_icon)
        mTitle = findViewById(R.id.pendant_ad_title)
        mDesc = findViewById(R.id.pendant_ad_desc)
        mTagTxt = findViewById(R.id.ad_text)
        mDownLoadContainer = findViewById(R.id.download_container)
        mTagLayout = findViewById(R.id.pendant_ad_tag_layout)
        mClose = findViewById(R.id.pendant_ad_close_icon)
        mAdContentLayout = findViewById(R.id.ad_content_layout)
        mAdDownloadHotLayout = findViewById(R.id.hot_download_container)

        arrayOf(mIcon, mTitle, mDesc, mTagLayout).let { NightModeUtil.resetNightModeAll(*it) }
        mTagLayout.cornerRadius = CornerDrawUtils.getMagazineRadius(context, "RADIUS_XXS_")
        ViewAlphaUtil.setTouchAlphaListeners(
                mIcon, mTitle, mDesc, mClose, mTagLayout, mAdDownloadHotLayout
        )

        // A theme radius of zero or less falls back to a dimension resource; for example a radius
        // of 0 uses vivo_magazine_image_pendant_ad_bg_radius.
        val radius =
            CornerDrawUtils.getMagazineRadius(context, "RADIUS_S_").toInt()
        MagazineUiUtils.setDefaultBlurBackground(
            this,
            if (radius > 0) radius else resources.getDimensionPixelSize(R.dimen.vivo_magazine_image_pendant_ad_bg_radius),
            R.drawable.pendant_ad_default_bg
        )
    }

    fun getDownloadButtonContainer(): ViewGroup {
        return mDownLoadContainer
    }

    fun getPendantAdInfo(): PendantAdData? {
        return mAdInfo
    }

    /**
     * The same listener is set on the layout and on each clickable child, because the children
     * would otherwise take the touches that the parent would receive.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        mIcon.setOnClickListener(l)
        mClose.setOnClickListener(l)
        mTitle.setOnClickListener(l)
        mDesc.setOnClickListener(l)
        mTagLayout.setOnClickListener(l)
        mAdContentLayout.setOnClickListener(l)
        mAdDownloadHotLayout.setOnClickListener(l)
    }

    fun updateView(adData: PendantAdData?) {
        // Both ids are nullable, so null data while nothing is shown returns here (null equals
        // null), and null data while an ad is shown falls through but the let block skips it,
        // leaving the old ad on screen.
        if (adData?.getAdInfo()?.adId == mAdInfo?.getAdInfo()?.adId) {
            return
        }
        LogUtils2.error(TAG, "updateView ${adData?.getAdInfo()}")
        adData?.let {
            mAdInfo = it
            // The Glide call is wrapped so that a failure to start the icon load is logged and the
            // title and description are still set.
            try {
                var radius =
                        CornerDrawUtils.getMagazineRadius(context, "RADIUS_DXXS_").toInt()
                // When the theme gives no positive radius, 25 is used for the icon corners.
                if (radius <= 0) {
                    radius = 25
                }
                Glide.with(context).load(it.getAdInfo().mAdAppBean?.iconUrl)
                        .placeholder(R.drawable.pendant_ad_default_icon)
                        .transform(RoundedCorners(radius))
                        .into(mIcon)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "updateView e:$e")
            }
            // The app name is preferred; if it is null or empty the ad title is shown instead.
            var title = it.getAdInfo().mADModel?.getAppName()
            if (title.isNullOrEmpty()) {
                title = it.getAdInfo().title
            }
            mTitle.text = title
            mDesc.text = it.getAdInfo().content
        }
    }

    companion object {
        private const val TAG = "PendantAdView"
    }
}
