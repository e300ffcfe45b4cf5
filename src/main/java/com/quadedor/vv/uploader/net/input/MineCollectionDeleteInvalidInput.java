/*
 * Request body naming, for each collection category, which saved content to delete as invalid,
 * with one string per category. Its public fields are the payload, and @Keep keeps them from being
 * renamed.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

@Keep
public class MineCollectionDeleteInvalidInput {
    public String videoContent;
    public String aggregationContent;
    public String topicContent;
    public String musicContent;
    public String propContent;
    public String templateContent;
    /**
     * This is not a constructor parameter, so it stays null unless assigned directly.
     */
    public String longVideoContent;

    public MineCollectionDeleteInvalidInput(String videoContent, String aggregationContent, String topicContent,
                                            String musicContent, String propContent, String templateContent) {
        this.videoContent = videoContent;
        this.aggregationContent = aggregationContent;
        this.topicContent = topicContent;
        this.musicContent = musicContent;
        this.propContent = propContent;
        this.templateContent = templateContent;
    }
}
