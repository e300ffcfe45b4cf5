package com.quadedor.vv.small.doublecolumn;

import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.small.R;

/**
 * An activity hosting a single double-column view in its root layout, with loading more and
 * refreshing; the column's item decoration sets the spacing between items.
 */
public class UgcSdkDoubleColumnTestActivity extends BaseActivity {

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        ViewGroup viewGroup = findViewById(R.id.root);
        // If the layout has no view with this id, nothing is added and the screen stays empty.
        if (viewGroup != null) {
            UgcSdkDoubleColumnBaseView<UgcSdkDoubleColumnOutput, UgcSdkDoubleColumnInput> view
                    = new UgcSdkDoubleColumnDefaultView(this);
            // The view is added before init is called with its configuration.
            viewGroup.addView(view);
            view.init(new UgcSdkDoubleColumnConfigBuilder()
                    .setNeedLoadMoreData(true)
                    .setMagazineEnterState(UgcSdkDoubleColumnConfigBuilder.MAGAZINE_ENTER_STATE_SCROLL)
                    .setNeedRefresh(true));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_double_column_test_activity_layout;
    }
}
