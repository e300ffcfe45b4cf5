package com.quadedor.vv.small.videocontainer;

import java.util.List;

/**
 * The data side of a short-video pager page: the list of page items it holds.
 */
public interface VideoDataController {
    /** The page items, in pager order. */
    List getDataList();

    /** Takes the page items as the page changed them (inserted or removed items). */
    void updateData(List items);

    void destroy();
}
