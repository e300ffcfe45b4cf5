/*
 * Turns one JSON object of ad style settings into a serializable model: labels, skip time, style
 * and template ids, label look, bullet-chat text, a motion resource URL and a nested button
 * description. The outer constructor reads its own keys and passes the "buttonAttribute"
 * sub-object to ButtonAttributeInfo, which reads the button keys the same way through
 * JsonParserUtil. After construction the object is a plain holder: getters return the stored
 * values and references as they are, and setters replace them without checks.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ADStyleInfo implements Serializable {
    private static final String TAG = ADStyleInfo.class.getSimpleName();

    /**
     * 标签列表
     */
    private List<String> labelList;
    /**
     * 按钮属性
     */
    private ButtonAttributeInfo buttonAttributeInfo;
    /**
     * 跳过时间
     */
    private int adSkipTime;

    /**
     * 样式id
     */
    private String styleId;
    /**
     * 模板id
     */
    private int templateId;
    /**
     * 图标样式
     */
    private int labelIcon;
    /**
     * 弹幕文案
     */
    private List<String> bulletChatList;
    /**
     * 标签里字体颜色
     */
    private String labelColour;

    /**
     * 标签里文案
     */
    private String labelText;

    /**
     * 网络运动效果路径
     */
    private String motionUrl;

    /**
     * Reads every field from the given object in one pass. Each key matches its field name except
     * the button, which comes from "buttonAttribute". Nothing here checks jsonObject for null, so
     * what a null or partial object yields depends on JsonParserUtil.
     */
    public ADStyleInfo(JSONObject jsonObject) {
        labelList = JsonParserUtil.getStringArray("labelList", jsonObject);
        // A new ButtonAttributeInfo is created whatever getObject returns, with no null check in
        // between. Its constructor hands that value straight to JsonParserUtil.
        buttonAttributeInfo = new ButtonAttributeInfo(JsonParserUtil.getObject("buttonAttribute", jsonObject));
        // This is one of only three reads given an explicit third argument, here 5; templateId and
        // labelIcon use the two-argument form.
        adSkipTime = JsonParserUtil.getInt("adSkipTime", jsonObject, 5);
        styleId = JsonParserUtil.getString("styleId", jsonObject);
        templateId = JsonParserUtil.getInt("templateId", jsonObject);
        labelIcon = JsonParserUtil.getInt("labelIcon", jsonObject);
        // Read with the same string-array call as labelList, so both lists come straight from
        // JsonParserUtil and their getters expose them by reference.
        bulletChatList = JsonParserUtil.getStringArray("bulletChatList", jsonObject);
        // labelColour, labelText and motionUrl have getters but no setters, so they keep the
        // values read here.
        labelColour = JsonParserUtil.getString("labelColour", jsonObject);
        labelText = JsonParserUtil.getString("labelText", jsonObject);
        motionUrl = JsonParserUtil.getString("motionUrl", jsonObject);
    }

    public int getAdSkipTime() {
        return adSkipTime;
    }

    public List<String> getBulletChatList() {
        return bulletChatList;
    }

    public ButtonAttributeInfo getButtonAttributeInfo() {
        return buttonAttributeInfo;
    }

    public String getLabelColour() {
        return labelColour;
    }

    public int getLabelIcon() {
        return labelIcon;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getMotionUrl() {
        return motionUrl;
    }

    public String getStyleId() {
        return styleId;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * Any int is accepted, including zero or negative values.
     */
    public void setAdSkipTime(int adSkipTime) {
        this.adSkipTime = adSkipTime;
    }

    public void setBulletChatList(List<String> bulletChatList) {
        this.bulletChatList = bulletChatList;
    }

    public void setButtonAttributeInfo(ButtonAttributeInfo buttonAttributeInfo) {
        this.buttonAttributeInfo = buttonAttributeInfo;
    }

    public void setLabelIcon(int labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * 按钮属性
     */
    public static class ButtonAttributeInfo implements Serializable {
        /**
         * 文字颜色
         */
        private String colour;
        /**
         * 文案
         */
        private String copyWriting;
        /**
         * 是否需要状态改变, true代表会将开始颜色慢慢变成结束颜色 false,保持开始颜色
         */
        private boolean hasChangeColour;
        /**
         * 部署开始进度
         */
        private float deploymentProgress;
        /**
         * 延迟出现进度
         */
        private float delayedAppearProgress;
        /**
         * 是否具有手指扫过效果
         */
        private boolean hasSweep;

        /**
         * Reads the six button keys from the object that ADStyleInfo passes in, with no null check
         * of its own.
         */
        public ButtonAttributeInfo(JSONObject jsonObject) {
            colour = JsonParserUtil.getString("colour", jsonObject);
            copyWriting = JsonParserUtil.getString("copyWriting", jsonObject);
            hasChangeColour = JsonParserUtil.getBoolean("hasChangeColour", jsonObject);
            // Both progress floats are read with an explicit third argument of 0, while the
            // booleans and strings use the two-argument form.
            deploymentProgress = JsonParserUtil.getFloat("deploymentProgress", jsonObject, 0);
            delayedAppearProgress = JsonParserUtil.getFloat("delayedAppearProgress", jsonObject, 0);
            hasSweep = JsonParserUtil.getBoolean("hasSweep", jsonObject);
        }

        public String getColour() {
            return colour;
        }

        public String getCopyWriting() {
            return copyWriting;
        }

        public float getDelayedAppearProgress() {
            return delayedAppearProgress;
        }

        public float getDeploymentProgress() {
            return deploymentProgress;
        }

        public boolean isHasChangeColour() {
            return hasChangeColour;
        }

        public boolean isHasSweep() {
            return hasSweep;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public void setCopyWriting(String copyWriting) {
            this.copyWriting = copyWriting;
        }

        public void setDelayedAppearProgress(float delayedAppearProgress) {
            this.delayedAppearProgress = delayedAppearProgress;
        }

        public void setDeploymentProgress(float deploymentProgress) {
            this.deploymentProgress = deploymentProgress;
        }

        public void setHasChangeColour(boolean hasChangeColour) {
            this.hasChangeColour = hasChangeColour;
        }

        public void setHasSweep(boolean hasSweep) {
            this.hasSweep = hasSweep;
        }
    }
}
