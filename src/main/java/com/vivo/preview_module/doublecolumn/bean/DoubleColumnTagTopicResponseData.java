/*
 * Holds the item list and the algorithm tag for a tag topic, with plain getters and setters.
 * getResList returns the stored list itself, or null if it was never set.
 */
package com.vivo.preview_module.doublecolumn.bean;

import com.vivo.base_library.beans.IMagazineBean;

import java.util.List;

/**
 * @Description 标签专题数据
 */
public class DoubleColumnTagTopicResponseData implements IMagazineBean {

  //实际数据
  private List<DoubleColumnBean> resList;

  //算法标识
  private String algName;

  public String getAlgName() {
    return algName;
  }

  public List<DoubleColumnBean> getResList() {
    return resList;
  }

  public void setAlgName(String algName) {
    this.algName = algName;
  }

  public void setResList(List<DoubleColumnBean> resList) {
    this.resList = resList;
  }

}
