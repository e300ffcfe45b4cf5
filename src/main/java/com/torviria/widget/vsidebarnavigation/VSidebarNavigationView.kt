/*
 * Hosts a vertical RecyclerView of sidebar rows inside a NestedScrollLayout and holds the colour,
 * text-size and corner resources that the adapter uses to draw those rows. setAdapter hands the
 * InnerParams object to the adapter by reference, so the chainable setters change what later binds
 * draw, but nothing already on screen is redrawn until updateSideBar runs. The RecyclerView is
 * painted with the selected colour and this view with the unselected colour, and rows paint their
 * own backgrounds over that. A change of night mode reapplies these colours and rebinds every row.
 */
package com.torviria.widget.vsidebarnavigation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.vsidebarnavigation.adapter.BaseSidebarAdapter
import com.vivo.springkit.nestedScroll.NestedScrollLayout

/**
 * 侧边导航栏布局
 */
@SuppressLint("RestrictedApi")
class VSidebarNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollLayout(context, attrs) {
    /**
     * 内部参数配置
     */
    data class InnerParams(
        @ColorRes var itemSelectColor: Int = R.color.torviria_sidebar_select_bg,
        @ColorRes var itemUnSelectColor: Int = R.color.torviria_sidebar_unselect_bg,
        @ColorRes var textSelectColor: Int = R.color.torviria_sidebar_select_textColor,
        @ColorRes var textUnSelectColor: Int = R.color.torviria_sidebar_unselect_textColor,
        var textSelectSizeSP: Float = 14f,
        var textUnSelectSizeSP: Float = 13f,
        @DimenRes val itemCorner: Int = R.dimen.torviria_sidebar_item_corner
    )

    /**
     * The adapter gets this same object in setAdapter, so setter calls made afterwards still reach
     * it.
     */
    private val innerParams: InnerParams = InnerParams()


    private val recyclerView: RecyclerView
    /**
     * Only the night-mode bits are kept, so other uiMode changes never trigger the redraw in
     * onConfigurationChanged.
     */
    private var currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /**
     * Read only inside setAdapter, which copies it into the adapter; changing it later has no
     * effect on an adapter already set.
     */
    var defaultScrollAnima = true

    init {
        this.orientation = VERTICAL
        // The attribute set given to this view is also passed to the inner RecyclerView.
        this.recyclerView = RecyclerView(context, attrs).apply {
            id = R.id.v_sidebar_navigation_inner_recycle
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // With no item animator, the payload rebinds sent by the adapter update rows in place,
            // without change animations.
            itemAnimator = null
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        }
        addView(recyclerView)
        // Rows painted in the unselected colour with a rounded corner let this selected colour
        // show through at that corner.
        recyclerView.background = ColorDrawable(ResourcesCompat.getColor(recyclerView.resources, innerParams.itemSelectColor, null))
        background = ColorDrawable(ResourcesCompat.getColor(this.resources, innerParams.itemUnSelectColor, null))
    }

    /**
     * 获取item选中后的颜色
     */
    @ColorRes
    fun getItemSelectColor(): Int {
        return innerParams.itemSelectColor
    }

    /**
     * 获取item未选中的颜色
     */
    @ColorRes
    fun getItemUnSelectColor(): Int {
        return innerParams.itemUnSelectColor
    }

    /**
     * 设置item选中后的颜色
     */
    fun itemSelectColor(@ColorRes itemSelectColor: Int): VSidebarNavigationView {
        innerParams.itemSelectColor = itemSelectColor
        return this
    }


    /**
     * 设置item未选中的颜色
     */
    fun itemUnSelectColor(@ColorRes itemUnSelectColor: Int): VSidebarNavigationView {
        innerParams.itemUnSelectColor = itemUnSelectColor
        return this
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            val uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentUiMode != uiMode) {
                currentUiMode = uiMode
                //主题切换更新相关参数
                recyclerView.background = ColorDrawable(ResourcesCompat.getColor(this.resources, innerParams.itemSelectColor, null))
                // The list background was set just above so that it follows the new theme even
                // when there is no adapter and updateSideBar returns early.
                updateSideBar()
            }
        }
    }

    /**
     * 配置适配器
     */
    fun setAdapter(adapter: BaseSidebarAdapter<*>) {
        // The adapter's params is lateinit, so it has to be assigned here before the list binds
        // any row.
        adapter.updateParams(this.innerParams)
        adapter.defaultScrollAnima = defaultScrollAnima
        adapter.recyclerView = recyclerView
        recyclerView.adapter = adapter
    }

    /**
     * item选中文本颜色
     */
    fun textSelectColor(@ColorRes textSelectColor: Int): VSidebarNavigationView {
        innerParams.textSelectColor = textSelectColor
        return this
    }

    /**
     * item选中文本字号大小
     */
    fun textSelectSizeSP(textSelectSizeSP: Float): VSidebarNavigationView {
        innerParams.textSelectSizeSP = textSelectSizeSP
        return this
    }

    /**
     * item不选中文本颜色
     */
    fun textUnSelectColor(@ColorRes textUnSelectColor: Int): VSidebarNavigationView {
        innerParams.textUnSelectColor = textUnSelectColor
        return this
    }


    /**
     * item不选中文本字号大小
     */
    fun textUnSelectSizeSP(textUnSelectSizeSP: Float): VSidebarNavigationView {
        innerParams.textUnSelectSizeSP = textUnSelectSizeSP
        return this
    }


    /**
     * 外部参数发生改变手动调用更新ui
     */
    fun updateSideBar() {
        // Without an adapter neither background is refreshed; otherwise both are resolved again
        // from the current resource ids, so this is where the colour setters take effect.
        val adapter = recyclerView.adapter ?: return
        background = ColorDrawable(ResourcesCompat.getColor(this.resources, innerParams.itemUnSelectColor, null))
        recyclerView.background = ColorDrawable(ResourcesCompat.getColor(this.resources, innerParams.itemSelectColor, null))
        // A full rebind lets the adapter repaint each row from the current params.
        adapter.notifyDataSetChanged()
    }
}
