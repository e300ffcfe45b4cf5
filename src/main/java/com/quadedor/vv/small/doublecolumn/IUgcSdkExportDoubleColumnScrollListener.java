/*
 * Callback contract whose only method has an empty default body, so implementers override it only
 * when needed.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

@Keep
public interface IUgcSdkExportDoubleColumnScrollListener {

    /** 进入双列表 */
    default void onIntoDoubleColumnPage() {
    }
}
