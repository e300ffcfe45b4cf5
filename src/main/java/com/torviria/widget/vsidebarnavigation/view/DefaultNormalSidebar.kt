/*
 * Supplies the default item style: it inflates torviria_sidebar_group, keeps its text view, and
 * fills that view through the companion SidebarTextBinder. The binder takes colors and sp sizes
 * from adapter.params and picks the selected or unselected set by sideBarData.selected.
 * needsRelayout is not overridden, so adapters reapply the background on every bind.
 */
package com.torviria.widget.vsidebarnavigation.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.torviria.core.utils.VFontSizeLimitUtils
import com.torviria.core.utils.VTextWeightUtils
import com.torviria.widget.vsidebarnavigation.R
import com.torviria.widget.vsidebarnavigation.adapter.BaseSidebarAdapter
import sidebar.navigation.SidebarData

internal open class DefaultNormalSidebar : NormalSidebar<DefaultNormalSidebar.DefaultNormalViewHolder> {

    /**
     * Only the text is bound; position and isSelect are not used.
     */
    override fun bindView(
        adapter: BaseSidebarAdapter<*>,
        holder: DefaultNormalViewHolder,
        position: Int,
        sideBarData: SidebarData,
        isSelect: Boolean
    ) {
        /* 标准文案 */
        SidebarTextBinder.bindText(adapter, holder.textView, sideBarData)
    }

    class DefaultNormalViewHolder constructor(
        itemView: View
    ) : BaseSidebarViewHolder(itemView) {
        /**
         * Declared non-null, so a layout without this id makes construction throw.
         */
        val textView: TextView = itemView.findViewById(R.id.torviria_sidebar_group_text)
    }

    override fun createViewHolder(parent: ViewGroup): DefaultNormalViewHolder {

        // attachToRoot is false because the RecyclerView attaches the item view itself; parent
        // still supplies the layout params.
        return DefaultNormalViewHolder(  /* 标准文案布局 */
            LayoutInflater.from(parent.context).inflate(
                R.layout.torviria_sidebar_group,
                parent,
                false
            )
        )
    }

    companion object SidebarTextBinder {

        fun bindText(
            adapter: BaseSidebarAdapter<*>,
            textView: TextView,
            sideBarData: SidebarData
        ) {
            textView.apply {
                text = sideBarData.text
                // Color, size and weight all follow sideBarData.selected rather than the
                // isSelect argument of bindView.
                setTextColor(ResourcesCompat.getColor(
                    resources,
                    if (sideBarData.selected)
                        adapter.params.textSelectColor else adapter.params.textUnSelectColor,
                    null)
                )
                // Sizes are in sp, so they follow the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    if (sideBarData.selected)
                        adapter.params.textSelectSizeSP else adapter.params.textUnSelectSizeSP
                )
                /* 文字字重早期无竖屏需求，但是后面文字需要自定义文字字重，
                所以使用 VTextWeightUtils 底层实现来进行配置文字字重 */
                val textWeight = if (sideBarData.selected) {
                    65
                } else {
                    55
                }
                // The selected state gets the larger weight value, 65 against 55.
                VTextWeightUtils.setTextWeightCustom(this, textWeight)
                // Called after setTextSize so it works on the size just set.
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, this, 5)
            }
        }
    }
}
