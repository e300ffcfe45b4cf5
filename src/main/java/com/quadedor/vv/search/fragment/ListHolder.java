/*
 * Holds one shared mutable list; the nested holder class creates the sole instance when first
 * accessed.
 */
package com.quadedor.vv.search.fragment;

import java.util.ArrayList;
import java.util.List;

// 持有一个列表的单例
public final class ListHolder {
    abstract static class SingletonHolder {
        static final ListHolder instance = new ListHolder();
    }

    List items = new ArrayList<>();

    private ListHolder() {
    }
}
