/*
 * Holds a tag string and an initially empty sparse array of delegates.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import androidx.collection.SparseArrayCompat;

public final class DelegateManager {
    SparseArrayCompat delegates = new SparseArrayCompat<>();
    String tag;

    public DelegateManager(String tag) {
        this.tag = tag;
    }

}
