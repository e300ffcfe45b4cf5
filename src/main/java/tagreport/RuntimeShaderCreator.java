package tagreport;

import app.buried.BuriedDataHelper;

/**
 * Reports a tag page as it leaves the screen (TagDoubleColumnView's page pause): the tag, the
 * wallpaper it was opened from, the page's source, whether any item was exposed, the time to the
 * first exposure and the time to the first ad exposure (milliseconds, "0" for none).
 */
public class RuntimeShaderCreator {
    /** The tag page's exit event. */
    private static final String EVENT_TAG_PAGE = "tag_page_exit";

    public void reportTagPage(String tagId, String tagName, String wpid, String wpContentType, String source,
                              String exposed, String exposeDuration, String adExposeDuration) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam(EVENT_TAG_PAGE)
                .putString("tag_id", tagId)
                .putString("tag_name", tagName)
                .putString("wpid", wpid)
                .putString("wpcontent_type", wpContentType)
                .putString("source", source)
                .putString("is_expose", exposed)
                .putString("expose_duration", exposeDuration)
                .putString("ad_expose_duration", adExposeDuration)
                .report();
    }
}
