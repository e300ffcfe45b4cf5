/*
 * One stored monitor entry: a timestamp string, a class name, the object's hashCode, a business
 * operation type and extra text; equality and hashCode use only the hashcode field.
 */
package com.quadedor.vv.baselibrary.monitor;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class ReportBean {
    public String time;

    public String info;

    /**
     * 数据对象的hashcode
     */
    public int hashcode;

    /**
     * 业务自定义操作类型
     */
    public int oprateType;

    /**
     * 扩展字段
     */
    public String ext;

    public ReportBean(String time, String info, int hashcode, int oprateType, String ext) {
        this.time = time;
        this.info = info;
        this.hashcode = hashcode;
        this.oprateType = oprateType;
        this.ext = ext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReportBean that = (ReportBean) o;
        // Entries for the same object compare equal even when their time, info or type differ.
        return hashcode == that.hashcode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(hashcode);
    }
}
