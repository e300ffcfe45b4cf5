package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's collected templates: the valid ones, the ones no longer valid (the net
 * source moves templates whose status is not 1 there) and whether more pages follow.
 */
@Keep
public class TemplateCollectionsQueryOutput {
    public List<AggregateOutput> templates = new ArrayList<>();
    public List<AggregateOutput> invalidTemplates = new ArrayList<>();
    public boolean hasMore;

    public List<AggregateOutput> getTemplates() {
        return templates;
    }

    public List<AggregateOutput> getInvalidTemplates() {
        return invalidTemplates;
    }
}
