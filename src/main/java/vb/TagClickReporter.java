package vb;

import app.buried.BuriedDataHelper;

/**
 * Reports a click on a wallpaper's "#tag" label of the detail page, as one of the detail page's
 * clicks (the detail click event), with the tag, the wallpaper and the page it was clicked on.
 */
public class TagClickReporter {

    public void reportTagClick(String tagId, String tagName, String wpid, String wpContentType, String page) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam("008|14|7|10")
                .putString("tag_id", tagId)
                .putString("tag_name", tagName)
                .putString("wpid", wpid)
                .putString("wpcontent_type", wpContentType)
                .putString("page", page)
                .report();
    }
}
