package sidebar.navigation

import com.torviria.widget.vsidebarnavigation.VSidebarNavigationType

/**
 * parent, expanded, selected and highlighted are declared in the body, so equals, hashCode, copy and toString
 * ignore them. navigationType is GROUP whenever child is non-empty.
 */
data class SidebarData (
    /** 栏目的抬头描述文字 */
    var text: CharSequence = "",
    /** 子级导航、即二级导航栏目内容 */
    val child: List<SidebarData> = emptyList(),
    /** 栏目是否可选 */
    val canSelect: Boolean = true,
    /** 自定义数据 */
    var customData: Any? = null

) {

    /** 父级栏目数据 */
    var parent: SidebarData? = null
    /** 是否是展开后的状态 */
    var expanded: Boolean = false
    /** 是否被选中 */
    var selected: Boolean = false
    /** 是否与选中栏目联动高亮（同组的栏目随选中一起显示为一块） */
    var highlighted: Boolean = false
    /** 导航栏类型，组 or 普通 */
    val navigationType: VSidebarNavigationType
        get() = if (child.isEmpty()) VSidebarNavigationType.NORMAL else VSidebarNavigationType.GROUP
}
