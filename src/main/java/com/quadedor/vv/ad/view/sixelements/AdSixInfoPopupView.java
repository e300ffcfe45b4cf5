/*
 * Bottom popup that shows a titled list of ad detail entries. The constructor copies the given
 * entries into the popup's own list, and the title defaults to a string resource unless setTitle
 * replaces it. initPopupContent binds both into the inflated layout and wires the close icon to
 * dismiss.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AdSixInfoPopupView extends BottomPopupView {
    private Context mContext;
    private String mTitle = ResourceUtils.getString(R.string.kxk_ad_render_detail);
    /**
     * The list starts empty and is only ever added to, so the adapter never receives null. A null
     * dataList passed to the constructor simply leaves the list empty.
     */
    private List<UgcAdPopItemBean> mDataList = new ArrayList<>();

    public AdSixInfoPopupView(@NonNull Context context) {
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
        return R.layout.kxk_ad_render_item_permission;
    }



    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ((TextView)findViewById(R.id.ad_name)).setText(mTitle);

        RecyclerView ad_info_list = findViewById(R.id.ad_recycleview);
        UgcAdPopAdapter ugcAdPopAdapter = new UgcAdPopAdapter(mContext, mDataList);
        ad_info_list.setAdapter(ugcAdPopAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ad_info_list.setLayoutManager(linearLayoutManager);
        ugcAdPopAdapter.notifyDataSetChanged();

        findViewById(R.id.close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The new title only takes effect if this is called before initPopupContent, because the title
     * is copied into the text view there and never updated afterwards.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

}
