/*
 * Reads a FragmentParam from the launching intent's extras in readPageKeyFromIntent. Once
 * BaseActivity reports init finished, it builds UgcSdkSmallMainFragment from that param and adds
 * it to the detail container. When the extra is missing or of another type, fragmentParam stays
 * null and the fragment is created without arguments.
 */
package com.quadedor.vv.small.ugcsdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.small.R;

import java.io.Serializable;

/**
 * Activity that hosts UgcSdkSmallMainFragment directly.
 */
public class UgcSdkSmallMainDetailActivity extends BaseActivity {

    private Fragment mainFragment;
    private FragmentParam fragmentParam;

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is created here from fragmentParam, so readPageKeyFromIntent must have run before
        // this for the parameter to reach it.
        if (fm == null) {
            return;
        }

        mainFragment = UgcSdkSmallMainFragment.newInstance(fragmentParam);
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost of the add not being kept in that saved state.
        fm.beginTransaction()
                .add(R.id.detail_container_main_fragment, mainFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Left empty so the base class's status-bar refresh does not run; the hosted fragment sets the
     * status-bar mode itself, by page.
     */
    @Override
    public void refreshStatusBar() {
    }

    @Override
    protected boolean useStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ugc_sdk_small_main_detail_activity;
    }

    @Override
    protected void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object param = bundle.getSerializable("vv_small_export_param");
        // Only a FragmentParam is accepted; any other value stored under this key is ignored.
        if (param instanceof FragmentParam != false) {
            fragmentParam = (FragmentParam) param;
        }
    }
}
