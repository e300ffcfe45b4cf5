package com.vivo.base_library.beans.interfaces;

import java.util.List;

/**
 * 适配器
 */
public interface Adapter<M,T> {
    /**
     * 适配
     * @param data 需要适配的数据
     * @param magazineResIndex 资源索引
     * @return 适配后的数据
     */
    List<M> adapt(T data,int magazineResIndex);
}
