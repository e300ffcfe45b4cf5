/*
 * Holds the colours, corner radius and stroke width used to draw a download button, with public
 * getters and setters for each. The constructor fills in default colours. The second and fourth
 * background colours each carry a flag that their setter turns on, so a caller can tell whether a
 * value was supplied or is still the int default of 0.
 */
package com.vivo.adsdk.ads.api.bean;

import android.graphics.Color;

import java.io.Serializable;

public class DownloadBtnInfo implements Serializable {
    /**
     * 背景色
     */
    private int mBackgroundColor;
    /**
     * 第二描边/背景色
     */
    private int mBackgroundSecondColor;
    /**
     * 第三描边/背景色
     */
    private int mBackgroundThirdColor;
    /**
     * 第四描边/背景色
     */
    private int mBackgroundFourColor;
    /**
     * Becomes true only in setBackgroundSecondColor; nothing in this class resets it, so after one
     * call it stays true for the life of the object.
     */
    private boolean mSetBackgroundSecondColor;
    /**
     * Becomes true only in setBackgroundFourColor and is never cleared here. Read it before
     * trusting getBackgroundFourColor, which returns 0 until a value is set.
     */
    private boolean mSetBackgroundFourColor;
    /**
     * 默认字体颜色
     */
    private int mTextColor;
    /**
     * 变化时字体颜色
     */
    private int mTextCoverColor;
    /**
     * 预下载动画文字色
     */
    private int mPreTextCoverColor;

    /**
     * 下一步动画文字色
     */
    private int mNextTextCoverColor;
    /**
     * 进度下载文字色
     */
    private int mProgressTextColor;
    /**
     * 边框半径
     */
    private float mButtonRadius;
    /**
     * The constructor does not assign this, so it stays 0f until setBackgroudStrokeWidth is
     * called.
     */
    private float mBackgroudStrokeWidth;

    public float getBackgroudStrokeWidth() {
        return mBackgroudStrokeWidth;
    }

    public int getPreTextCoverColor() {
        return mPreTextCoverColor;
    }

    public int getNextTextCoverColor() {
        return mNextTextCoverColor;
    }

    public int getBackgroundSecondColor() {
        return mBackgroundSecondColor;
    }

    public int getBackgroundThirdColor() {
        return mBackgroundThirdColor;
    }

    public int getBackgroundFourColor() {
        return mBackgroundFourColor;
    }

    /**
     * Colour strings without an alpha part parse to fully opaque values. The second and fourth
     * background colours and the stroke width keep their int or float default of 0.
     */
    public DownloadBtnInfo() {
        mBackgroundColor = Color.parseColor("#5077FF");
        mBackgroundThirdColor = Color.parseColor("#EAEFFF");
        mTextColor = Color.parseColor("#FFFFFFFF");
        mTextCoverColor = Color.parseColor("#FFFFFFFF");
        mPreTextCoverColor = Color.parseColor("#FFFFFFFF");
        mNextTextCoverColor = Color.parseColor("#5077FF");
        mProgressTextColor = Color.parseColor("#5077FF");
        mButtonRadius = 0;
        mSetBackgroundSecondColor = false;
        mSetBackgroundFourColor = false;
    }

 
    public int getBackgroundColor() {
        return mBackgroundColor;
    }


    public int getTextColor() {
        return mTextColor;
    }

  
    public float getButtonRadius() {
        return mButtonRadius;
    }


    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

  
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getTextCoverColor() {
        return mTextCoverColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        mTextCoverColor = textCoverColor;
    }

    public void setPreTextCoverColor(int preTextCoverColor) {
        mPreTextCoverColor = preTextCoverColor;
    }

    public void setNextTextCoverColor(int nextTextCoverColor) {
        mNextTextCoverColor = nextTextCoverColor;
    }

    public int getProgressTextColor() {
        return mProgressTextColor;
    }

   
    public void setProgressTextColor(int progressTextColor) {
        mProgressTextColor = progressTextColor;
    }

   
    public void setButtonRadius(float buttonRadius) {
        mButtonRadius = buttonRadius;
    }

    public void setBackgroudStrokeWidth(float backgroudStrokeWidth) {
        mBackgroudStrokeWidth = backgroudStrokeWidth;
    }

    public boolean isSetBackgroundSecondColor() {
        return mSetBackgroundSecondColor;
    }

    public boolean isSetBackgroundFourColor() {
        return mSetBackgroundFourColor;
    }

    /**
     * Marking the flag here lets callers tell an explicit colour apart from the unset 0.
     */
    public void setBackgroundSecondColor(int backgroundSecondColor) {
        mBackgroundSecondColor = backgroundSecondColor;
        mSetBackgroundSecondColor = true;
    }

    /**
     * Unlike the second and fourth colours, this one has a constructor default and no flag.
     */
    public void setBackgroundThirdColor(int backgroundThirdColor) {
        mBackgroundThirdColor = backgroundThirdColor;
    }

    public void setBackgroundFourColor(int backgroundFourColor) {
        mBackgroundFourColor = backgroundFourColor;
        mSetBackgroundFourColor = true;
    }
}
