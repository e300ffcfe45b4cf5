package pageinfo;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Posted with an item to replace the first item of the feed while it is the current one.
 */
public class PageItemInfoEvent {
    public final SmallVideoDetailPageItem pageItem;

    public PageItemInfoEvent(SmallVideoDetailPageItem pageItem) {
        this.pageItem = pageItem;
    }
}
