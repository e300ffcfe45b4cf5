/*
 * Routes Kuaishou SDK reporting through one lazily created singleton. reportImmediateContent sends
 * a single content event right away. buildReport hands its parameters to whatever ReportProvider a
 * caller has installed. addActionBean groups action beans into lists keyed by source type.
 */
package com.quadedor.vv.report.kssdk;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.vv.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手SDK 专用的上报
 *
 *
 */
public class KsSdkReporter {

    /**
     * Set directly by callers; while it is null, buildReport returns null instead of building a
     * report.
     */
    public ReportProvider reportProvider;

    /**
     * Maps each source type string to the list of ActionBean objects added under it, kept in
     * insertion order.
     */
    private Map pendingActions;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private volatile static KsSdkReporter instance;

    private KsSdkReporter() {
        pendingActions = new HashMap();
    }

    public static KsSdkReporter getInstance() {
        if (instance == null) {
            synchronized (KsSdkReporter.class) {
                if (instance == null) {
                    instance = new KsSdkReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 立即上报一次快手内容
     *
     * @param ksId 快手的ID,
     */
    public static void reportImmediateContent(String ksId) {
        if (NetGlobalState.getInstance().isDisabled()) {
            return;
        }
        // A null or empty id is dropped, as is any call made while the network layer reports
        // itself disabled. Otherwise the event carries the id plus the device id from
        // AppInfoUtils.
        if (!TextUtils.isEmpty(ksId)) {
            SdkInnerReportBean sdkInnerReportBean = new SdkInnerReportBean();
            sdkInnerReportBean.contentId = ksId;
            sdkInnerReportBean.ksDeviceId = AppInfoUtils.getKsDeviceId();
            ReportFacade.onSingleImmediateEvent("00021|203", sdkInnerReportBean);
        }
    }

    public interface ReportProvider {
        ReportInfo createReport(Map params);

        boolean isReportable(String pageType);
    }

    public final ReportInfo buildReport(Map params) {
        return this.reportProvider == null ? null : this.reportProvider.createReport(params);
    }

    public final void addActionBean(String sourceType, SdkReportBean.ActionBean actionBean) {
        // The first bean for a source type creates its list; later beans append to it, and
        // duplicates are kept.
        if (pendingActions.containsKey(sourceType)) {
            ((List) pendingActions.get(sourceType)).add(actionBean);
        } else {
            List<SdkReportBean.ActionBean> actionBeans = new ArrayList<SdkReportBean.ActionBean>();
            actionBeans.add(actionBean);
            pendingActions.put(sourceType, actionBeans);
        }
    }
}
