package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.search.model.HotEvent;

import java.io.Serializable;
import java.util.List;

@Keep
public class SearchTopEventListOutput implements Serializable {

    /**
     * Highlighted subject, kept apart from the ranked list.
     */
    public HotEvent topSubject;
    public List<HotEvent> list;
    public int listType;
    /**
     * Server-reported count, which may differ from list.size().
     */
    public int size;

}
