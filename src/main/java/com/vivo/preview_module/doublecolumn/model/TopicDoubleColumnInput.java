/*
 * Holds the request parameters for a topic's two-column page: topicId, image scale, paging and
 * device fields, with resolutionType from DoubleColumnPageInput.
 */
package com.vivo.preview_module.doublecolumn.model;

/**
 * 话题双列页面入参
 */
public class TopicDoubleColumnInput extends DoubleColumnPageInput {
    private String newForm;
    private String topicId;
    private String imgScale;
    /**
     * 0 until set; increasePageNo adds one in place, so setPageNo(2) followed by one call gives 3.
     */
    private int pageNo;
    private String imei;
    private String vaid;

    public String getImei() {
        return imei;
    }

    public String getImgScale() {
        return imgScale;
    }

    public String getNewForm() {
        return newForm;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getVaid() {
        return vaid;
    }

    public void increasePageNo() {
        pageNo++;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public void setNewForm(String newForm) {
        this.newForm = newForm;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    /**
     * Opens its text with the label LabelTopicDoubleColumnInput, then lists imgScale, topicId,
     * pageNo, imei and vaid, quoting the strings.
     */
    @Override
    public String toString() {
        return "LabelTopicDoubleColumnInput{" +
                "imgScale='" + imgScale + '\'' +
                ", topicId='" + topicId + '\'' +
                ", pageNo=" + pageNo +
                ", imei='" + imei + '\'' +
                ", vaid='" + vaid + '\'' +
                '}';
    }
}
