package app.preview2

/**
 * Holds the fixed identity of a preview tab; tabType is what PreviewTabManager uses to tell tabs
 * apart.
 */
abstract class PreviewTabBase(private val name: String, private val isSelectable: Boolean,
                              private val tabType: Int, private val isHideable: Boolean,
                              private val tabOrder: Int) : PreviewTab {

    fun getName(): String {
        return name
    }

    fun isSelectable(): Boolean {
        return isSelectable
    }

    fun getTabType(): Int {
        return tabType
    }

    fun isHideable(): Boolean {
        return isHideable
    }

    fun getTabOrder(): Int {
        return tabOrder
    }

    /**
     * The screen-off timer runs on the tabs that page through wallpapers over the lock screen (the
     * swipeable ones); the wallpaper tab is the lock screen wallpaper settings page.
     */
    fun needScreenOffCheck(): Boolean {
        return getIsSwipeable()
    }

    // 使用 tabType 作为唯一标识，判断对象是否相等
    override fun equals(other: Any?): Boolean {
        // Two tabs with the same tabType are equal even if created separately, so freshly built
        // tabs match the current one.
        if (other is PreviewTabBase) {
            if (other.tabType == this.tabType) {
                return true
            }
        }
        return super.equals(other)
    }
}
