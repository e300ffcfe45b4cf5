/*
 * Holds one themed collection block: a background image link, a name, a description, a category
 * id, an algorithm tag, a remaining count and the list of DoubleColumnBean items it contains. Each
 * field has a plain getter and setter with no checks or copies, so every read returns exactly what
 * was last set.
 */
package com.vivo.preview_module.doublecolumn.bean;

import com.vivo.base_library.beans.IMagazineBean;

import java.util.List;

/**
 * @Description 专题数据
 */
public class CollectionDoubleColumnServerData implements IMagazineBean {

  // 背景图链接
  private String backgroundUrl;

  // 标签名字
  private String name;

  // 标签描述
  private String content;

  // 子数据列表
  private List<DoubleColumnBean> resList;

  // 标签ID
  private String categoryId;

  // 算法标识
  private String algName;

  // 剩余的专题相关壁纸数量
  private int remainNum;

  public String getAlgName() {
    return algName;
  }

  public String getBackgroundUrl() {
    return backgroundUrl;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public String getContent() {
    return content;
  }

  public String getName() {
    return name;
  }

  public int getRemainNum() {
    return remainNum;
  }

  /**
   * Returns the stored list itself, or null until setResList is called, so a caller that edits the
   * list changes this object's data.
   */
  public List<DoubleColumnBean> getResList() {
    return resList;
  }

  public void setAlgName(String algName) {
    this.algName = algName;
  }

  public void setBackgroundUrl(String backgroundUrl) {
    this.backgroundUrl = backgroundUrl;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRemainNum(int remainNum) {
    this.remainNum = remainNum;
  }

  public void setResList(List<DoubleColumnBean> resList) {
    this.resList = resList;
  }
}
