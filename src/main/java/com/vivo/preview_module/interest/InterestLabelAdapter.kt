/*
 * Binds interest labels to grid cells, tracks which ones the user has toggled on, and on
 * confirmation shows a toast and reports the chosen names. Each bind stores the adapter position
 * in the item view's tag, which the guide's item decoration reads for spacing. Each bind also
 * recomputes the cell's chosen flag from the selection list, so recycled holders do not carry
 * stale state. A click flips the holder flag and the list together, then tells the listener
 * whether the selection is empty. updateDatas replaces the data and clears the selection.
 */
package com.vivo.preview_module.interest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.api.InterestLabelEntity
import com.vivo.preview_module.R
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter
import com.bumptech.glide.Glide
import interestlabel.InterestLabelClickListener
import eventreport.EventReporter
import util.Logger
import com.vivo.base_library.utils.ToastUtil2

class InterestLabelAdapter(
    private val mContext: Context, private val callback: InterestLabelClickListener?
) : CustomRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "InterestLabelAdapter"
    }

    private val datas = ArrayList<InterestLabelEntity>()
    /**
     * Selected entities; contains and remove rely on InterestLabelEntity equality.
     */
    private val chosenItems = ArrayList<InterestLabelEntity>()

    private fun onLabelClicked(isChosen: Boolean, item: InterestLabelEntity) {
        Logger.debug(TAG, "onLabelClicked isChosen = $isChosen name = ${item.name}")
        if (isChosen) {
            chosenItems.add(item)
        } else {
            chosenItems.remove(item)
        }
        // Passes whether the whole selection is empty, not the item's new state.
        callback?.onLabelClicked(chosenItems.isEmpty(), item)
    }

    /**
     * Names appear in the order they were selected, joined by |; an empty selection still sends
     * the event, with an empty list.
     */
    private fun reportInterestLabelChoose() {
        Logger.debug(TAG, "reportInterestLabelChoose")
        val builder = StringBuilder()
        val size = chosenItems.size
        for (i in 0 until size) {
            val entity = chosenItems[i]
            if (i > 0) {
                builder.append("|")
            }
            builder.append(entity.name)
        }
        EventReporter.newEvent().setEventId("010|002|01|008")
            .putString("name", "inters_tag-1")
            .putInt("page_position", 1)
            .putString("inters_tag_list", builder.toString())
            .putString("type", "inters_tag")
            .report()
    }

    /**
     * The toast and the report happen even when nothing is chosen, and the selection is not
     * cleared here.
     */
    fun confirmChosen() {
        if (chosenItems.isEmpty()) {
            Logger.info(TAG, "mChosenItems is empty")
        } else {
            Logger.debug(TAG, "mChosenItems.size = ${chosenItems.size}")
        }
        ToastUtil2.showToastRes(mContext, R.string.vivo_magazine_interest_choose_toast)
        reportInterestLabelChoose()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * A single view type means every row uses the same holder.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the grid.
     */
    fun updateDatas(newDatas: List<InterestLabelEntity>) {
        Logger.debug(TAG, "updateDatas")
        datas.clear()
        datas.addAll(newDatas)
        chosenItems.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is InterestLabelViewHolder) {
            // Out-of-range positions bind nothing and leave the holder's earlier contents and tag
            // in place.
            if (position >= 0 && position < datas.size) {
                holder.itemView.tag = position
                val item = datas[position]
                holder.imageView?.let {
                    Glide.with(mContext).load(item.imageUrl).into(it)
                }
                holder.nameView?.text = item.name
                holder.isChosen = chosenItems.contains(item)
                holder.chosenView?.visibility = if (holder.isChosen) View.VISIBLE else View.GONE
                // The listener captures this bind's item, so a rebind replaces it with the new
                // row's item.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        holder.isChosen = !holder.isChosen
                        holder.chosenView?.visibility = if (holder.isChosen) View.VISIBLE else View.GONE
                        onLabelClicked(holder.isChosen, item)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.magazine_interest_label_item, parent, false)
        return InterestLabelViewHolder(view)
    }

    class InterestLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var imageView: ImageView? = view.findViewById(R.id.interest_label_img)
            private set
        var chosenView: ViewGroup? = view.findViewById(R.id.interest_label_chosen_view)
            private set
        var nameView: TextView? = view.findViewById(R.id.interest_label_name)
            private set

        /**
         * Mirrors chosenItems for this cell and is reset on each bind.
         */
        var isChosen: Boolean = false
    }
}
