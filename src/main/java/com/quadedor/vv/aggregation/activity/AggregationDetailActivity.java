/*
 * Hosts the aggregation detail screen. initNetworkLayout makes the status bar transparent and adds
 * an AggregationDetailFragment into the detail container. readPageKeyFromIntent stores the
 * aggregation id from the "aggregation_id" extra. Each resume records a start time, and each pause
 * reports the seconds since then with that id. Resume and configuration changes also reapply the
 * navigation bar mode.
 */
package com.quadedor.vv.aggregation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

/**
 * 合集详情页
 **/
public class AggregationDetailActivity extends BaseActivity {

    /**
     * Stays null when the intent or its extras are missing; it is then reported as null.
     */
    private String aggregationId;

    /**
     * Zero until the first onResume; reset on every resume.
     */
    private long startTime;

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        StatusBarUtils.setTransparentStatusBar(this, false);
        FragmentManager fm = getSupportFragmentManager();
        // With no fragment manager the screen cannot show content, so it closes.
        if (fm == null) {
            finish();
            return;
        }
        AggregationDetailFragment fragment = AggregationDetailFragment.newInstance();
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of losing it on restore.
        fm.beginTransaction().add(R.id.detail_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        aggregationId = bundle.getString("aggregation_id");
    }

    @Override
    public final int getLayoutId(){
        return R.layout.aggregation_activity_fragment_layout;
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        // Swipe-back is on unless the "fun_slide_to_back" config switch is off.
        return !CommonConfig.isSwitchOff("fun_slide_to_back");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the navigation bar setup, since the gesture-navigation setting may differ
        // after a configuration change.
        checkNetworkState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 退出页面
        float duration = 0;
        // Duration is in seconds as a float, measured from the latest onResume. For example, 1500
        // ms gives "1.5". Before any resume it reports "0.0".
        if(startTime==0){
            duration = 0;
        }else{
            duration = (System.currentTimeMillis()-startTime)/1000f;
        }
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.aggregationId = aggregationId;
        reportBean.channelId = null;
        reportBean.duration = String.valueOf(duration);
        ReportFacade.onTraceImmediateEvent("014|001|58|203", reportBean);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Timing restarts here, so each resume-to-pause span is reported on its own.
        startTime = System.currentTimeMillis();
        checkNetworkState();
    }

    /**
     * Does nothing; the status bar is set once in initNetworkLayout.
     */
    @Override
    public final void refreshStatusBar() {
    }

    /**
     * Despite its name, this only sets the navigation bar mode. Without gesture navigation it uses
     * immersive mode; with it, edge-to-edge layout for the navigation bars.
     */
    private void checkNetworkState() {
        if (!NavigationBarUtils2.isGestureNavigationEnabled(this)) {
            NavigationBarUtils.setupImmersiveMode(this);
        } else {
            EdgeToEdgeUtils.setupEdgeToEdge(this, EdgeToEdgeUtils.navigationBarsType);
        }
    }
}
