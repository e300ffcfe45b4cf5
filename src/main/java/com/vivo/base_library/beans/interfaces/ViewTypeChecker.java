/*
 * The base implementation answers every check with false except isBody, so any entity counts as a
 * plain body item unless a subclass overrides the other checks.
 */
package com.vivo.base_library.beans.interfaces;

/**
 * 检查数据类型工具类
 * @param <T> 根据数据类型返回类型
 */
public class ViewTypeChecker<T>{
    /**
     * 是否为列表的头部
     */
    public boolean isHeader(T entity){
        return false;
    }

    /**
     * 广告是否为竖图
     */
    public boolean isAdImagePortrait(T entity) {
        return false;
    }

    /**
     * 广告是否为横图
     */
    public boolean isAdImageLand(T entity) {
        return false;
    }

    /**
     * 是否为一行精彩
     */
    public boolean isOneRowWonderful(T entity) {
        return false;
    }

    public boolean isTwoRowWonderful(T entity) {
        return false;
    }

    public boolean isFooter(T entity) {
        return false;
    }

    /**
     * Returns true, so a subclass that overrides nothing treats every entity as a body item.
     */
    public boolean isBody(T data) {
        return true;
    }
}
