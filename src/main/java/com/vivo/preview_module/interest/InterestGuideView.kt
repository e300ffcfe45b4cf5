/*
 * Full-screen guide that lets the user pick interest labels from a three-column staggered grid,
 * and reports exposure and dismissal events. setAttachActivity looks up the child views through
 * the activity, configures the grid and wires the finish, back and cover clicks. setAdapter then
 * hands the adapter to the grid, so it must come after setAttachActivity or the grid never
 * receives it. showContent makes the view visible with an in-memory list, or with the stored
 * labels when that list is null or empty, and notifies every registered VisibilityCallback. Finish
 * and back both hide the view and notify callbacks; only back also reports a dismissal event.
 */
package com.vivo.preview_module.interest

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.vivo.animationhelper.view.NestedScrollLayout
import com.vivo.base_library.api.InterestLabelDbHelper
import com.vivo.base_library.api.InterestLabelEntity
import com.vivo.preview_module.R
import com.vivo.preview_module.flow.SafeStaggeredGridLayoutManager
import interestlabel.InterestLabelClickListener
import interestlabel.VisibilityCallback
import eventreport.EventReporter
import util.Logger

/**
 * Implements InterestLabelClickListener so the adapter can toggle the cover view as the selection
 * changes.
 */
class InterestGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes), InterestLabelClickListener {

    companion object {
        const val TAG = "InterestGuideView"
    }

    /**
     * Supplies the fallback label list when the list passed to showContent is null or empty.
     */
    private var mInterestDbHelper = InterestLabelDbHelper()
    private var mView: RecyclerView? = null
    private var mContainer: NestedScrollLayout? = null
    private var mFinishView: TextView? = null
    private var mUnclickableCoverView: ImageView? = null
    private var mBackView: ImageView? = null
    private var mTitleView: TextView? = null
    private var mAttachActivity: Activity? = null
    private var mInterestLabelAdapter: InterestLabelAdapter? = null
    /**
     * Listeners notified on show and hide; duplicates and nulls are kept, and nulls are skipped
     * when notifying.
     */
    private var mCallbackList = ArrayList<VisibilityCallback?>()

    /**
     * Only reaches the grid if setAttachActivity already found it; otherwise the adapter is just
     * stored for confirmChosen and updateDatas.
     */
    fun setAdapter(adapter: InterestLabelAdapter?) {
        mView?.adapter = adapter
        mInterestLabelAdapter = adapter
    }

