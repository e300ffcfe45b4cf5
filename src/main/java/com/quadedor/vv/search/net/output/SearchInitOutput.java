package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.search.model.HotRankTabConfigBean;

import java.util.List;

/**
 * The search page's opening data: the hot words, the hot rank tabs and the top events list.
 */
@Keep
public class SearchInitOutput {
    public SearchHotWordOutput hotwordData;
    public List<HotRankTabConfigBean> hotRankConfig;
    public SearchTopEventListOutput topEventResp;
}
