/*
 * Flattens a list of sidebar entries, each followed by its children, into one list of rows, and
 * tracks one selected row plus the highlighted rows next to it. A click or changeSelectItem goes
 * through selectNewItem, which moves selectedPosition, has moveSelection update the selected and
 * highlighted flags, notifies the touched rows with a FLAG_STATE_CHANGE payload and then scrolls
 * the selection towards the centre. Subclasses draw rows in bindItem and use applyItemBackground
 * to round the corner of a highlighted row that faces the selection. params has to be assigned
 * before any row is bound, and recyclerView before scrolling can happen;
 * VSidebarNavigationView.setAdapter assigns both.
 */
package com.torviria.widget.vsidebarnavigation.adapter

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.vsidebarnavigation.VSidebarNavigationType
import com.torviria.widget.vsidebarnavigation.VSidebarNavigationView
import com.torviria.widget.vsidebarnavigation.view.BaseSidebarViewHolder
import sidebar.navigation.SidebarData

/**
 * 基准适配器
 */
abstract class BaseSidebarAdapter<D> : RecyclerView.Adapter<BaseSidebarViewHolder>() {
    /**
     * Index into the flattened items; when a group is chosen, it points at the row after the
     * group.
     */
    private var selectedPosition = 0
    /**
     * Flattened rows: an entry is followed directly by its children, e.g. [A(a1, a2), B] becomes
     * [A, a1, a2, B].
     */
    protected var items: List<SidebarData>? = null
        private set
    /**
     * Shared with the sidebar view, so later changes to it appear on the next bind.
     */
    lateinit var params: VSidebarNavigationView.InnerParams
    /**
     * Used only by scrollToSelected; while it is null, selection changes do not scroll.
     */
    var recyclerView: RecyclerView? = null
    var defaultScrollAnima = true

    /**
     * 更新参数配置
     */
    fun updateParams(customParams: VSidebarNavigationView.InnerParams) {
        params = customParams
    }

    override fun getItemViewType(position: Int): Int {
        // The !! holds because RecyclerView asks for view types only while getItemCount is above
        // 0, which needs items to be non-null.
        return items!![position].navigationType.value
    }

    override fun onBindViewHolder(holder: BaseSidebarViewHolder, position: Int) {
        // A full bind passes false for both flags, so the subclass redraws the row from scratch.
        bindItem(holder, position, false, false)
    }

    override fun onBindViewHolder(holder: BaseSidebarViewHolder, position: Int, payloads: MutableList<Any>) {
        var changeSelection = false
        var changeState = false
        // Payloads are bit flags, so one Int may carry both; non-Int payloads are ignored. A value
        // of 12 (4 or 8) sets both flags.
        payloads.forEach {
            if (it is Int) {
                if (it and FLAG_SELECT_CHANGED == FLAG_SELECT_CHANGED) {
                    changeSelection = true
                }
                if (it and FLAG_STATE_CHANGE == FLAG_STATE_CHANGE) {
                    changeState = true
                }

            }
        }
        bindItem(holder, position, changeSelection, changeState)
    }


    /**
     * 绑定选中状态
     *
     * @param holder
     * @param position
     * @param changeSelection 是否选中状态
     * @param changeState     是否是联动状态
     */
    abstract fun bindItem(holder: BaseSidebarViewHolder, position: Int, changeSelection: Boolean, changeState: Boolean)

