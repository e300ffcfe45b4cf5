/*
 * Describes a collection-list server reply by naming the reply's status, message and data fields.
 * It decides from the status value alone whether the call succeeded.
 */
package com.vivo.preview_module.doublecolumn.model;

import com.quadedor.vv.netlibrary.IServerResponse;
import com.vivo.base_library.beans.IMagazineBean;
import com.vivo.preview_module.doublecolumn.bean.CollectionDoubleColumnServerData;

public class DoubleColumnCollectionListResponse implements IServerResponse, IMagazineBean {
    /**
     * Starts as an empty object, so getData returns non-null unless setData(null) has been called.
     */
    public CollectionDoubleColumnServerData data = new CollectionDoubleColumnServerData();
    private String msg;
    private int stat;

    @Override
    public String getCodeFieldName() {
        return "stat";
    }

    @Override
    public String getCodeFieldName2() {
        return "retcode";
    }

    @Override
    public String getDataFieldName() {
        return "data";
    }

    @Override
    public String getMessageFieldName() {
        return "msg";
    }

    @Override
    public boolean isDataUnchanged() {
        return false;
    }

    /**
     * Accepts 0, 200 and 400058 as success; because stat defaults to 0, a reply that never sets it
     * also counts as success.
     */
    @Override
    public boolean isSuccess() {
        return stat == 0 || stat == 200 || stat == 400058;
    }

    public CollectionDoubleColumnServerData getData() {
        return data;
    }

    public void setData(CollectionDoubleColumnServerData data) {
        this.data = data;
    }
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
