/*
 * Builds the no-network panel from one of three layouts chosen by build and region flags. A retry
 * button restarts the status image's animation, and clicks on the panel itself are swallowed.
 * setVisible is the switch its container uses: showing also restarts the animation, while hiding
 * only sets GONE.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.torviria.widget.button.VButton
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.SystemPropertyUtil2
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.preview_module.R

class NoNetworkView : FrameLayout {
    private var mNoNetImage: ImageView? = null
    private var mNoNetText: TextView? = null
    private var mNoNetRefreshBtn: VButton? = null
    private var mSetUpNetBtn: VButton? = null
    private var mNoNetworkViewListener: NoNetworkViewListener? = null
    private lateinit var vRoot: View

    constructor(context: Context) : super(context, null) {
        initSelf(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initSelf(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, 0) {
        initSelf(context)
    }

    /**
     * isRomAtLeast12Alt takes precedence; otherwise the domestic layout is used unless
     * SystemPropertyUtil2.isOverseas is true.
     */
    private val contentLayoutId: Int
        private get() {
            if (BuildFeatures.isRomAtLeast12Alt()) {
                return R.layout.vivo_magazine_no_network_view_os_11
            }
            return if (!SystemPropertyUtil2.isOverseas()) R.layout.vivo_magazine_no_network_view_cn else R.layout.vivo_magazine_no_network_view_none_cn
        }

    private fun initSelf(context: Context) {
        // The findViewById results are kept nullable and used only through safe calls, so an id
        // missing from the chosen layout just leaves that piece inert.
        vRoot = LayoutInflater.from(context).inflate(contentLayoutId, this, false)
        addView(vRoot)
        mNoNetText = vRoot.findViewById(R.id.no_net_txt)
        mNoNetImage = vRoot.findViewById(R.id.no_net_image)
        mNoNetRefreshBtn = vRoot.findViewById(R.id.bt_retry)
        mNoNetRefreshBtn?.setOnClickListener(OnClickListener {
            startNetStatusDrawableAnim()
        })
        mSetUpNetBtn = vRoot.findViewById(R.id.bt_setup)
        mSetUpNetBtn?.setOnClickListener(OnClickListener {
        })
        // The image comes from MagazineUiUtils, and the animation methods act only if its drawable
        // is an Animatable.
        mNoNetImage?.setImageResource(MagazineUiUtils.getNetworkErrorImageRes())
        ViewAlphaUtil.setTouchAlphaListener(mSetUpNetBtn)
        ViewAlphaUtil.setTouchAlphaListener(mNoNetRefreshBtn)
        setOnClickListener {
            // consume clicks so they do not reach the views underneath
        }
    }

    fun setNoNetText(noNetText: String?) {
        mNoNetText?.text = noNetText
        // Passing null empties the text but still makes the text view visible.
        mNoNetText?.visibility = VISIBLE
    }

    fun setNoNetworkViewListener(listener: NoNetworkViewListener?) {
    }

    /**
     * Hiding does not stop the image animation; stopNetStatusDrawableAnim has to be called for
     * that.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            visibility = VISIBLE
            startNetStatusDrawableAnim()
        } else {
            visibility = GONE
        }
    }

    /**
     * Calling stop before start restarts the animation from the beginning even if it is already
     * running, and the night-mode reset is applied before each restart.
     */
    fun startNetStatusDrawableAnim() {
        val noNetImage = mNoNetImage
        if (null != noNetImage && noNetImage.drawable is Animatable) {
            NightModeUtil.resetNightMode(mNoNetImage)
            val animatable = noNetImage.drawable as Animatable
            animatable.stop()
            animatable.start()
        }
    }

    fun stopNetStatusDrawableAnim() {
        val noNetImage = mNoNetImage
        if (null != noNetImage && noNetImage.drawable is Animatable) {
            val animatable = noNetImage.drawable as Animatable
            animatable.stop()
        }
    }

    interface NoNetworkViewListener
}
