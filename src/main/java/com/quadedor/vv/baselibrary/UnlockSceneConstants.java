/*
 * Lists int codes for unlock scenes and string keys that carry scene data between callers. The
 * scene codes run without gaps from 20001 to 20016, mostly as an odd code for a content page
 * followed by the even code for its ad page (20001 and 20002, for example), except 20013 and
 * 20014, which stand alone. -20000 marks any other scene.
 */
package com.quadedor.vv.baselibrary;

import androidx.annotation.Keep;

/**
 * 解锁场景常量
 *
 */
@Keep
@SuppressWarnings("PMD.DataClass")
public class UnlockSceneConstants {

    /**
     * 其他
     */
    public static final int UNLOCK_SCENE_OTHER = -20000;
    /**
     * 首页推荐聚合合集内容页
     */
    public static final int UNLOCK_SCENE_RECOMMEND_DOUBLE_COLUMN_CONTENT = 20001;
    /**
     * 首页推荐聚合合集广告页
     */
    public static final int UNLOCK_SCENE_RECOMMEND_DOUBLE_COLUMN_AD = 20002;
    /**
     * 专题合集内容页
     */
    public static final int UNLOCK_SCENE_SPECIAL_DOUBLE_COLUMN_CONTENT = 20003;
    /**
     * 专题合集广告页
     */
    public static final int UNLOCK_SCENE_SPECIAL_DOUBLE_COLUMN_AD = 20004;
    /**
     * 上滑合集内容页
     */
    public static final int UNLOCK_SCENE_UP_SCROLL_COLUMN_DOUBLE_COLUMN_CONTENT = 20005;
    /**
     * 上滑合集广告页
     */
    public static final int UNLOCK_SCENE_UP_SCROLL_COLUMN_DOUBLE_COLUMN_AD = 20006;
    /**
     * 标签合集内容页
     */
    public static final int UNLOCK_SCENE_LABEL_DOUBLE_COLUMN_CONTENT = 20007;
    /**
     * 标签合集广告页
     */
    public static final int UNLOCK_SCENE_LABEL_DOUBLE_COLUMN_AD = 20008;
    /**
     * 话题合集内容页
     */
    public static final int Unlock_Scene_TOPIC_DOUBLE_COLUMN_CONTENT = 20009;
    /**
     * 话题合集广告页
     */
    public static final int UNLOCK_SCENE_TOPIC_DOUBLE_COLUMN_AD = 20010;
    /**
     * 媒体详情内容二级页
     */
    public static final int UNLOCK_SCENE_MEDIA_DETAIL_CONTENT = 20011;
    /**
     * 媒体详情广告页
     */
    public static final int UNLOCK_SCENE_MEDIA_DETAIL_AD = 20012;
    /**
     * 个人页
     */
    public static final int UNLOCK_SCENE_UPLOADER_PAGE = 20013;
    /**
     * 沉浸式
     */
    public static final int UNLOCK_SCENE_IMMERSIVE_PAGE = 20014;
    /**
     * 合集推荐-内容
     */
    public static final int UNLOCK_SCENE_SLIDE_REC_TAB_DOUBLE_COLUMN_CONTENT = 20015;
    /**
     * 合集推荐-广告
     */
    public static final int UNLOCK_SCENE_SLIDE_REC_TAB_DOUBLE_COLUMN_AD = 20016;

    // 相关 key 常量
    public static final String KEY_UNLOCK_SCENE_CLASS_NAME = "key_unlock_scene_class_name";
    /**
     * Each KEY_ value repeats its constant name in lower case; these strings work as keys only by
     * agreement with the code that reads them, so changing a value breaks that pairing.
     */
    public static final String KEY_UNLOCK_SCENE_BUNDLE_IS_AD = "key_unlock_scene_bundle_is_ad";
    public static final String KEY_UNLOCK_SCENE_BUNDLE_REPORT = "key_unlock_scene_bundle_report";
    public static final String KEY_UNLOCK_SCENE_BUNDLE_HOST_ENTRANCE = "key_unlock_scene_bundle_host_entrance";//二级页面入口
    public static final String KEY_UNLOCK_SCENE_MAIN_SOURCE = "key_unlock_scene_main_source";//主来源


}