    /**
     * Every lookup goes through the activity rather than this view, so the ids must exist in the
     * activity's layout; a null activity leaves every reference null and each later call on them
     * does nothing.
     */
    fun setAttachActivity(activity: Activity?) {
        mAttachActivity = activity
        mContainer = activity?.findViewById(R.id.interest_label_container_view)
        mView = mAttachActivity?.findViewById(R.id.interest_label_recycler_view)
        mFinishView = mAttachActivity?.findViewById(R.id.interest_label_finish)
        mUnclickableCoverView = mAttachActivity?.findViewById(R.id.interest_label_unclick_cover)
        mBackView = mAttachActivity?.findViewById(R.id.interest_label_exit)
        mTitleView = mAttachActivity?.findViewById(R.id.interest_title)

        val layoutManager = SafeStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        mView?.layoutManager = layoutManager
        mView?.setHasFixedSize(false)
        mView?.overScrollMode = View.OVER_SCROLL_NEVER
        mView?.isHorizontalScrollBarEnabled = false
        mView?.isVerticalScrollBarEnabled = true

        val width = context.resources.getDimensionPixelOffset(R.dimen.vivo_magazine_interest_label_guide_width)
        val size = 3
        val itemWidth = context.resources.getDimensionPixelOffset(R.dimen.vivo_magazine_interest_label_item_width)
        val topMargin = context.resources.getDimensionPixelOffset(R.dimen.vivo_magazine_interest_label_item_top_margin)
        // Free horizontal space left after the three columns, split into edge gap and column gap
        val gapWidth = (width - size * itemWidth) / (size + 1)
        // Worked example: width 300 and item width 80 leave 60 spare pixels, giving gapWidth 15
        // and gap 20, which InterestItemDecoration turns into equal 15-pixel gaps; integer
        // division drops any remainder.
        val gap = (width - size * itemWidth) / size
        // Argument order matters here: the edge gap becomes the decoration's leftBase and the
        // column gap becomes its gapWidth.
        mView?.addItemDecoration(InterestItemDecoration(topMargin, gapWidth, gap, 3))
        mView?.stopScroll()
        mView?.stopNestedScroll()

        // Confirms before hiding so the choice toast and report fire; this path sends no dismissal
        // event.
        mFinishView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mInterestLabelAdapter?.confirmChosen()
                dismissWithoutReport()
            }
        })
        // Consumes clicks so they do not reach the views underneath
        mUnclickableCoverView?.setOnClickListener { }
        // Back hides the guide and reports a dismissal with the flag set.
        mBackView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss(true)
            }
        })
        // The empty listener makes the guide itself swallow taps on its blank areas.
        this.setOnClickListener { }
    }

    private fun dismissWithoutReport() {
        visibility = GONE
        notifyInterestVisibilityChanged(false)
    }

    private fun notifyInterestVisibilityChanged(isShow: Boolean) {
        for (callback in mCallbackList) {
            callback?.onVisibilityChanged(isShow)
        }
    }

    fun setVisibilityCallback(callback: VisibilityCallback?) {
        mCallbackList.add(callback)
    }

    /**
     * Joins the label names with | in list order, so names A and B give A|B, and sends them in one
     * exposure event.
     */
    private fun reportExposeInterestLabels(labels: List<InterestLabelEntity>) {
        val builder = StringBuilder()
        val size = labels.size
        for (i in 0 until size) {
            val entity = labels[i]
            if (i > 0) {
                builder.append("|")
            }
            builder.append(entity.name)
        }
        EventReporter.newEvent().setEventId("010|001|02|008")
            .putInt("page_position", 1)
            .putString("inters_tag_list", builder.toString())
            .putString("type", "inters_tag")
            .report()
    }

    /**
     * reportDismiss only selects which name value the dismissal event carries; the event is sent
     * either way.
     */
    fun dismiss(reportDismiss: Boolean) {
        dismissWithoutReport()
        reportInterestLabelDismiss(reportDismiss)
    }

    private fun reportInterestLabelDismiss(reportDismiss: Boolean) {
        EventReporter.newEvent().setEventId("010|002|01|008")
            .putString("name", if (reportDismiss) "inters_tag-0" else "inters_tag-2")
            .putInt("page_position", 1)
            .putString("inters_tag_list", "")
            .putString("type", "inters_tag")
            .report()
    }

    /**
     * The adapter passes whether its selection is empty, not the clicked item's state, so the
     * cover shows while nothing is chosen and hides once at least one label is.
     */
    override fun onLabelClicked(isChosen: Boolean, item: InterestLabelEntity) {
        if (isChosen) {
            mUnclickableCoverView?.visibility = View.VISIBLE
        } else {
            mUnclickableCoverView?.visibility = View.GONE
        }
    }

    /**
     * Queried on the calling thread each time the in-memory list is null or empty.
     */
    private fun showContentByDb(): Boolean {
        Logger.debug(TAG, "showContentByDb")
        val labels = mInterestDbHelper.queryAllLabels()
        if (labels.isEmpty()) {
            Logger.debug(TAG, "get global list is null!")
            return false
        } else {
            showContentInner(labels)
            return true
        }
    }

    /**
     * Null and empty lists are treated alike and differ only in the log line.
     */
    private fun showContentByRam(labels: List<InterestLabelEntity>?): Boolean {
        Logger.debug(TAG, "showContentByRam")
        return if (labels == null) {
            Logger.debug(TAG, "get global list is null!")
            false
        } else if (labels.isEmpty()) {
            Logger.debug(TAG, "filter global list is empty!")
            false
        } else {
            showContentInner(labels)
            true
        }
    }

    /**
     * Callbacks are told before the adapter is refilled; updateDatas also clears any earlier
     * selection, so each show starts with nothing chosen.
     */
    private fun showContentInner(labels: List<InterestLabelEntity>) {
        Logger.debug(TAG, "showContentInner")
        visibility = View.VISIBLE
        notifyInterestVisibilityChanged(true)
        mInterestLabelAdapter?.updateDatas(labels)
        mTitleView?.requestFocus()
        reportExposeInterestLabels(labels)
    }

    /**
     * On false, the view's visibility and the adapter's contents are left as they were.
     */
    fun showContent(labels: List<InterestLabelEntity>?): Boolean {
        Logger.debug(TAG, "showContent")
        val showByRam = showContentByRam(labels)
        Logger.debug(TAG, "showByRam $showByRam")
        if (showByRam) {
            return true
        }
        val showByDb = showContentByDb()
        Logger.debug(TAG, "showByDb $showByDb")
        if (showByDb) {
            return true
        }
        return false
    }

    /**
     * Gives each column its own left offset so the items end up with equal gaps, using the
     * position the adapter stores in the item view's tag.
     */
    class InterestItemDecoration(
        private val topOffset: Int,
        private val leftBase: Int,
        private val gapWidth: Int,
        private val spanCount: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Views without an Int tag get no offsets beyond the default.
            val position = view.tag as? Int
            // Treats position % spanCount as the column c and sets left = leftBase - (gapWidth -
            // leftBase) * c; with 15 and 20 this gives 15, 10 and 5 for columns 0, 1 and 2.
            position?.let { it ->
                outRect.left = leftBase - (gapWidth - leftBase) * (it % spanCount)
                // Only the first row is pulled up, by a negative top offset of topOffset.
                if (it < spanCount) {
                    outRect.top = -topOffset
                }
            }
        }
    }
}
