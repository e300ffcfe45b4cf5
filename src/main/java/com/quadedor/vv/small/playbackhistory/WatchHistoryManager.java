/*
 * Buffers watch-history entries in one static list shared by all callers and empties it in
 * flushHistory. addHistory appends an entry and then flushes with forceFlush set, so the list
 * grows until the checks below let it be cleared.
 */
package com.quadedor.vv.small.playbackhistory;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.online.smallvideo.bean.SmallPlayHistoryReportBean;

import java.util.ArrayList;
import java.util.List;

public abstract class WatchHistoryManager {
    private static List<SmallPlayHistoryReportBean> lstPlayHistory = new ArrayList();
    private static String mPageSource;

    public static String getPageSource() {
        return mPageSource;
    }

    public static void setPageSource(String s) {
        mPageSource = s;
    }

    public static void addHistory(String s, long l2) {
        SmallPlayHistoryReportBean bean = new SmallPlayHistoryReportBean(s, l2);
        lstPlayHistory.add(bean);
        flushHistory(true);
    }

    public static void flushHistory(boolean forceFlush) {
        // The switch defaults to 1 when unset; any other stored value leaves the list untouched.
        if (SpUtils.getInt("watch_history_function", 1) == 1) {
            if (!Utils.isEmpty(lstPlayHistory)) {
                if (!AccountFacade.isLoggedIn()) {
                    return;
                }
                // With forceFlush true, a list of one to three entries is kept; for example, the
                // fourth addHistory call reaches size 4 and clears the list, if the user is logged
                // in.
                if (forceFlush && lstPlayHistory.size() < 4) {
                    return;
                }
                lstPlayHistory.clear();
            }
        }
    }
}
