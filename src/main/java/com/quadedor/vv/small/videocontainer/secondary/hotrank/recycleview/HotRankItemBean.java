/*
 * Holds one row of the hot-rank list: its type, 0 to 5, selects the adapter delegate, and the bean
 * carries the rank, rising-rank, topic or filter data that row needs. It also feeds a marquee
 * through marqueeMessage, which picks the rising title, the rank title or the topic name depending
 * on the type and on which beans are set.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.online.view.carouselview.MarqueeItem;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

import java.util.List;

@Keep
public class HotRankItemBean implements MarqueeItem {

    private HotRankBean mHotRankBean;


    private HotTopicInfo mHotTopicBasicInfos;

    private HotRankBean mRisingHotRankBean;

    private List<HotRankItemBean> mFilterItems;

    private int mType;

    public boolean mHasExpose;//曝光上报用

    public HotRankBean getHotRankBean() {
        // For type 2 rows, a missing bean is replaced by an empty one with rankSeq 0 and kept, so
        // callers of that type never get null. Other types may still return null.
        if (mType == 2 && mHotRankBean == null) {
            mHotRankBean = new HotRankBean();
            mHotRankBean.rankSeq = 0;
        }

        return mHotRankBean;
    }

    public HotTopicInfo getHotTopicBasicInfos() {
        return mHotTopicBasicInfos;
    }

    public void setHotTopicBasicInfos(HotTopicInfo hotTopicBasicInfos) {
        this.mHotTopicBasicInfos = hotTopicBasicInfos;
    }

    public void setFilterItems(List<HotRankItemBean> mFilterItems) {
        this.mFilterItems = mFilterItems;
    }

    public void setHotRankBean(HotRankBean hotRankBean) {
        this.mHotRankBean = hotRankBean;
    }


    public HotRankBean getRisingHotRankBean() {
        return mRisingHotRankBean;
    }

    public void setRisingHotRankBean(HotRankBean risingHotRankBean) {
        this.mRisingHotRankBean = risingHotRankBean;
    }

    /**
     * 0:top5, 1:非top5, 2:左右条, 3:上升榜, 4:"添加标题", 5:分类筛选
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }


    public List<HotRankItemBean> getFilterItems() {
        return mFilterItems;
    }

    @Override
    public CharSequence marqueeMessage() {
        String str = "";
        // A type 3 row uses the rising title even when it is empty. A type 3 row with a null
        // rising bean falls through to the rank bean. If mHotRankBean is null the result stays
        // empty, and the topic name is consulted only when a rank bean exists.
        if (mType == 3 && mRisingHotRankBean != null) {
            //上升榜取上升榜的标题
            str = mRisingHotRankBean.rankTitle;
        } else {
            if (mHotRankBean != null) {
                str = mHotRankBean.rankTitle;
                //标题为空时取话题名称
                if (StringUtils2.isEmpty(str)) {
                    if (mHotTopicBasicInfos != null) {
                        str = mHotTopicBasicInfos.topicName;
                    }
                }
            }
        }
        return str;
    }
}
