/*
 * Base input holding only resolutionType; the collection, second topic, tag and topic inputs
 * extend it, while MediaDoubleColumnInput declares its own copy.
 */
package com.vivo.preview_module.doublecolumn.model;

import com.vivo.base_library.beans.IMagazineBean;

/**
 * 双列页面基础入参
 */
public class DoubleColumnPageInput implements IMagazineBean {


    public String getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }

    private String resolutionType;


}
