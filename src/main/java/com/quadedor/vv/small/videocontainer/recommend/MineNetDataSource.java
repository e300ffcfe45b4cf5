package com.quadedor.vv.small.videocontainer.recommend;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.eventbus.ClientSortEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recommend feed's list work on the client side, over the delegate's own pageItems: it hands
 * the playing video to the uploader page beside the feed, and a client sort orders the videos not
 * yet reached by their rank score (ads keep their slots).
 */
public class MineNetDataSource {
    private final List pageItems;
    private PagerAdapter adapter;
    private int currentIndex;
    private String currentVideoId;

    public MineNetDataSource(List pageItems) {
        this.pageItems = pageItems;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onPageSelected(int index, String videoId) {
        currentIndex = index;
        currentVideoId = videoId;
        if (pageItems != null && index >= 0 && index < pageItems.size()) {
            OnlineVideo video = ((SmallVideoDetailPageItem) pageItems.get(index)).getVideo();
            if (video != null && !video.isAdsType()) {
                com.quadedor.vv.online.MineNetDataSource.getInstance().setCurrentVideo(video);
            }
        }
    }

    public void onClientSort(ClientSortEvent event) {
        if (adapter == null || pageItems == null || currentIndex + 1 >= pageItems.size()) {
            return;
        }
        List<Integer> slots = new ArrayList<>();
        List<SmallVideoDetailPageItem> items = new ArrayList<>();
        for (int i = currentIndex + 1; i < pageItems.size(); i++) {
            SmallVideoDetailPageItem item = (SmallVideoDetailPageItem) pageItems.get(i);
            if (item.getVideo() != null && !item.getVideo().isAdsType()) {
                slots.add(i);
                items.add(item);
            }
        }
        if (items.size() < 2) {
            return;
        }
        // A stable sort, highest score first: equal scores keep the server's order.
        Collections.sort(items, (a, b) -> Double.compare(b.getVideo().basicRankScore, a.getVideo().basicRankScore));
        for (int i = 0; i < slots.size(); i++) {
            SmallVideoDetailPageItem item = items.get(i);
            item.index = slots.get(i);
            item.getVideo().clientSorted = true;
            pageItems.set(slots.get(i), item);
        }
        // The playing video keeps its place, so the pager does not move.
        ((ContainPageCallbacks) adapter).setPages(pageItems);
        ((ContainPageCallbacks) adapter).updateVideoPosition(currentVideoId, -1);
        ((ContainPageCallbacks) adapter).selectPage(-2);
        adapter.notifyDataSetChanged();
    }
}
