package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's collected props: the valid ones, the ones no longer valid (the net source
 * moves props whose status is not 1 there) and whether more pages follow.
 */
@Keep
public class PropCollectionsQueryOutput {
    public List<AggregateOutput> propList = new ArrayList<>();
    public List<AggregateOutput> invalidProps = new ArrayList<>();
    public boolean hasMore;

    public List<AggregateOutput> getPropList() {
        return propList;
    }

    public List<AggregateOutput> getInvalidProps() {
        return invalidProps;
    }
}
