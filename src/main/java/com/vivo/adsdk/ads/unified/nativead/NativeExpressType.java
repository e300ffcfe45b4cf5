/*
 * Integer template ids compared with the style info's template id in DataProcessUtil.getRealStyle
 * and showLabelView. The numbers do not follow declaration order. The barrage ids 13 to 16 appear
 * in neither switch, so getRealStyle gives them style 0 with reason 2.
 */
package com.vivo.adsdk.ads.unified.nativead;

/**
 * 物料的模版样式
 *
 */
public interface NativeExpressType {
    /**
     * 信息流（左标签）图集/视频模板
     */
    int TYPE_LEFT_ONE_LABEL_VIDEO = 3;

    int TYPE_LEFT_ONE_LABEL_IMAGE = 4;

    int TYPE_RIGHT_ONE_LABEL_VIDEO = 5;

    int TYPE_RIGHT_ONE_LABEL_IMAGE = 6;

    /**
     * 信息流（三标签）图集/视频模板
     */
    int TYPE_THREE_LABEL_IMAGE = 2;

    int TYPE_THREE_LABEL_VIDEO = 1;

    int TYPE_APPBAR_THREE_LABEL_VIDEO = 7;

    int TYPE_APPBAR_THREE_LABEL_IMAGE = 8;

    int TYPE_APPBAR_ONE_LABEL_VIDEO = 9;

    int TYPE_APPBAR_ONE_LABEL_IMAGE = 10;

    int TYPE_APPBAR_SCORE_VIDEO = 11;

    int TYPE_APPBAR_SCORE_IMAGE = 12;

    //弹幕样式
    int TYPE_HORIZONTAL_BARRAGE_VIDEO = 15;

    int TYPE_HORIZONTAL_BARRAGE_IMAGE = 16;

    int TYPE_VERTICAL_BARRAGE_VIDEO = 13;

    int TYPE_VERTICAL_BARRAGE_IMAGE = 14;


    int TYPE_DESCRIPTION_VIDEO = 17;
    int TYPE_DESCRIPTION_IMAGE = 18;

    int TYPE_ENDING_CARD_VIDEO = 19;
    int TYPE_SMALL_BUTTON_VIDEO = 20;
    int TYPE_SMALL_BUTTON_IMAGE = 21;
    int TYPE_BIG_BUTTON_VIDEO = 22;
    int TYPE_BIG_BUTTON_IMAGE = 23;
    /**
     * getRealStyle accepts the 1700 to 1703 ids only when the material is a big image or a
     * horizontal video.
     */
    int TYPE_MAIN_HORIZONTAL_VIDEO = 1701;
    int TYPE_MAIN_HORIZONTAL_BIG_IMAGE = 1700;
    int TYPE_FEED_HORIZONTAL_VIDEO = 1703;
    int TYPE_FEED_HORIZONTAL_BIG_IMAGE = 1702;


}
