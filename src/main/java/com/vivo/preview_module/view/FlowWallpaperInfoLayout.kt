/*
 * Shows a card with a title, a body text and a source name, and fills it from either an IImageBase
 * item or a FlowDataResponse.FlowImage. Construction inflates the layout given by layoutId and
 * then looks up the child views, so neither updateInfo overload may run before that. Each overload
 * trims the body to a screen-dependent length and may add a detail badge at its end. It also
 * builds the source label and sets one spoken description on the card. Taps on the card or the
 * body reach the registered ClickListener.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.base_library.beans.IImageBase
import com.vivo.base_library.utils.LogUtils
import com.torviria.widget.vclickdrawable.ViewTouchFeedback
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.StringUtils2
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable
import com.vivo.preview_module.R
import com.vivo.preview_module.column.bean.FlowDataResponse
import app.magazine.ui.MagazineThemeHelper
import utils.ScreenUtil

/**
 * 首页信息区集合
 *
 */
open class FlowWallpaperInfoLayout : RelativeLayout, View.OnClickListener {
    private lateinit var container: RelativeLayout// 卡片容器
    private lateinit var titleView: TextView// 标题
    private lateinit var contentView: TextView// 正文
    private lateinit var cpNameView: TextView// 来源
    private var mClickListener: ClickListener? = null// 点击监听

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // layoutId is read here, during construction, before any subclass property is set, so an
        // override must return a value that needs no subclass state.
        LayoutInflater.from(context).inflate(layoutId, this)
        findViews()
    }

    companion object {
        private const val TAG = "FlowWallpaperInfoLayout"
        private const val MAX_CONTENT_LENGTH = 18// 最大正文字数
    }

    private fun findViews() {
        titleView = findViewById(R.id.titleView)
        contentView = findViewById(R.id.contentView)
        cpNameView = findViewById(R.id.cpNameView)
        container = findViewById(R.id.container)
        // Touch feedback goes on the container and the body, the same two views whose clicks
        // onClick forwards.
        ViewTouchFeedback.setTouchFeedback(container, 2, true)
        ViewTouchFeedback.setTouchFeedback(contentView, 2, true)
    }

    open val layoutId: Int
        get() = R.layout.vivo_magazine_flow_wallpaper_info_layout

    fun <T : IImageBase> updateInfo(data: T?) {
        // A null item leaves the views showing whatever they held before.
        if (null != data) {
            LogUtils.log(TAG, "title:" + data.title + " ,filter:" + StringUtils2.removeReplacementChars(data.title))
            // 更新标题
            titleView.text = if (data.isShortVideo) getContext().getString(R.string.vivo_magazine_short_video_title_append) + StringUtils2.removeReplacementChars(data.title) else data.title
            // 更新正文
            val content = getFormatContent(StringUtils2.removeReplacementChars(data.content))
            // The badge is left out when the item forbids links or its url points into
            // /system/media/wallpaper; otherwise the body gets the badge.
            val url = data.url
            // 判断是否需要外链
            if (!data.canShowLink() || url != null && !TextUtils.isEmpty(url) && url.startsWith("/system/media/wallpaper")) {
                // 不需要外链
                contentView.text = content
            } else {
                appendLink(contentView, content, data.isShortVideo)
            }
            // 更新cp名称
            cpNameView.text = getCpName(data.dataType, data.cpServiceName, data.isShortVideo)
            // The children are hidden from accessibility so the container alone speaks the title,
            // the raw untrimmed content and two fixed prompts.
            AccessibilityUtils.setChildrenImportantForAccessibility(container, IMPORTANT_FOR_ACCESSIBILITY_NO)
            AccessibilityUtils.setContentDescription(container, (data.title + data.content
                    + resources.getString(R.string.vivo_magazine_talkback_pause)
                    ) + resources.getString(R.string.vivo_magazine_talkback_msg_double_click_to_check_all))
            container.setOnClickListener(this)
            contentView.setOnClickListener(this)
        }
    }

    fun updateInfo(data: FlowDataResponse.FlowImage?) {
        if (data != null) {
            titleView.text = data.title
            // 更新正文
            val content = getFormatContent(data.content)
            // A null or empty click value means no badge, only the trimmed body.
            if (data.click == null || data.click.isEmpty()) {
                contentView.text = content
            } else {
                appendLink(contentView, content, false)
            }
            // 更新cp名称
            cpNameView.text = getCpName(data.dataType, data.cpServiceName, false)
            // INVISIBLE rather than GONE keeps the label's space in the layout for ads.
            cpNameView.visibility = if (data.isAd) INVISIBLE else VISIBLE
            AccessibilityUtils.setChildrenImportantForAccessibility(container, IMPORTANT_FOR_ACCESSIBILITY_NO)
            AccessibilityUtils.setContentDescription(container, (data.title + data.content
                    + resources.getString(R.string.vivo_magazine_talkback_pause)
                    ) + resources.getString(R.string.vivo_magazine_talkback_msg_double_click_to_check_all))
            container.setOnClickListener(this)
            contentView.setOnClickListener(this)
        }
    }

    /**
     * Open so subclasses can restyle the badge background.
     */
    open val linkBackgroundColor: Int
        get() = ThemeConstants.colorWhiteTranslucent

    open val linkTextColor: Int
        get() = MagazineThemeHelper.getInstance(context).textColor

    /**
     * 添加链接
     */
    private fun appendLink(tv: TextView?, text: String, isVideo: Boolean) {
        // The badge label is the video-detail or image-detail string, chosen by isVideo.
        val buttonStr = context?.getString(if (isVideo) R.string.vivo_magazine_thumb_video_detail else R.string.vivo_magazine_thumb_image_detail)
        val linkDrawable = LinkMarkDrawable(context, buttonStr, false, 1)
        linkDrawable.setBackgroundColor(linkBackgroundColor)
        linkDrawable.setTextColor(linkTextColor)
        val span = ImageSpan(linkDrawable, ImageSpan.ALIGN_BOTTOM)
        // The ellipsis is cleared so the badge at the end of the text is not cut off.
        tv?.ellipsize = null
        tv?.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        // Four spaces are appended and setText puts the drawable over the third one. For "abc" the
        // text is "abc    " (length 7), and the span covers index 5 to 6.
        setText(tv, "${text}    ", span)
    }

    /**
     * 获取CP名称
     */
    private fun getCpName(dataType: Int?, cpName: String?, isVideo: Boolean): String {
        // A dataType of 2 gets the video provider prefix even when isVideo is false.
        val defaultName = if (dataType == 2) context.getString(R.string.vivo_magazine_provider_video) else context.getString(R.string.vivo_magazine_provider)
        val defaultVideoName = context.getString(R.string.vivo_magazine_provider_video)
        var cp = if (TextUtils.isEmpty(cpName)) "" else cpName
        // A leading "v_" is dropped only if something follows it: "v_Foo" becomes "Foo", while
        // "v_" alone is kept.
        cp = if (!TextUtils.isEmpty(cp) && cp!!.startsWith("v_") && cp.length > 2) cp.substring(2, cp.length) else cp
        // The prefix is prepended unless already present. With prefix P, "Foo" becomes "PFoo" and
        // "PFoo" stays as it is; an empty name yields "".
        cp = if (!TextUtils.isEmpty(cp)) (if (cp!!.startsWith(if (isVideo) defaultVideoName else defaultName)) cp else (if (isVideo) defaultVideoName else defaultName) + cp) else ""
        return cp
    }

    /**
     * 获取内容
     */
    private fun getFormatContent(text: String?): String {
        // Null or empty input becomes "".
        var content: String? = if (text == null) null else ScreenUtil.formatText(text)
        content = if (null == content || content.isEmpty()) "" else content
        // Longer text keeps contentLength characters and gains "...". With a limit of 18, a
        // 20-character text becomes 21 characters.
        content = if (content.length > contentLength) content.substring(0, contentLength) + "..." else content
        return content
    }

    open val contentLength: Int
        get() {
            // Screen level 6 allows 12 characters and level 5 allows 16; every other level gets
            // MAX_CONTENT_LENGTH (18).
            val screenType = TextStyleUtils.getScreenLevel(context)
            return if (screenType == 6) {
                12
            } else if (screenType == 5) {
                16
            } else MAX_CONTENT_LENGTH
        }

    /**
     * 设置文字
     */
    private fun setText(tv: TextView?, text: String?, span: Any?) {
        if (tv == null || text == null || span == null) {
            return
        }
        // Text under two characters leaves the TextView untouched; appendLink's four-space padding
        // always passes this check.
        if (text.length - 2 < 0) {
            return
        }
        val t = SpannableString(text)
        t.setSpan(span, text.length - 2, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = t
        // The movement method is set so the spanned body handles touches.
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View?) {
        // Only the body and the container, the two views given this listener, trigger the
        // callback.
        if (v != null && v.id == R.id.contentView
                || v != null && v.id == R.id.container) {
            // With no listener registered, taps do nothing.
            if (null != mClickListener) {
                mClickListener!!.onContentClick()
            }
        }
    }

    fun setClickListener(clickListener: ClickListener) {
        this.mClickListener = clickListener
    }

    /**
     * Subclasses or hosts implement this to react to taps on the body or the card.
     */
    interface ClickListener {
        fun onContentClick()
    }
}
