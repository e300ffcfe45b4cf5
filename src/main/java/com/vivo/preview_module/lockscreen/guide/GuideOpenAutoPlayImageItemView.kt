/*
 * Renders one page of the lock-screen guide: a clock with a stored time and a date string, two
 * icons, a title and a rounded wallpaper image. init finds the child views and fills the clock
 * once. updateInfo sets the title and image on each bind, and transformPage fades the text and
 * icons as the page scrolls. The clock shows a saved last-slide timestamp rather than the current
 * time.
 */
package com.vivo.preview_module.lockscreen.guide

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewUtil
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout
import com.vivo.base_library.views.wallpaper.WallpaperImageView
import com.vivo.base_library.views.wallpaper.itemview.BaseFrameLayout
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenSlideUtils
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import prefs.PreferenceStore

class GuideOpenAutoPlayImageItemView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseFrameLayout(context, attrs, defStyle) {

    private lateinit var mDateTxt: TextView
    private lateinit var mTimeTxt: TextView
    private lateinit var mLeftIcon: ImageView
    private lateinit var mRightIcon: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mImage: WallpaperImageView
    private lateinit var mDataLayout: LinearLayout

    override fun getLayoutResId(): Int {
        return R.layout.magazine_guide_open_autoplay_wallpaper_item_layout
    }

    override fun init(context: Context) {
        mDateTxt = findViewById(R.id.local_date)
        mTimeTxt = findViewById(R.id.local_time)
        mLeftIcon = findViewById(R.id.left_icon)
        mRightIcon = findViewById(R.id.right_icon)
        mTitle = findViewById(R.id.title)
        mImage = findViewById(R.id.front_image)
        mImage.setCanUpdateScaleType(false)

        mDataLayout = findViewById(R.id.clockContainer)
        val imageLayout = findViewById<GeneralRoundFrameLayout>(R.id.image_layout)
        imageLayout?.setCornerRadius(resources.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_guide_image_corner_radius).toFloat())
        ViewUtil.setDefaultTypefaceAll(mDateTxt, mTimeTxt, mTitle)
        NightModeUtil.resetNightModeAll(mDateTxt, mTimeTxt, mTitle)
        // Runs only here, so a recycled view keeps its clock text across later binds.
        updateTimeDisplay()
    }

    private fun updateTimeDisplay() {
        // A missing or zero stored value is replaced by the current time and saved, so every later
        // read returns that first-seen time.
        val key = LockScreenSlideUtils.getLastSlideTimeKey()
        val time = if (PreferenceStore.get(key) == null) {
            PreferenceStore.put(key, System.currentTimeMillis())
            PreferenceStore.get(key) as Long
        } else {
            val lastDate = PreferenceStore.get(key) as Long?
            if (lastDate == 0L) {
                PreferenceStore.put(key, System.currentTimeMillis())
            }
            PreferenceStore.get(key) as Long
        }
        // 24-hour pattern, e.g. 9:05 pm shows as 21:05.
        mTimeTxt.text = DateUtils2.formatWithPattern(time, "HH:mm")
        mDateTxt.text = DateUtils2.getChineseDateString(context)
    }

    // The offset is used directly as alpha, so 0 hides and 1 fully shows the text and icons; the
    // image keeps its alpha.
    fun transformPage(positionOffset: Float) {
        mTimeTxt.alpha = positionOffset
        mDateTxt.alpha = positionOffset

        mLeftIcon.alpha = positionOffset
        mRightIcon.alpha = positionOffset

        mTitle.alpha = positionOffset
    }

    fun updateInfo(info: BaseWallpaperInfo?) {
        // A null info changes nothing, leaving whatever title and image an earlier bind set.
        if (info != null) {
            // Priority: the collection name when the info asks for it; else its own title if that
            // title is non-empty, the wallpaper is not local, or it has a group id, even if the
            // title is then empty; else the generic local-wallpaper string.
            mTitle.text = if (info.lockShouldShowCollectionInfo()) {
                info.collectionName
            } else if (!TextUtils.isEmpty(info.title)
                || !info.isLocalWallpaper
                || !TextUtils.isEmpty(info.groupId)
            ) {
                info.title
            } else {
                context.getString(R.string.vivo_magazine_local_wallpaper_title_description_new)
            }
            NewWallpaperLoader.loadGuideWallpaper(context, info, mImage)
        }
    }
}
