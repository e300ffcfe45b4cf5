/*
 * Holds a response made of a status code, a message and a festival configuration, as an
 * IMagazineBean. The code is kept in the field stat but is read and written through getCode and
 * setCode.
 */
package com.vivo.magazine.service_module.forTest;

import com.vivo.base_library.beans.IMagazineBean;
import com.vivo.base_library.beans.MagazineConfigResponse;

public class ForTestMagazineConfigResponse implements IMagazineBean {
    private int stat;
    private String msg;
    private MagazineConfigResponse.FestivalConfig data;

    public int getCode() {
        return stat;
    }

    public MagazineConfigResponse.FestivalConfig getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int stat) {
        this.stat = stat;
    }

    public void setData(MagazineConfigResponse.FestivalConfig data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
