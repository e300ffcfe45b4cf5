/*
 * A dialog fragment that shows four feedback options for an ad, with a confirm button whose label
 * follows the selection. onCreateView hides the title, inflates the layout and runs setupViews,
 * which uses loadDislikeItems to pair each option view with a bean built from the fragment
 * arguments. Each click toggles one wrapper, restyles it and relabels the confirm button from the
 * shared wrapper list. Confirm collects the selected ids, and onActivityCreated positions the
 * window once the dialog exists.
 */
package com.vivo.preview_module.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.torviria.core.utils.VResUtils
import com.torviria.widget.button.VButton
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.R

class ADWidgetDislikeDialog : DialogFragment() {
    /**
     * Assigned in setupViews; while it is null, updateConfirmButton returns without doing
     * anything.
     */
    private var confirmButton: VButton? = null

    private fun updateConfirmButton(list: ArrayList<DislikeItemWrapper>) {
        val button = confirmButton ?: return
        // One selected item switches the label to the ok string; deselecting the last one switches
        // it back to the no-interest string.
        if (list.any { it.isSelected() }) {
            button.setText(VResUtils.getString(activity, R.string.ok))
        } else {
            button.setText(
                VResUtils.getString(activity, R.string.vivo_magazine_ad_dislike_no_interest))
        }
    }

    private fun setupViews(view: View) {
        // Every click listener captures this same list, so by the time any click happens it holds
        // all four wrappers.
        val dislikeItemWrappers = ArrayList<DislikeItemWrapper>()
        val ids = intArrayOf(
            R.id.feedback_looked,
            R.id.feedback_bad,
            R.id.feedback_yellow,
            R.id.feedback_fake
        )
        val dislikeItems = loadDislikeItems()
        // The count is fixed to the four ids above; getOrNull gives a null bean when fewer items
        // were passed, and that view keeps its layout text.
        for (i in 0 until 4) {
            // The !! throws if the inflated layout lacks any of these ids.
            val itemView = view.findViewById<TextView>(ids[i])!!
            val wrapper = DislikeItemWrapper(itemView, dislikeItems.getOrNull(i))
            itemView.setOnClickListener {
                wrapper.toggleSelected()
                wrapper.updateStyle()
                updateConfirmButton(dislikeItemWrappers)
            }
            dislikeItemWrappers.add(wrapper)
        }
        // Assigned only after the wrappers exist; the !! below throws if the layout has no confirm
        // view.
        confirmButton = view.findViewById(R.id.confirm)
        confirmButton!!.setOnClickListener {
            reportDislike(dislikeItemWrappers)
        }
    }

    private fun createContentView(): View {
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.vivo_magazine_ad_dislike, null)
        setupViews(contentView)
        return contentView
    }

    /**
     * Builds beans by walking the ids and reading names and types at the same index. For example,
     * ids [a, b], names [x, y] and types [1, 2] give (a, x, 1) and (b, y, 2). Missing arguments,
     * or any list that is null or empty, give an empty list, so every wrapper gets a null bean.
     */
    private fun loadDislikeItems(): List<AdDislikeBean2> {
        val list = ArrayList<AdDislikeBean2>()
        val arguments = arguments
        if (arguments != null) {
            val ids = arguments.getStringArrayList("id_list")
            val names = arguments.getStringArrayList("name_list")
            val types = arguments.getIntegerArrayList("type_list")
            if (!ids.isNullOrEmpty() && !names.isNullOrEmpty() && !types.isNullOrEmpty()) {
                var index = 0
                for (id in ids) {
                    list.add(AdDislikeBean2(id, names[index], types[index]))
                    index++
                }
            }
        }
        return list
    }

    private fun adjustDialogWindow() {
        // Returns without positioning when the dialog or its window does not exist yet.
        val window = dialog?.window ?: return
        setWindowPosition(window)
    }

    private fun setWindowPosition(window: Window) {
        val application = AppContextHolder.getApplication()
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // With TOP gravity, y counts from the top edge. For example, if the second value from
        // getScreenSize is 2000 and the height is 600, y is (2000 - 600) / 2 = 700, minus 28dp in
        // pixels, which places the window slightly above centre.
        val yPos =
            (CommonUtil2.getScreenSize(application)[1] - layoutParams.height) / 2 - DimenUtil2.dpToPx(
                application,
                28f
            )
        layoutParams.y = yPos
        window.attributes = layoutParams
    }

    /**
     * Keeps the selected wrappers in list order. A selected item with no bean or no id contributes
     * an empty id, and the result is only logged.
     */
    private fun reportDislike(list: List<DislikeItemWrapper>) {
        val ids = ArrayList<String>()
        for (wrapper in list) {
            if (wrapper.isSelected()) {
                ids.add(wrapper.bean?.id ?: "")
            }
        }
        LogUtils2.debug("ADWidgetDialog", "reportDislike, $ids")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because the dialog and its window already exist at this point.
        adjustDialogWindow()
    }

    override fun onCancel(dialog: DialogInterface) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val createDialog = super.onCreateDialog(savedInstanceState)
        // Back presses and outside touches both cancel the dialog, and the onCancel override adds
        // no behaviour of its own.
        createDialog.setCancelable(true)
        createDialog.setCanceledOnTouchOutside(true)
        return createDialog
    }

    private fun hideTitle() {
        val dialog = dialog
        // FEATURE_NO_TITLE must be requested before content is added, hence the call at the start
        // of onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hideTitle()
        return createContentView()
    }

    companion object
}
