package episode;

import com.quadedor.vv.aggregation.AggregationListBuilder;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.net.AggregationVideosTask;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.online.smallvideo.EpisodeDataLoader;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * An aggregation's episodes as an EpisodeDataLoader, paged by episode cursor as the aggregation
 * popup pages them (AggregationVideosTask): the first load (type 5) starts four episodes before
 * the current one, later pages (type 2) go on from the highest cursor, earlier ones from the
 * lowest. The page, source and order arguments after the current episode are the request flags
 * of the other version; this loader pages by the input's cursor alone.
 */
public class EpisodeRequest extends EpisodeDataLoader {
    private final AggregationInput input;
    private final CommonModel model;
    private final List<OnlineVideo> items = new ArrayList<>();
    private int minCursor;
    private int maxCursor;
    private boolean hasMore;
    private boolean hasPrevious;
    private int pendingLoadType;

    public EpisodeRequest(AggregationInput input, String videoId, int currentNum, int pageNum, int from,
            String lastCursor, boolean reverse, String identify) {
        super(identify);
        this.input = input;
        this.sourceId = videoId;
        this.model = new CommonModel(new ListenerCallback((output, loadMode) ->
                onLoaded((AggregationDetailOutput.AggregationVideosBean) output),
                (loadMode, e) -> notifyFailed(pendingLoadType, e), () -> true), new AggregationVideosTask());
        int cursor = currentNum - 4 > 0 ? currentNum - 4 : 1;
        load(cursor, 2, 5);
    }

    private void load(int cursor, int pullType, int loadType) {
        pendingLoadType = loadType;
        input.setCursor(cursor);
        input.mPullType = pullType;
        model.load(input, loadType);
    }

    private void onLoaded(AggregationDetailOutput.AggregationVideosBean output) {
        int loadType = pendingLoadType;
        if (output == null) {
            notifyFailed(loadType, null);
            return;
        }
        List<OnlineVideo> page = new ArrayList<>();
        for (Object item : AggregationListBuilder.buildVideoItems(output, false, 0, true)) {
            page.add(((AggregationDetailItemBean) item).getOnlineVideo());
        }
        if (loadType == 5) {
            items.clear();
            items.addAll(page);
            minCursor = output.mMinCursor;
            maxCursor = output.mCursor;
            hasMore = output.mHasMore;
            hasPrevious = minCursor > 1;
        } else if (input.mPullType == 1) {
            items.addAll(0, page);
            minCursor = Math.min(minCursor, output.mMinCursor);
            hasPrevious = output.mHasMore;
        } else {
            items.addAll(page);
            maxCursor = Math.max(maxCursor, output.mCursor);
            hasMore = output.mHasMore;
        }
        notifyDataChanged(page, loadType, hasMore, hasPrevious);
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void loadMoreData() {
        load(maxCursor, 2, 2);
    }

    @Override
    public void loadPrevious(int loadType) {
        load(minCursor, 1, loadType);
    }
}
