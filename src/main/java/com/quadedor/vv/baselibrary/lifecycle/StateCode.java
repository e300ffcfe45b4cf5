/*
 * Holds one public mutable counter, code, that starts at 2.
 */
package com.quadedor.vv.baselibrary.lifecycle;

public final class StateCode {

    /**
     * 页面栈计数，默认为2
     */
    public int code = 2;
}
