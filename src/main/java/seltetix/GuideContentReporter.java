/*
 * Reports the guide content string as a single analytics event, built and sent later inside a
 * Runnable posted to the report dispatcher.
 */
package seltetix;

import com.vivo.base_library.utils.ThreadDispatcher;

import app.buried.BuriedDataHelper;

public class GuideContentReporter {
    public void reportGuideContent(String guideContent){
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                BuriedDataHelper.getInstance().newLambdaReportParam("008|60|1|7")
                        .putString("guide_content_1",guideContent)
                        .report();
            }
        });
    }
}
