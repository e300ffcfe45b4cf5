package com.vivo.preview_module.column.bean;

import com.vivo.preview_module.column.model.MainPageInfo;

import java.util.List;

/**
 * The server's answer to the main page's tab request: a status code ("0" is success) and the
 * tabs, each an image type id with its name.
 */
public class ColumnInfoResponseBean {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MainPageInfo> typeList;

        public List<MainPageInfo> getTypeList() {
            return typeList;
        }
    }
}
