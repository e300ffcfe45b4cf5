package com.vivo.base_library.beans.interfaces;

/**
 * 信息流结果检查
 */
public interface IFlowResponseChecker {
    /**
     * 返回的结果是否为空
     */
    boolean dataEmpty(int contentsSize);

    /**
     * 是否有下一页
     */
    boolean hasNextPage();

}
