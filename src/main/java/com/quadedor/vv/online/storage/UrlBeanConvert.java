/*
 * Converts lists of AnimInfo.UrlBean to and from JSON text via JsonUtils, passing null through
 * unchanged in both directions.
 */
package com.quadedor.vv.online.storage;

import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.netlibrary.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UrlBeanConvert {
    /**
     * ArrayList转JSON
     *
     * @param list 列表
     * @return json字符串
     */
    public String serializeList(List list) {
        if (list == null) {
            return null;
        }
        return JsonUtils.encode(list);
    }

    /**
     * JSON转ArrayList
     *
     * @param json json字符串
     * @return ArrayList
     */
    public List deserializeList(String json) {
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type despite erasure, so decoding always yields UrlBean
        // elements.
        Type listType = new TypeToken<ArrayList<AnimInfo.UrlBean>>() {
        }.getType();
        return (List) JsonUtils.decode(json, listType);
    }
}
