/*
 * Groups four public profile strings with a public list of DoubleColumnBean items.
 */
package com.vivo.preview_module.doublecolumn.bean;

import com.vivo.base_library.beans.IMagazineBean;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberDoubleColumnBean implements IMagazineBean {
    public String introduction;
    public String headPortrait;
    public String serviceDesc;
    public String numberOfWorks;
    public List<DoubleColumnBean> resList;

    /**
     * Creates and stores an empty ArrayList when resList is null, so this getter never returns
     * null. After setResList(null), it returns a new empty list, and later calls keep returning
     * that list. Reading the public field directly skips this step and can still see null.
     */
    public List<DoubleColumnBean> getResList() {
        if (resList == null) {
            resList = new ArrayList<>();
        }
        return resList;
    }

    public void setResList(List<DoubleColumnBean> resList) {
        this.resList = resList;
    }

    @Override
    public String toString() {
        return "DoubleColumnBean{" +
                "introduction='" + introduction + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", serviceDesc='" + serviceDesc + '\'' +
                ", numberOfWorks='" + numberOfWorks + '\'' +
                '}';
    }
}
