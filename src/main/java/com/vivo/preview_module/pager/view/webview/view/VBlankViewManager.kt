/*
 * Builds and keeps one no-network blank view. showNoNetworkView configures a caller-supplied
 * VBlankView through its Builder with a refresh button, a connection-settings button, the
 * network-error icon and a text, then stores the built view. The other methods act only on that
 * stored view: hideNoNetworkView dismisses it but keeps it, clearNoNetworkView dismisses it and
 * drops it, and postShowNoNetworkView shows it again. showNoNetworkView must run first; before
 * that, or after a clear, posting only logs.
 */
package com.vivo.preview_module.pager.view.webview.view

import android.content.Context
import android.view.View
import com.torviria.core.utils.VResUtils
import com.torviria.widget.blank.VBlankView
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.preview_module.R

class VBlankViewManager(private val context: Context) {
    companion object {
        const val TAG = "VBlankViewManager"
    }

    data class VBlankButtonBean(
        val title: String,
        val clickListener: View.OnClickListener
    )

    private var noNetworkView: VBlankView? = null
    /**
     * Center buttons are set only when the first bean is present; a null second bean leaves the
     * second title and listener null, so one center button is passed. The bottom button is set
     * only when a third bean is given, and it defaults to null.
     */
    private fun buildBlankView(
        blankView: VBlankView,
        titleOneArgs: VBlankButtonBean?,
        titleTwoArgs: VBlankButtonBean?,
        titleThreeArgs: VBlankButtonBean? = null
    ): VBlankView.Builder {
        val blankViewBuilder = VBlankView.Builder(blankView).apply {
            // The second button is only set together with the first one
            titleOneArgs?.apply {
                setCenterButtons(
                    title,
                    titleTwoArgs?.title,
                    clickListener,
                    titleTwoArgs?.clickListener
                )
            }

            titleThreeArgs?.apply {
                setBottomButton(
                    title,
                    clickListener
                )
            }
        }
        return blankViewBuilder
    }

    /**
     * Never passes a third bean, so views built here never get a bottom button.
     */
    private fun createBlankView(
        blankView: VBlankView,
        titleOneArgs: VBlankButtonBean?,
        titleTwoArgs: VBlankButtonBean?
    ): VBlankView.Builder {
        return buildBlankView(blankView, titleOneArgs, titleTwoArgs)
    }

    fun showNoNetworkView(
        blankView: VBlankView,
        refreshClickListener: View.OnClickListener,
        settingClickListener: View.OnClickListener,
        textRes: Int
    ) {
        LogUtils2.debug(TAG, "showNoNetworkView")
        val blankViewBuilder = createBlankView(
            blankView,
            VBlankButtonBean(
                VResUtils.getString(context, R.string.magazine_no_net_refresh),
                refreshClickListener
            ),
            VBlankButtonBean(
                VResUtils.getString(context, R.string.setup_connection),
                settingClickListener
            )
        )
        blankViewBuilder.setBlankIconResource(MagazineUiUtils.getNetworkErrorImageRes())
        val tmpBlankView = blankViewBuilder.build()
        // The text is set on the built view, and the string is resolved with that view's context
        // rather than the manager's context.
        tmpBlankView.setBlankText(VResUtils.getString(tmpBlankView.context, textRes))
        // A later call replaces this reference without dismissing the view stored before.
        noNetworkView = tmpBlankView
    }

    /**
     * Keeps the reference, so postShowNoNetworkView can show the same view again.
     */
    fun hideNoNetworkView() {
        noNetworkView?.apply { dismiss() }
    }

    fun clearNoNetworkView() {
        noNetworkView?.apply { dismiss() }
        noNetworkView = null
    }

    /**
     * Works only after showNoNetworkView has stored a view and no clearNoNetworkView has run
     * since.
     */
    fun postShowNoNetworkView() {
        if (noNetworkView == null) {
            LogUtils2.debug(TAG, "noNetworkView not create")
            return
        }
        noNetworkView?.apply { showPost() }
    }
}