    /**
     * 应用item背景
     */
    protected fun applyItemBackground(holder: BaseSidebarViewHolder, position: Int, data: SidebarData) {
        // A background that is not a GradientDrawable is left untouched; a missing background is
        // replaced by a plain rectangle first.
        holder.itemView.let { view ->
            if (view.background == null) {
                //生成一个默认的背景
                view.background = GradientDrawable().apply { shape = GradientDrawable.RECTANGLE }
            }
            (view.background as? GradientDrawable)?.let { background ->
                val resources = view.resources
                val corner = resources.getDimension(params.itemCorner)
                val roundedCorners: FloatArray
                val colorRes: Int
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so each array below rounds at most one right-hand corner.
                if (data.expanded || (data.parent?.expanded == true)) {
                    //展开的分组背景全非圆角
                    colorRes = params.itemSelectColor
                    roundedCorners = FloatArray(8) { 0f }
                } else {
                    // The highlighted row above the selection gets its bottom-right corner
                    // rounded, and the one below gets its top-right corner rounded. The selected
                    // colour of the list background shows through at that corner.
                    if (data.highlighted && position < selectedPosition) {
                        //未选中，并且为前一行，后半部分圆角
                        roundedCorners = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, 0f, 0f)
                        colorRes = params.itemUnSelectColor
                    } else if (data.highlighted && position > selectedPosition) {
                        //未选中，并且为后一行，前半部分圆角
                        roundedCorners = floatArrayOf(0f, 0f, corner, corner, 0f, 0f, 0f, 0f)
                        colorRes = params.itemUnSelectColor
                    } else {
                        //未选中，无联动，全不圆角
                        roundedCorners = FloatArray(8) { 0f }
                        colorRes = params.itemUnSelectColor
                    }
                }
                applyCornerBackground(background, resources, colorRes, roundedCorners)
            }
        }
    }


    protected fun bindClickListener(holder: BaseSidebarViewHolder, position: Int, data: SidebarData, onItemSelected: ((SidebarData) -> Unit)?) {
        // The position is captured at bind time; because every bind installs a new listener, the
        // captured value stays current.
        holder.itemView.setOnClickListener { selectNewItem(position, data, onItemSelected) }
    }


    /**
     * 设置新的数据
     */
    fun setItems(items: List<SidebarData>) {
        replaceItems(items)
    }

    /**
     * 设置新的数据
     *
     * @param items        新的数据
     * @param itemToSelect 选中的数据
     */
    fun replaceItems(items: List<SidebarData>, itemToSelect: SidebarData? = null) {
        // Only one level is flattened, and each child's parent field is rewritten to point at the
        // entry that lists it.
        val newList: List<SidebarData> = items.flatMap { item ->
            listOf(item) + item.child.map { child ->
                child.parent = item
                child
            }
        }
        this.items = newList
        // The old index is reset so that applySelection falls back to row 0 when itemToSelect is
        // null or not in the new list.
        this.selectedPosition = 0
        applySelection(itemToSelect)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }


    /**
     * 通过点击来选择
     */
    fun selectItem(data: SidebarData) {
        // Uses the defaults, so the list scrolls only when the selection actually moves.
        changeSelectItem(data)
    }

    /**
     * 通过非点击来选择
     *
     * @param data
     */
    fun changeSelectItem(data: SidebarData, scrollContent: Boolean = false, smoothScroll: Boolean = defaultScrollAnima) {
        if (items == null) {
            return
        }
        // indexOf relies on equals, so an equal but different instance still matches; an unknown
        // item is ignored.
        val newIndex = items!!.indexOf(data)
        if (newIndex == -1) {
            return
        }
        selectNewItem(newIndex, data, null, scrollContent, smoothScroll)
    }

    /**
     * 选中一个新的数据
     *
     * @param position         选中的位置
     * @param selectedItem     选中的数据
     * @param callbackFunction 选中回调
     */
    private fun selectNewItem(position: Int, selectedItem: SidebarData, callbackFunction: ((SidebarData) -> Unit)?, scrollContent: Boolean = false, smoothScroll: Boolean = defaultScrollAnima) {
        // Re-choosing the current row, or an already expanded group, changes nothing; the list
        // scrolls only if scrollContent asks for it.
        if (position == selectedPosition || (selectedItem.navigationType == VSidebarNavigationType.GROUP && selectedItem.expanded)) {
            if (scrollContent) scrollToSelected(smoothScroll)
            return
        }
        if (selectedItem.canSelect) {
            val previousPosition = selectedPosition
            // A group passes its selection to the next row, its first child after flattening:
            // choosing a group at row 3 makes row 4 selected, and the callback receives row 4's
            // data.
            selectedPosition = position + (if (selectedItem.navigationType == VSidebarNavigationType.GROUP) 1 else 0)
            moveSelection(previousPosition, selectedPosition)
            callbackFunction?.invoke(items!![selectedPosition])
            //进行内容区适配
            scrollToSelected(smoothScroll)
        } else {
            // Items that cannot be selected still reach the callback, but selection and scroll
            // stay as they are.
            callbackFunction?.invoke(selectedItem)
        }
    }


    /**
     * 移动选中状态
     */
    private fun moveSelection(prev: Int, current: Int) {
        // Clears the old row's flags, then sets the new ones, and finally notifies every row whose
        // highlight changed, plus the two selected rows.
        val oldSelectedItem = items!![prev]
        val newSelectedItem = items!![current]
        val oldSelectedItemParent = oldSelectedItem.parent
        oldSelectedItemParent?.selected = false
        oldSelectedItem.selected = false
        oldSelectedItem.highlighted = false
        var firstChangePosition = -1
        var lastChangePosition = -1
        //分离旧位联动状态
        if (oldSelectedItemParent != null) {
            // When both rows share a parent, only the two rows are refreshed; the highlights
            // around the group stay as they are.
            if (oldSelectedItem.parent == newSelectedItem.parent) {
                //同组选中
                oldSelectedItemParent.selected = true
                newSelectedItem.selected = true
                newSelectedItem.highlighted = false
                notifyItemChanged(prev, FLAG_STATE_CHANGE)
                notifyItemChanged(current, FLAG_STATE_CHANGE)
                return
            }
            val oldSelectedSiblings = oldSelectedItemParent.child
            oldSelectedSiblings.forEach { sib ->
                sib.selected = false
                sib.highlighted = false
            }
            //同组的需要联动整组
            firstChangePosition = setPrevItemState(items!!.indexOfFirst { it == oldSelectedItem.parent }, false)
            // The highlights are removed around the whole old group: the row above its header and
            // the row below its last child.
            lastChangePosition = setNextItemState(items!!.indexOf(oldSelectedSiblings[oldSelectedSiblings.size - 1]), false)
        } else {
            firstChangePosition = setPrevItemState(prev, false)
            lastChangePosition = setNextItemState(prev, false)
        }

        //合并新位联动状态
        val newSelectedItemParent = newSelectedItem.parent
        newSelectedItemParent?.selected = true
        newSelectedItem.selected = true
        newSelectedItem.highlighted = false
        var firstChangePosition2 = -1
        var lastChangePosition2 = -1
        if (newSelectedItem.navigationType == VSidebarNavigationType.NORMAL && newSelectedItem.parent == null) {
            //如果是普通的子项无联动直接设置当前项即可
            firstChangePosition2 = setPrevItemState(current, true)
            lastChangePosition2 = setNextItemState(current, true)
        } else {
            // This branch needs the new row to have a parent; it highlights the row above the
            // group header and the row below its last sibling.
            val currentSiblings = newSelectedItem.parent!!.child
            currentSiblings.forEach { sib ->
                sib.highlighted = false
            }
            //分组的则设置整个分组的内容为联动
            firstChangePosition2 = setPrevItemState(items!!.indexOfFirst { it == newSelectedItem.parent }, true)
            lastChangePosition2 = setNextItemState(items!!.indexOf(currentSiblings[currentSiblings.size - 1]), true)
        }

        //修改完成刷新所有相关条目（前中后）
        val range1 = IntRange(firstChangePosition, lastChangePosition)
        // The two ranges may overlap, so a row can get notified twice.
        val range2 = IntRange(firstChangePosition2, lastChangePosition2)
        (range1.toList() + range2).forEach { position ->
            notifyItemChanged(position, FLAG_STATE_CHANGE)
        }
    }

    /**
     * 往后设置联动
     * @param currentIndex 起始位置
     * @param highlighted 联动状态
     */
    private fun setNextItemState(currentIndex: Int, highlighted: Boolean): Int {
        // Returns currentIndex when it is the last row or the next row already has that state,
        // otherwise sets it and returns currentIndex + 1; with 5 and true on an unhighlighted row
        // 6 it returns 6.
        if (currentIndex == items!!.size - 1) {
            return currentIndex
        }
        val index = currentIndex + 1
        if (items!![index].highlighted == highlighted) {
            return currentIndex
        }
        items!![index].highlighted = highlighted
        return index
    }

    /**
     * 往前设置联动
     * @param currentIndex 起始位置
     * @param highlighted 联动状态
     */
    private fun setPrevItemState(currentIndex: Int, highlighted: Boolean): Int {
        // Returns 0 when currentIndex is 0 or the row above already has that state, otherwise sets
        // that row and returns its index; with 5 and true on an unhighlighted row 4 it returns 4,
        // and moveSelection uses this value as the start of its refresh range.
        if (currentIndex == 0) {
            return 0
        }
        if (items!![currentIndex - 1].highlighted == highlighted) {
            return 0
        }
        items!![currentIndex - 1].highlighted = highlighted
        return currentIndex - 1
    }

    private fun applyCornerBackground(drawable: GradientDrawable, resources: Resources, color: Int, roundedCorners: FloatArray) {
        drawable.cornerRadii = roundedCorners
        // color is a resource id, and it is resolved here against the current theme's resources.
        val colorInt = ResourcesCompat.getColor(resources, color, null)
        drawable.setColor(colorInt)
    }

    private fun applySelection(itemToSelect: SidebarData?) {
        if (items == null || items!!.isEmpty()) {
            return
        }
        // An itemToSelect that is missing from the list falls back to the row at selectedPosition,
        // which is 0 after replaceItems.
        val defaultItem = itemToSelect?.takeIf { items!!.contains(it) } ?: items!![selectedPosition]
        val defSelectPosition = items!!.indexOf(itemToSelect)
        selectedPosition = if (defSelectPosition == -1) selectedPosition else defSelectPosition
        defaultItem.selected = true
        defaultItem.highlighted = false
        // A non-NORMAL default needs at least one child, which sits right after it. For a group at
        // row 2 with children at 3, 4 and 5, selectedPosition becomes 3, and the call below passes
        // 5 and highlights row 6.
        if (defaultItem.navigationType == VSidebarNavigationType.NORMAL) {
            //普通item 向后设置即可
            setPrevItemState(selectedPosition, true)
            setNextItemState(selectedPosition, true)
        } else {
            //设置选中分组内第一个
            defaultItem.child[0].selected = true
            defaultItem.child[0].highlighted = false
            //向后传递高亮分组总数
            selectedPosition += 1
            // Sets the highlight on the row just after the group's last child.
            setNextItemState(selectedPosition - 1 + defaultItem.child.size, true)
        }
    }


    /**
     * 修正当前条目到屏幕中央
     */
    private fun scrollToSelected(smoothScroll: Boolean) {
        //侧边栏选中联动内容滚动动画
        if (recyclerView != null) {
            // Only the smoothScroll argument decides whether the move is animated; re-centring
            // itself always runs.
            var layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
            // The target is the middle of the padded area when clipToPadding is set, otherwise
            // half of end. With a target of 500, a row whose top is at 800 and whose height is 100
            // has its centre at 850, so the list scrolls by 350.
            val orientationHelper = OrientationHelper.createVerticalHelper(layoutManager)
            var view = layoutManager.findViewByPosition(selectedPosition)
            if (view != null) {
                val startAfterPadding = if (layoutManager.clipToPadding) {
                    orientationHelper.startAfterPadding + orientationHelper.totalSpace / 2
                } else {
                    orientationHelper.end / 2
                }
                val distance = orientationHelper.getDecoratedStart(view) + orientationHelper.getDecoratedMeasurement(view) / 2 - startAfterPadding
                if (smoothScroll) {
                    recyclerView?.smoothScrollBy(0, distance)
                } else {
                    recyclerView?.scrollBy(0, distance)
                }
            }

            // A row that is not laid out cannot be measured, so it is only brought into view, not
            // centred.
            if (view == null) {
                //内容区可能不够没有加载，无法定位到选中项，直接进行移动
                if (smoothScroll) {
                    recyclerView?.smoothScrollToPosition(selectedPosition)
                } else {
                    recyclerView?.scrollToPosition(selectedPosition)
                }
            }
        }
    }


    /**
     * The two flags are separate bits, so they can be combined in one payload and tested on their
     * own in onBindViewHolder.
     */
    companion object {
        /**
         * 分组选中状态变化
         */
        const val FLAG_SELECT_CHANGED = 4

        /**
         * 联动状态变化
         */
        const val FLAG_STATE_CHANGE = 8
    }

}
