/*
 * Static helpers for clear-screen mode: one sends the quit report, and the other tests whether a
 * touch point falls inside a view's box.
 */
package com.quadedor.vv.small.clearscreen;

import android.view.View;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

public abstract class ClearScreenReporter {

    public static void reportQuit(final OnlineVideo video, int quitType){
        // A null video sends nothing.
        if (null == video) {
            return;
        }
        ClearScreenReportBean beanContent = new ClearScreenReportBean();
        beanContent.quitType = quitType;
        beanContent.contentId = video.videoId;
        // Sent at once through ReportFacade with the quit type and the video id.
        ReportFacade.onTraceImmediateEvent("004|208|30|203", beanContent);
    }

    // 判断点击的某一个点，是否在View的范围内
    public static boolean isPointInView(View view, float clickX, float clickY, int[] position){
        // A null view, or one that is not VISIBLE, never counts as hit.
        if (null == view || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // position是View的左上角坐标
        int x = position[0];
        int y = position[1];

        // Edges are inclusive: a view at (100, 200) measuring 50x40 matches x from 100 to 150 and
        // y from 200 to 240, using the measured size from the last measure pass.
        int width = x + view.getMeasuredWidth();
        int height = y + view.getMeasuredHeight();
        return clickX >= x && clickX <= width && clickY >= y && clickY <= height;
    }
}
