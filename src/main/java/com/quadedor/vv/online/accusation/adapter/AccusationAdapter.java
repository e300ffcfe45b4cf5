/*
 * Shows report category rows through registered view delegates. When a row is clicked, it marks
 * that row checked and opens a single child row beneath it for the chosen category. Any earlier
 * child rows are removed first, and the listener is told the adjusted position.
 */
package com.quadedor.vv.online.accusation.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.delegate.AccusationChildDelegate;
import com.quadedor.vv.online.accusation.delegate.AccusationEditTouTiaoDelegate;
import com.quadedor.vv.online.accusation.delegate.AccusationEditViolentDelegate;
import com.quadedor.vv.online.accusation.delegate.ParentDelegate;
import com.quadedor.vv.online.accusation.listener.ItemClickListener;
import com.quadedor.vv.online.accusation.listener.PageListener;
import com.quadedor.vv.online.accusation.listener.ReportListener;
import com.quadedor.vv.online.accusation.manager.AccusationManager;

import java.util.ArrayList;
import java.util.List;

public final class AccusationAdapter extends MultiItemTypeAdapter<AccusationCaseGroup> implements ItemClickListener {
    private ReportListener listener;
    public AccusationCaseGroup selectedItem;
    /**
     * data is the backing list that onItemClick edits in place; this adapter is passed to the
     * parent and edit delegates as their ItemClickListener, so their clicks arrive at onItemClick.
     */
    public AccusationAdapter(Context context, List data, AccusationFormData formData,
                             ReportListener listener, PageListener pageListener) {
        super(context, data);
        this.listener = listener;
        addItemViewDelegate(new ParentDelegate(context, this));
        addItemViewDelegate(new AccusationEditTouTiaoDelegate(context, this));
        addItemViewDelegate(new AccusationChildDelegate(context, formData, listener, pageListener));
        addItemViewDelegate(new AccusationEditViolentDelegate(context, formData));
        addNotSupportItemType();
    }

    @Override
    public void onItemClick(int position, AccusationCaseGroup datas) {
        List<AccusationCaseGroup> dataList = getDataList();
        if (Utils.isEmpty(dataList) || position < 0 || position >= dataList.size()) {
            return;
        }

        //更新选中状态，并移除已有的子项（groupType == 2），同时修正选中项的位置
        int checkedPosition = position;
        // checkedPosition starts as the clicked index and drops each time a child row above it is
        // removed, and each row is compared against its current value. E.g. rows A,B,child,D with
        // a click at 3: the child at 2 is removed, checkedPosition becomes 2, and D, now at 2, is
        // the row checked.
        for (int i = 0; i < dataList.size(); i++) {
            AccusationCaseGroup items = dataList.get(i);
            if (items == null) {
                continue;
            }
            items.checked = i == checkedPosition;
            if (items.groupType == 2) {
                dataList.remove(i);
                if (i < checkedPosition) {
                    checkedPosition--;
                }
                // Steps back so the row that shifted into slot i is examined next.
                i--;
            }
        }
        // Built from checkedPosition, so after an earlier child is removed the new child still
        // lands directly under the clicked row.
        int insertPosition = checkedPosition + 1;

        //主要用于存储点击的类别和描述
        selectedItem = new AccusationCaseGroup(null, 2, datas.caseType);
        // The new row takes the clicked group's caseType, gets a copy of the manager's reportItems
        // as its imagePaths, and takes the manager's selectedCategory as its description.
        selectedItem.imagePaths.addAll(new ArrayList<>(AccusationManager.InstanceHolder.getInstance().reportItems));
        selectedItem.description = AccusationManager.InstanceHolder.getInstance().selectedCategory;
        // Insertion falls back to append when removals left fewer rows than checkedPosition.
        if (checkedPosition >= dataList.size()) {
            dataList.add(selectedItem);
        } else {
            dataList.add(insertPosition, selectedItem);
        }

        notifyDataSetChanged();//刷新集合
        if (listener != null) {
            // Receives the adjusted index, so it matches the clicked row's place after removals.
            listener.onCategorySelected(checkedPosition, datas);
        }
    }
}
