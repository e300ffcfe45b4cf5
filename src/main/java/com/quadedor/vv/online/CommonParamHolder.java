/*
 * Keeps one lazily created, process-wide CommonParam slot; callers assign commonParam directly,
 * and the two getters read openudid and firstAccessTime from it, returning "" and 0 while it is
 * null.
 */
package com.quadedor.vv.online;

/**
 * 独立通用参数保持器
 */
public class CommonParamHolder {

    private static CommonParamHolder instance;

    public CommonParam commonParam;

    public static CommonParamHolder getInstance() {
        // Double-checked, so only the first caller through the lock creates the instance.
        if (instance == null) {
            synchronized (CommonParamHolder.class) {
                if (instance == null) {
                    instance = new CommonParamHolder();
                }
            }
        }
        return instance;
    }

    /**
     * @return 通用参数openudid，未设置时返回空串
     */
    public final String getOpenudid() {
        return commonParam != null ? commonParam.openudid : "";
    }

    /**
     * @return 通用参数first_access_time，未设置时返回0
     */
    public final long getFirstAccessTime() {
        return commonParam != null ? commonParam.firstAccessTime : 0L;
    }

}
