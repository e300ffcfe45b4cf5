/*
 * Shows a bottom popup listing ad detail entries in a vertical RecyclerView under a title that
 * defaults to the ad_detail string. The entries are copied into the popup's own list at
 * construction. The title and list are bound to the views once, when the content is initialized,
 * so setTitle only takes effect if called before that. The close icon dismisses the popup.
 */
package com.quadedor.vv.small.doublecolumn.bottomPopView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.doublecolumn.UgcAdPopAdapter;
import com.quadedor.vv.small.doublecolumn.UgcAdPopItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息底部弹窗
 */
public class AdSixInfoPopupView extends BottomPopupView {

    private Context mContext;
    /**
     * Filled once in the constructor; a null argument leaves it empty, so the adapter always
     * receives a list rather than null.
     */
    private List<UgcAdPopItemBean> mDataList = new ArrayList<>();
    /**
     * Resolved when the instance is created, so setTitle can replace it before the content is
     * built.
     */
    private String mTitle = ResourceUtils.getString(R.string.ad_detail);

    public AdSixInfoPopupView(@NonNull Context context) {
        // Delegates with a null list, which leaves the popup with no entries.
        this(context, null);
    }

    public AdSixInfoPopupView(@NonNull Context context, List<UgcAdPopItemBean> dataList) {
        super(context);
        mContext = context;
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_sdk_double_column_ad_item_permission;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void initPopupContent() {
        super.initPopupContent();
        TextView adName = findViewById(R.id.ad_name);
        adName.setText(mTitle);
        RecyclerView recyclerView = findViewById(R.id.ad_recycleview);
        UgcAdPopAdapter adapter = new UgcAdPopAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The whole list is handed over once, then the full data set is redrawn, which is why the
        // NotifyDataSetChanged lint warning is suppressed above.
        adapter.x(mDataList);
        adapter.notifyDataSetChanged();
        View closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Applied only in initPopupContent, so it has no visible effect once the content has been
        // built.
        this.mTitle = title;
    }

}
