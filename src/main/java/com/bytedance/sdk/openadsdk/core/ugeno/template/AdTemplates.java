/*
 * Holds built-in ad layout descriptions as JSON-like strings. Each string is a tree of nodes with
 * a layout type (FrameLayout, FlexLayout, Image, Text, VideoPlaceholder, Lottie), sizes and
 * styling. Node properties also carry ${...} expressions bound to ad fields such as image_mode,
 * title, source and button_text, and event actions such as clickEvent, dislike, openPolicy and
 * muteVideo. Four private static arrays are filled once by the static initializer when the class
 * loads. The BaseTemplates override picks one of five inline strings by a numeric type code and
 * returns it unchanged, with every placeholder still unresolved.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.template.BaseTemplates;

/**
 * Subclass of BaseTemplates that supplies fixed template text. It declares no instance fields: all
 * data lives in static fields and string literals. So every instance returns the same string for
 * the same type code, and results do not depend on which object is used or on the order of calls.
 */
public class AdTemplates extends BaseTemplates {

    /**
     * Six general feed layouts. Index 0 is a version 1.0.0 column card, 1 and 2 add a shake
     * overlay, 3 is a video card with timeline and timer events, and 4 and 5 add swipe overlays.
     * The length 6 matches indexes 0 through 5 assigned below. An assignment past the end would
     * throw ArrayIndexOutOfBoundsException inside the static initializer, which surfaces as
     * ExceptionInInitializerError and leaves the class unusable.
     */
    private static String templates[] = new String[6];
    /**
     * Two card layouts. Both have a feedback text that raises dislike, a logo group that switches
     * between the built-in logo image and adx_name text, and a tappable mute image. Index 0 lays
     * its content over a full video. Index 1 stacks the title, a divider, an icon row and a
     * download button below the media. The length 2 must match the assignments below, for the same
     * initialization reason as templates.
     */
    private static String cardTemplates[] = new String[2];
    /**
     * Three small-image row layouts, each with a 138-wide media box at ratio 1.52 and a text
     * column. Indexes 0 and 1 put the media on the left; index 2 puts it on the right. The array
     * is sized to exactly these three slots.
     */
    private static String smallImageTemplates[] = new String[3];
    /**
     * Two live-room layouts at ratio 0.56 that share a video, top bar and pulsing centre button.
     * Index 0 ends in a single-row download bar. Index 1 ends in a title row plus a coupon card
     * that shows only when coupon data is present.
     */
    private static String liveTemplates[] = new String[2];
    static {
        // Column card on a white background, declared as sdk_version 1.0.0 while the other
        // templates declare 2.0.0. Keys are unquoted here, unlike the quoted style of
        // templates[2]. The static image and the video frame use complementary image_mode tests.
        // For 5, 15, 154 or 50 the image is gone and the frame shows; for any other value, say 3,
        // the reverse holds, so exactly one 235-tall media area appears. The source text falls
        // back to app.app_name when source is null or ''. The bottom row holds the ad logo
        // (openPolicy), the source text and a close image that raises dislike.
        templates[0] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"1.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"flex_layout\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"0\",\n" +
                "flexDirection: \"column\",\n" +
                "background: \"#ffffff\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bg_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"235\",\n" +
                "marginTop: \"10\",\n" +
                "marginLeft: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${image[0].url}\",\n" +
                "gravity: \"center\",\n" +
                "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"235\",\n" +
                "marginTop: \"10\",\n" +
                "marginLeft: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\"\n" +
                "},\n" +
                "{\n" +
                "id: \"corver_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"235\",\n" +
                "marginTop: \"0\",\n" +
                "visibility: \"gone\",\n" +
                "background: \"#50000000\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"48\",\n" +
                "height: \"48\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"24\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"10\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${button_text}\",\n" +
                "paddingLeft: \"4\",\n" +
                "paddingRight: \"4\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "marginTop: \"20\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"13\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"title\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "marginTop: \"10\",\n" +
                "marginLeft: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "textColor: \"#000000\",\n" +
                "background: \"#ffffff\",\n" +
                "textAlign: \"left\",\n" +
                "textSize: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "marginLeft: \"10\",\n" +
                "marginTop: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "marginBottom: \"10\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"17\",\n" +
                "marginLeft: \"0\",\n" +
                "marginTop: \"0\",\n" +
                "layoutGravity: \"left|center_vertical\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"source\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                "marginLeft: \"46\",\n" +
                "marginTop: \"0\",\n" +
                "layoutGravity: \"left|center_vertical\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "textColor: \"#161823\",\n" +
                "background: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "alignSelf: \"center\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"close\",\n" +
                "name: \"Image\",\n" +
                "width: \"13\",\n" +
                "height: \"13\",\n" +
                "alignSelf: \"center\",\n" +
                "marginRight: \"0\",\n" +
                "marginTop: \"0\",\n" +
                "layoutGravity: \"right|center_vertical\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"https://static.cdn.example/resources/bu_mpNativebanner_close.png\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}\n";

        // Centred card with app icon, name, title, 1.78-ratio media and a full-width button. The
        // root's onShow and onDismiss carry viewRegister and viewUnRegister for the same node id,
        // pairing registration with teardown. lottie_container starts visible with click set to
        // false and covers the media. A root tap or a device shake fires clickEvent, then on
        // success dismisses that overlay. shakeAmplitude clamps low values: shake_value 8 yields
        // 12, and 20 stays 20. The button text falls back to a fixed label when button_text is
        // null or ''. Its two rotation animators run sequentially, each with loop 1.
        templates[1] =           "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"flex_layout\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "background: \"#ffffff\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "onShow: {\n" +
                "type: \"viewRegister\",\n" +
                "nodeId: \"flex_layout\",\n" +
                "params: {\n" +
                "viewRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onDismiss: {\n" +
                "type: \"viewUnRegister\",\n" +
                "nodeId: \"flex_layout\",\n" +
                "params: {\n" +
                "viewUnRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"top_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"40\",\n" +
                "marginTop: \"15\",\n" +
                "marginLeft: \"0\",\n" +
                "marginRight: \"0\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "background: \"#ffffff\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"40\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"6\",\n" +
                "layoutGravity: \"center_horizontal\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"close\",\n" +
                "name: \"Image\",\n" +
                "width: \"12\",\n" +
                "height: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "marginTop: \"11\",\n" +
                "layoutGravity: \"top|right\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"https://static.cdn.example/resources/bu_mpNativebanner_close.png\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"app_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source=='' ? app.app_name : source}\",\n" +
                "marginTop: \"8\",\n" +
                "textColor: \"#000000\",\n" +
                "textAlign: \"center\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"16\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#34352422\",\n" +
                "textAlign: \"center\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"12\",\n" +
                "marginLeft: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bg_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "scaleType: \"${image_mode == 16 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "src: \"${image[0].url}\",\n" +
                "gravity: \"center\",\n" +
                "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"frame_layout_content\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "marginTop: \"0\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"corver_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "marginTop: \"0\",\n" +
                "visibility: \"gone\",\n" +
                "background: \"#50000000\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"corver_logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"48\",\n" +
                "height: \"48\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"24\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source=='' ? app.app_name : source}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"10\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"jump_tip\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${button_text}\",\n" +
                "paddingLeft: \"4\",\n" +
                "paddingRight: \"4\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "marginTop: \"20\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"13\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"17\",\n" +
                "marginLeft: \"0\",\n" +
                "marginBottom: \"0\",\n" +
                "layoutGravity: \"left|bottom\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "click: \"false\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"shake_phone\",\n" +
                "name: \"Lottie\",\n" +
                "width: \"120\",\n" +
                "height: \"120\",\n" +
                "borderRadius: \"60\",\n" +
                "background: \"#60000000\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"local://shake_phone\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onShake: {\n" +
                "type: \"clickEvent\",\n" +
                "shakeAmplitude: \"${shake_value < 12 ? 12: shake_value}\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"40\",\n" +
                "text: \"${button_text!=null && button_text!='' ? button_text:'点击下载'}\",\n" +
                "marginLeft: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "marginTop: \"12\",\n" +
                "marginBottom: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"13\",\n" +
                "textStyle: \"bold\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "animatorSet: {\n" +
                "ordering: \"sequentially\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "type: \"rotation\",\n" +
                "values: [\n" +
                "0,\n" +
                "10,\n" +
                "-10,\n" +
                "10,\n" +
                "-10,\n" +
                "10,\n" +
                "-10,\n" +
                "0\n" +
                "],\n" +
                "startDelay: \"0\",\n" +
                "loop: \"1\",\n" +
                "interpolator: \"accelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"200\",\n" +
                "type: \"rotation\",\n" +
                "values: [\n" +
                "0\n" +
                "],\n" +
                "startDelay: \"1000\",\n" +
                "loop: \"1\",\n" +
                "interpolator: \"accelerate\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}\n";
        // Written with quoted keys, unlike the unquoted style of most strings here. An inner white
        // column, named flex_layout in the onShow and onDismiss nodeIds, holds a media frame
        // stacking image, video and the shake overlay. Below it come the app name, title, up to
        // three tag chips and a bottom row. Each chip reads creative_tags[0], [1] or [2], and a
        // null or '' entry hides that chip. For tags ['a', '', 'c'], the first and third chips
        // show and the second is gone. The bottom row spreads the logo and close image apart with
        // space_between.
        templates[2] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"id\": \"frame_layout\",\n" +
                "    \"name\": \"FrameLayout\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"height\": \"wrap_content\",\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"id\": \"flex_layout\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"marginLeft\": \"10\",\n" +
                "        \"marginRight\": \"10\",\n" +
                "        \"marginTop\": \"10\",\n" +
                "        \"marginBottom\": \"10\",\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"background\": \"#ffffff\",\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\",\n" +
                "          \"success\": {\n" +
                "            \"type\": \"onDismiss\",\n" +
                "            \"nodeId\": \"lottie_container\"\n" +
                "          }\n" +
                "        },\n" +
                "        \"onShow\": {\n" +
                "          \"type\": \"viewRegister\",\n" +
                "          \"nodeId\": \"flex_layout\",\n" +
                "          \"params\": {\n" +
                "            \"viewRegister\": \"true\"\n" +
                "          }\n" +
                "        },\n" +
                "        \"onDismiss\": {\n" +
                "          \"type\": \"viewUnRegister\",\n" +
                "          \"nodeId\": \"flex_layout\",\n" +
                "          \"params\": {\n" +
                "            \"viewUnRegister\": \"true\"\n" +
                "          }\n" +
                "        },\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"frame_layout\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"bg_image\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"ratio\": \"1.78\",\n" +
                "                \"scaleType\": \"${image_mode == 16 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "                \"src\": \"${image[0].url}\",\n" +
                "                \"gravity\": \"center\",\n" +
                "                \"visibility\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"clickEvent\"\n" +
                "                }\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"frame_layout\",\n" +
                "                \"name\": \"FrameLayout\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"visibility\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"clickEvent\"\n" +
                "                },\n" +
                "                \"children\": [\n" +
                "                  {\n" +
                "                    \"id\": \"VideoPlaceholder\",\n" +
                "                    \"name\": \"VideoPlaceholder\",\n" +
                "                    \"width\": \"match_parent\",\n" +
                "                    \"ratio\": \"1.78\",\n" +
                "                    \"onTap\": {\n" +
                "                      \"type\": \"pauseVideo\"\n" +
                "                    }\n" +
                "                  }\n" +
                "                ]\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"lottie_container\",\n" +
                "                \"name\": \"FrameLayout\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"ratio\": \"1.78\",\n" +
                "                \"marginTop\": \"0\",\n" +
                "                \"click\": \"false\",\n" +
                "                \"background\": \"#50000000\",\n" +
                "                \"children\": [\n" +
                "                  {\n" +
                "                    \"id\": \"lottie_center_container\",\n" +
                "                    \"name\": \"FlexLayout\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"flexDirection\": \"column\",\n" +
                "                    \"layoutGravity\": \"center\",\n" +
                "                    \"alignItems\": \"center\",\n" +
                "                    \"children\": [\n" +
                "                      {\n" +
                "                        \"id\": \"shake-phone\",\n" +
                "                        \"name\": \"Lottie\",\n" +
                "                        \"width\": \"120\",\n" +
                "                        \"height\": \"120\",\n" +
                "                        \"borderRadius\": \"60\",\n" +
                "                        \"background\": \"#60000000\",\n" +
                "                        \"scaleType\": \"fitXY\",\n" +
                "                        \"src\": \"local://shake_phone\",\n" +
                "                        \"loop\": \"true\",\n" +
                "                        \"autoReverse\": \"false\",\n" +
                "                        \"progress\": \"1.0\",\n" +
                "                        \"speed\": \"1.0\",\n" +
                "                        \"cacheEnable\": \"true\",\n" +
                "                        \"shouldRasterize\": \"false\",\n" +
                "                        \"from\": \"0.0\",\n" +
                "                        \"to\": \"1.0\",\n" +
                "                        \"onShake\": {\n" +
                "                          \"type\": \"clickEvent\",\n" +
                "                          \"shakeAmplitude\": \"${shake_value < 12 ? 12: shake_value}\",\n" +
                "                          \"success\": {\n" +
                "                            \"type\": \"onDismiss\",\n" +
                "                            \"nodeId\": \"lottie_container\"\n" +
                "                          }\n" +
                "                        }\n" +
                "                      },\n" +
                "                      {\n" +
                "                        \"id\": \"shake_text\",\n" +
                "                        \"name\": \"Text\",\n" +
                "                        \"width\": \"wrap_content\",\n" +
                "                        \"height\": \"wrap_content\",\n" +
                "                        \"text\": \"跳转至详情页或第三方应用\",\n" +
                "                        \"paddingLeft\": \"2\",\n" +
                "                        \"paddingRight\": \"2\",\n" +
                "                        \"paddingTop\": \"2\",\n" +
                "                        \"paddingBottom\": \"2\",\n" +
                "                        \"marginTop\": \"12\",\n" +
                "                        \"textColor\": \"#ffffff\",\n" +
                "                        \"textAlign\": \"center\",\n" +
                "                        \"textSize\": \"16\",\n" +
                "                        \"textStyle\": \"bold\",\n" +
                "                        \"maxLines\": \"1\",\n" +
                "                        \"alignSelf\": \"center\"\n" +
                "                      }\n" +
                "                    ]\n" +
                "                  }\n" +
                "                ]\n" +
                "              }\n" +
                "            ]\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"app_name\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"text\": \"${source == null||source=='' ? app.app_name : source}\",\n" +
                "            \"marginTop\": \"10\",\n" +
                "            \"marginLeft\": \"24\",\n" +
                "            \"textColor\": \"#000000\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"textSize\": \"16\",\n" +
                "            \"borderRadius\": \"2\",\n" +
                "            \"maxLines\": \"1\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"title\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"text\": \"${title}\",\n" +
                "            \"marginTop\": \"10\",\n" +
                "            \"marginLeft\": \"24\",\n" +
                "            \"marginRight\": \"10\",\n" +
                "            \"textColor\": \"#50352422\",\n" +
                "            \"background\": \"#ffffff\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"textSize\": \"14\",\n" +
                "            \"maxLines\": \"1\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"text_container\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginTop\": \"8\",\n" +
                "            \"marginLeft\": \"24\",\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"tag_1\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"padding\": \"2\",\n" +
                "                \"borderRadius\": \"2\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"textAlign\": \"center\",\n" +
                "                \"textSize\": \"12\",\n" +
                "                \"background\": \"#09222435\",\n" +
                "                \"textColor\": \"#60222435\",\n" +
                "                \"maxLines\": \"1\",\n" +
                "                \"text\": \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}\",\n" +
                "                \"visibility\": \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}\"\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"tag_2\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"marginLeft\": \"5\",\n" +
                "                \"padding\": \"2\",\n" +
                "                \"borderRadius\": \"2\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"textAlign\": \"center\",\n" +
                "                \"textSize\": \"12\",\n" +
                "                \"background\": \"#09222435\",\n" +
                "                \"textColor\": \"#60222435\",\n" +
                "                \"maxLines\": \"1\",\n" +
                "                \"text\": \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}\",\n" +
                "                \"visibility\": \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}\"\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"tag_3\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"marginLeft\": \"5\",\n" +
                "                \"padding\": \"2\",\n" +
                "                \"borderRadius\": \"2\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"textAlign\": \"center\",\n" +
                "                \"textSize\": \"12\",\n" +
                "                \"background\": \"#09222435\",\n" +
                "                \"textColor\": \"#60222435\",\n" +
                "                \"maxLines\": \"1\",\n" +
                "                \"text\": \"${tpl_info.dynamic_creative.creative_tags[2]!=null && tpl_info.dynamic_creative.creative_tags[2]!='' ?tpl_info.dynamic_creative.creative_tags[2] : ''}\",\n" +
                "                \"visibility\": \"${tpl_info.dynamic_creative.creative_tags[2]!=null && tpl_info.dynamic_creative.creative_tags[2]!=''  ? 'visible':'gone'}\"\n" +
                "              }\n" +
                "            ]\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"bottom_container\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"marginTop\": \"10\",\n" +
                "            \"marginBottom\": \"10\",\n" +
                "            \"justifyContent\": \"space_between\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            },\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"logo_icon\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"44\",\n" +
                "                \"height\": \"17\",\n" +
                "                \"marginRight\": \"2\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"flexShrink\": \"1\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"openPolicy\"\n" +
                "                }\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"close\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"13\",\n" +
                "                \"height\": \"13\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"marginRight\": \"0\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"flexShrink\": \"1\",\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_mpNativebanner_close.png\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"dislike\"\n" +
                "                }\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "}";
        // Uses availability ('available' or 'unavailable') rather than visibility for the media
        // pair. The video test also accepts mode 166, so for 166 both image and video are
        // available, for 5 only the video, and for 2 only the image. Modes 2, 4 and 131 pick
        // fitCenter over centerCrop. Tapping the video pauses it and shows the play-button frame;
        // tapping that frame plays the video and dismisses the frame, so the two actions toggle
        // one overlay. At progress 90 on the video timeline, corver_container is shown.
        // lottie_container is dismissed by onTimer after 5000 with repeat false, or by a shake.
        templates[3] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "borderWidth: 0,\n" +
                "background: \"rgba(255,255,255,0)\",\n" +
                "id: \"root\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "id: \"virtualMixFlexLayout_root\",\n" +
                "flexDirection: \"column\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "ratio: 1.78,\n" +
                "marginTop: 10,\n" +
                "marginLeft: 10,\n" +
                "marginBottom: 10,\n" +
                "marginRight: 10,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "scaleType: \"centerInside\",\n" +
                "id: \"7ca4ef\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "src: \"${image[0].url}\",\n" +
                "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                "scaleType: \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "isBgGaussianBlur: true,\n" +
                "id: \"videoImageBudgetImage_7ca4ef\",\n" +
                "name: \"Image\"\n" +
                "},\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "coverSrc: \"${image[0].url}\",\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\",\n" +
                "success: {\n" +
                "type: \"onShow\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_7ca4ef\"\n" +
                "}\n" +
                "},\n" +
                "onVideoProgress: {\n" +
                "actions: [\n" +
                "{\n" +
                "progress: 90,\n" +
                "type: \"onShow\",\n" +
                "nodeId: \"corver_container\"\n" +
                "}\n" +
                "],\n" +
                "type: \"timeline\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "layoutGravity: \"bottom|left\",\n" +
                "width: 44,\n" +
                "height: 15,\n" +
                "scaleType: \"fitCenter\",\n" +
                "flexShrink: 1,\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "id: \"056a20\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"row\",\n" +
                "layoutGravity: \"top|left\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_between\",\n" +
                "alignItems: \"flex_start\",\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"linear-gradient(180deg, rgba(22,24,35,0.6) 0%, rgba(22,24,35,0.0001) 100%)\",\n" +
                "id: \"a36104\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 10,\n" +
                "marginLeft: 5,\n" +
                "marginBottom: 10,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "textSize: 14,\n" +
                "textColor: \"rgba(255,255,255,1)\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${title != null && title != '' ? title : tpl_info.dynamic_creative.live_room_data}\",\n" +
                "flexGrow: 2,\n" +
                "flexShrink: 2,\n" +
                "id: \"fc16c4\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: 28,\n" +
                "height: 40,\n" +
                "paddingTop: 10,\n" +
                "paddingLeft: 12,\n" +
                "paddingBottom: 10,\n" +
                "paddingRight: 12,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "id: \"251c2d\",\n" +
                "name: \"FrameLayout\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"column\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"rgba(0,0,0,0.5)\",\n" +
                "visibility: \"gone\",\n" +
                "id: \"corver_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 48,\n" +
                "ratio: 1,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "borderRadius: 24,\n" +
                "background: \"transparent\",\n" +
                "src: \"${icon.url != null && icon.url != '' ? icon.url : live_ad.live_avatar_url}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "id: \"b3005b\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 12,\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 2,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 2,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "textSize: 10,\n" +
                "textColor: \"rgba(255,255,255,1)\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${(source != null && source != '' ? source : app.app_name) != null ? (source != null  && source != '' ? source : app.app_name) : live_ad.live_author_nickname}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 2,\n" +
                "id: \"cb22d8\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 20,\n" +
                "paddingTop: 5,\n" +
                "paddingLeft: 4,\n" +
                "paddingBottom: 5,\n" +
                "paddingRight: 4,\n" +
                "borderColor: \"#1A73E8\",\n" +
                "borderWidth: 1,\n" +
                "borderRadius: 2,\n" +
                "background: \"#1A73E8\",\n" +
                "textSize: 13,\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${button_text}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 2,\n" +
                "id: \"159527\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "background: \"#60000000\",\n" +
                "visibility: \"gone\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "id: \"convertViewShowPlayButtonFrame_7ca4ef\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 50,\n" +
                "height: 50,\n" +
                "src: \"https://static.cdn.example/resources/bu_play.png\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "layoutGravity: \"center\",\n" +
                "id: \"convertViewShowPlayButton_7ca4ef\",\n" +
                "name: \"Image\"\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"playVideo\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_7ca4ef\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "click: \"false\",\n" +
                "onTimer: {\n" +
                "type: \"onDismiss\",\n" +
                "delay: \"0\",\n" +
                "repeat: \"false\",\n" +
                "interval: \"5000\",\n" +
                "nodeId: \"lottie_container\",\n" +
                "params: { }\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"shake_phone\",\n" +
                "name: \"Lottie\",\n" +
                "width: \"120\",\n" +
                "height: \"120\",\n" +
                "borderRadius: \"60\",\n" +
                "background: \"#60000000\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"local://shake_phone\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onShake: {\n" +
                "type: \"clickEvent\",\n" +
                "shakeAmplitude: \"${shake_value < 12 ? 12: shake_value}\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"row\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_around\",\n" +
                "alignItems: \"center\",\n" +
                "paddingLeft: 10,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "id: \"4923e5\",\n" +
                "name: \"FlexLayout\",\n" +
                "h5_convertSource: \"origin(4923e5)(vessel)\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 18,\n" +
                "ratio: 1,\n" +
                "marginTop: 4,\n" +
                "borderColor: \"#000000\",\n" +
                "marginBottom: 10,\n" +
                "borderWidth: 0,\n" +
                "borderRadius: 13,\n" +
                "background: \"transparent\",\n" +
                "src: \"${icon.url != null && icon.url != '' ? icon.url : live_ad.live_avatar_url}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "id: \"c058e3\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: 5,\n" +
                "marginLeft: 4,\n" +
                "marginBottom: 10,\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 2,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 2,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"rgba(22,24,35,0)\",\n" +
                "textSize: 12,\n" +
                "textColor: \"rgba(22,24,35,0.34)\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${(source != null && source != '' ? source : app.app_name) != null ? (source != null  && source != '' ? source : app.app_name) : live_ad.live_author_nickname}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 0,\n" +
                "id: \"c85632\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "maxLines: 1,\n" +
                "flexGrow: 2,\n" +
                "background: \"transparent\",\n" +
                "flexShrink: 2,\n" +
                "id: \"emptyPlaceHolder\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginBottom: 10,\n" +
                "marginRight: 10,\n" +
                "paddingTop: 4,\n" +
                "paddingLeft: 4,\n" +
                "paddingBottom: 4,\n" +
                "paddingRight: 4,\n" +
                "borderColor: \"#1A73E8\",\n" +
                "borderWidth: 1,\n" +
                "borderRadius: 2,\n" +
                "background: \"transparent\",\n" +
                "textSize: 12,\n" +
                "textColor: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${button_text}\",\n" +
                "flexGrow: 0,\n" +
                "flexShrink: 0,\n" +
                "id: \"03fdf0\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "marginTop: 20,\n" +
                "marginRight: 20,\n" +
                "layoutGravity: \"top|right\",\n" +
                "width: 11,\n" +
                "height: 11,\n" +
                "src: \"https://static.cdn.example/resources/bu_close_gray.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "id: \"1327ae\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "}";
        // A 1.78-ratio media frame with the title drawn over a 40-tall gradient strip at the top,
        // the ad logo bottom-left and a 25-square close image top-right. Below it sits a 34-tall
        // row with the icon, source-or-app-name, two tag chips and a fixed download label, spread
        // with space_between. lottie_container fills the root with match_parent and shows a
        // swipe_right animation. It reacts to onDown as well as to taps on its children; each
        // fires clickEvent, then on success dismisses the overlay. The root's onShow and onDismiss
        // register and unregister frame_layout.
        templates[4] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "background: \"#ffffff\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "onShow: {\n" +
                "type: \"viewRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onDismiss: {\n" +
                "type: \"viewUnRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewUnRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"flex_layout\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"10\",\n" +
                "marginTop: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "flexDirection: \"column\",\n" +
                "background: \"#ffffff\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"frame_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bg_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "scaleType: \"${image_mode == 16 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "src: \"${image[0].url}\",\n" +
                "gravity: \"center\",\n" +
                "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "marginTop: \"0\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"corver_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"1.78\",\n" +
                "marginTop: \"0\",\n" +
                "visibility: \"gone\",\n" +
                "background: \"#50000000\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"48\",\n" +
                "height: \"48\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"24\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source=='' ? app.app_name : source}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"10\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${button_text}\",\n" +
                "paddingLeft: \"4\",\n" +
                "paddingRight: \"4\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "marginTop: \"20\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"13\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc_bg\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"40\",\n" +
                "background: \"linear-gradient(180deg, rgba(22, 24, 35, 0.6) 0%, rgba(22, 24, 35, 0.0001) 100%)\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "marginTop: \"12\",\n" +
                "marginRight: \"37\",\n" +
                "marginLeft: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"left\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"17\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "marginLeft: \"0\",\n" +
                "marginBottom: \"0\",\n" +
                "layoutGravity: \"left|bottom\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"close\",\n" +
                "name: \"Image\",\n" +
                "marginTop: \"8\",\n" +
                "marginRight: \"5\",\n" +
                "layoutGravity: \"top|right\",\n" +
                "width: \"25\",\n" +
                "height: \"25\",\n" +
                "borderRadius: \"14\",\n" +
                "borderColor: \"#ffffff\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "src: \"https://static.cdn.example/resources/csj_clear_close.png\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"34\",\n" +
                "flexDirection: \"row\",\n" +
                "marginTop: \"10\",\n" +
                "marginBottom: \"10\",\n" +
                "justifyContent: \"space_between\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bottom_left_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"34\",\n" +
                "flexDirection: \"row\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"18\",\n" +
                "height: \"18\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"9\",\n" +
                "layoutGravity: \"center_horizontal\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"app_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source == '' ? app.app_name : source}\",\n" +
                "marginTop: \"0\",\n" +
                "marginLeft: \"12\",\n" +
                "textColor: \"#34222435\",\n" +
                "textAlign: \"left\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"8\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"tag_1\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#09222435\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_2\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#09222435\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"download_button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "padding: \"4\",\n" +
                "marginRight: \"0\",\n" +
                "text: \"点击下载\",\n" +
                "textStyle: \"bold\",\n" +
                "textColor: \"#1A73E8\",\n" +
                "borderColor: \"#1A73E8\",\n" +
                "borderWidth: \"1\",\n" +
                "borderRadius: \"5\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "flexShrink: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "onDown: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"swipe_right\",\n" +
                "name: \"Lottie\",\n" +
                "marginTop: \"12\",\n" +
                "width: \"150\",\n" +
                "height: \"150\",\n" +
                "scaleType: \"fitXY\",\n" +
                "shakeAmplitude: \"10\",\n" +
                "src: \"local://swipe_right\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";
        // Full-height layout at ratio 0.56. Image and video are chosen by the same four image_mode
        // values as the other feed templates. A 125-tall bottom gradient holds the icon, name,
        // tags and title, plus a full-width button whose rotation wobble loops 'infinite' rather
        // than 1 as in templates[1]. lottie_container handles onSlide with slideDirection right
        // and slideThreshold 20, as well as taps. Each of these fires clickEvent, then dismisses
        // the overlay. The close image is the last child, listed after the overlay, and raises
        // dislike.
        templates[5] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#ffffff\",\n" +
                "onShow: {\n" +
                "type: \"viewRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onDismiss: {\n" +
                "type: \"viewUnRegister\",\n" +
                "nodeId: \"frame_layout\",\n" +
                "params: {\n" +
                "viewUnRegister: \"true\"\n" +
                "}\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"bg_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${image[0].url}\",\n" +
                "gravity: \"center\",\n" +
                "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "layoutGravity: \"center\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"125\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"app_desc_bg\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"125\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "background: \"linear-gradient(180deg, rgba(0, 0, 0, 0.0001) 0%, rgba(0, 0, 0, 0.6) 100%)\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_flex_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "marginBottom: \"68\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "alignItems: \"center\",\n" +
                "visibility: \"visible\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"banner_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"49\",\n" +
                "height: \"49\",\n" +
                "borderRadius: \"2\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "height: \"45\",\n" +
                "marginLeft: \"12\",\n" +
                "flexDirection: \"column\",\n" +
                "justifyContent: \"space_between\",\n" +
                "flexGrow: \"1\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"app_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source == null || source=='' ? app.app_name:source}\",\n" +
                "textSize: \"18\",\n" +
                "maxLines: \"1\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textStyle: \"bold\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_1\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#F0EDED\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!='' ?tpl_info.dynamic_creative.creative_tags[0] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[0]!=null && tpl_info.dynamic_creative.creative_tags[0]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"tag_2\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "marginLeft: \"5\",\n" +
                "padding: \"2\",\n" +
                "borderRadius: \"2\",\n" +
                "height: \"wrap_content\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"12\",\n" +
                "background: \"#F0EDED\",\n" +
                "textColor: \"#60222435\",\n" +
                "maxLines: \"1\",\n" +
                "text: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!='' ?tpl_info.dynamic_creative.creative_tags[1] : ''}\",\n" +
                "visibility: \"${tpl_info.dynamic_creative.creative_tags[1]!=null && tpl_info.dynamic_creative.creative_tags[1]!=''  ? 'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"app_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"left\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"40\",\n" +
                "text: \"${button_text!=null && button_text!='' ? button_text:'点击下载'}\",\n" +
                "marginLeft: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "marginBottom: \"16\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1A73E8\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "animatorSet: {\n" +
                "ordering: \"sequentially\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "type: \"rotation\",\n" +
                "values: [\n" +
                "0,\n" +
                "10,\n" +
                "-10,\n" +
                "10,\n" +
                "-10,\n" +
                "10,\n" +
                "-10,\n" +
                "0\n" +
                "],\n" +
                "startDelay: \"0\",\n" +
                "loop: \"infinite\",\n" +
                "interpolator: \"accelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"200\",\n" +
                "type: \"rotation\",\n" +
                "values: [\n" +
                "0\n" +
                "],\n" +
                "startDelay: \"1000\",\n" +
                "loop: \"infinite\",\n" +
                "interpolator: \"accelerate\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"17\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "marginLeft: \"0\",\n" +
                "marginTop: \"0\",\n" +
                "layoutGravity: \"left|top\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"lottie_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "marginTop: \"0\",\n" +
                "background: \"#50000000\",\n" +
                "onSlide: {\n" +
                "type: \"clickEvent\",\n" +
                "slideDirection: \"right\",\n" +
                "slideThreshold: \"20\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"lottie_center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "alignItems: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"swipe_right\",\n" +
                "name: \"Lottie\",\n" +
                "marginTop: \"0\",\n" +
                "width: \"150\",\n" +
                "height: \"150\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"local://swipe_right\",\n" +
                "loop: \"true\",\n" +
                "autoReverse: \"false\",\n" +
                "progress: \"1.0\",\n" +
                "speed: \"1.0\",\n" +
                "cacheEnable: \"true\",\n" +
                "shouldRasterize: \"false\",\n" +
                "from: \"0.0\",\n" +
                "to: \"1.0\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"shake_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"跳转至详情页或第三方应用\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"lottie_container\"\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"close\",\n" +
                "name: \"Image\",\n" +
                "marginTop: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "layoutGravity: \"right|top\",\n" +
                "width: \"25\",\n" +
                "height: \"25\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "src: \"https://static.cdn.example/resources/bu_splashZoomOutClose.png\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}\n";
        // The root background "44ffa000" has no leading '#', unlike every other colour in these
        // templates. The "ad_logo" and "adx_logo" nodes are complementary: the built-in logo shows
        // only when adx_name is null or empty, and the text logo shows otherwise. The mute icon's
        // starting image follows setting.voice_control, and the tap action carries both image
        // sources so it can switch between them. "legacy_container" shows only when
        // interaction_type is 4 and both developer_name and app_version are present. Two sibling
        // nodes share the id "privacy_policy".
        cardTemplates[0] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "background: \"44ffa000\",\n" +
                "borderRadius: \"6\",\n" +
                "height: \"wrap_content\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "layoutGravity: \"center\",\n" +
                "coverSrc: \"${video.cover_url}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"80\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "layoutGravity: \"left|top\",\n" +
                "marginLeft: \"17\",\n" +
                "marginTop: \"12\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"17\",\n" +
                "flexShrink: \"0\",\n" +
                "alignSelf: \"center\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"adx_logo\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "background: \"#1F161823\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "textSize: \"8\",\n" +
                "text: \"${adx_name}\",\n" +
                "textColor: \"#BFFFFFFF\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"3\",\n" +
                "padding: \"2\"\n" +
                "},\n" +
                "{\n" +
                "id: \"mute_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"30\",\n" +
                "height: \"30\",\n" +
                "marginLeft: \"15\",\n" +
                "padding: \"7\",\n" +
                "flexShrink: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "background: \"#00222435\",\n" +
                "src: \"${setting.voice_control == true ? 'https://static.cdn.example/resources/bu_voice_silent.png' : 'https://static.cdn.example/resources/bu_voice.png'}\",\n" +
                "onTap: {\n" +
                "type: \"muteVideo\",\n" +
                "video_control: \"1\",\n" +
                "muteSrc: \"https://static.cdn.example/resources/bu_voice_silent.png\",\n" +
                "unmuteSrc: \"https://static.cdn.example/resources/bu_voice.png\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"dislike\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"反馈\",\n" +
                "marginRight: \"16\",\n" +
                "marginTop: \"12\",\n" +
                "paddingLeft: \"8\",\n" +
                "paddingRight: \"8\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "layoutGravity: \"right|top\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#50000000\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"14\",\n" +
                "borderRadius: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"legacy_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"16\",\n" +
                "flexDirection: \"column\",\n" +
                "visibility: \"${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||tpl_info.dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}\",\n" +
                "marginTop: \"50\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"developer_name\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${tpl_info.dynamic_creative.developer_name}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "maxLines: \"1\"\n" +
                "},\n" +
                "{\n" +
                "id: \"flex_legacy_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"7\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"function_desc\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"功能\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"openAppFunctionDesc\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"split_line_01\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \" | \",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"permission\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"权限\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"openAppPermission\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"split_line_02\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \" | \",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"privacy_policy\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"隐私\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "onTap: {\n" +
                "type: \"openAppPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"privacy_policy\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "marginLeft: \"8\",\n" +
                "text: \"${'版本号:' + tpl_info.dynamic_creative.app_version}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "shadowColor: \"#26000000\",\n" +
                "shadowRadius: \"2\",\n" +
                "shadowDx: \"0\",\n" +
                "shadowDy: \"2\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_card_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "layoutGravity: \"bottom\",\n" +
                "background: \"#57000000\",\n" +
                "borderRadius: \"5\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "marginBottom: \"16\",\n" +
                "flexDirection: \"column\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"top_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"70\",\n" +
                "marginTop: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"70\",\n" +
                "height: \"70\",\n" +
                "flexShrink: \"0\",\n" +
                "borderRadius: \"10\",\n" +
                "src: \"${icon.url}\",\n" +
                "scaleType: \"fitXY\"\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"70\",\n" +
                "flexDirection: \"column\",\n" +
                "marginLeft: \"5\",\n" +
                "justifyContent: \"space_between\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"text_top_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_title_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"18\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"card_content_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"14\",\n" +
                "maxLines: \"2\",\n" +
                "ellipsize: \"end\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"card_download_btn\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"36\",\n" +
                "background: \"#FA6725\",\n" +
                "marginTop: \"8\",\n" +
                "marginBottom: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                "textAlign: \"center\",\n" +
                "textColor: \"#ffffff\",\n" +
                "borderRadius: \"18\",\n" +
                "textSize: \"16\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"corver_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "background: \"#CC000000\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "visibility: \"gone\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "layoutGravity: \"center\",\n" +
                "marginLeft: \"55\",\n" +
                "marginRight: \"55\",\n" +
                "alignItems: \"center\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"logo_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"70\",\n" +
                "height: \"70\",\n" +
                "marginTop: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${icon.url}\",\n" +
                "borderRadius: \"10\"\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"20\",\n" +
                "borderRadius: \"2\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "},\n" +
                "{\n" +
                "id: \"cover_content_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${title}\",\n" +
                "paddingLeft: \"2\",\n" +
                "paddingRight: \"2\",\n" +
                "paddingTop: \"2\",\n" +
                "paddingBottom: \"2\",\n" +
                "marginTop: \"12\",\n" +
                "textColor: \"#ffffff\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"16\",\n" +
                "borderRadius: \"2\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"2\",\n" +
                "alignSelf: \"center\"\n" +
                "},\n" +
                "{\n" +
                "id: \"button\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"36\",\n" +
                "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                "paddingLeft: \"4\",\n" +
                "paddingRight: \"4\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "marginTop: \"20\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#FA6725\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"15\",\n" +
                "borderRadius: \"18\",\n" +
                "maxLines: \"1\",\n" +
                "alignSelf: \"center\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";
        // The media frame's ratio is computed: image_mode 5 gives '1.77', 15 or 16 gives '1', and
        // anything else gives '1.77'. Inside, the video shows only for 15 or 5 and takes '1.77'
        // only for 5. The image shows for every other mode and takes '1' only for 16. So mode 16
        // gives a square image, 15 a square video, 5 a wide video, and 3 a wide image. The mute
        // image shows only for video modes 15 and 5. Below the media sit a two-line title, a
        // 1-tall divider, an icon with name and description, and a button that defaults to a fixed
        // label.
        cardTemplates[1] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"flex_layout\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "borderRadius: \"6\",\n" +
                "background: \"#ffffff\",\n" +
                "flexDirection: \"column\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"frame_layout\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"${image_mode==5?'1.77':((image_mode==16 || image_mode==15)?'1':'1.77')}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"${image_mode==5?'1.77':'1'}\",\n" +
                "layoutGravity: \"center\",\n" +
                "visibility: \"${image_mode==15||image_mode==5? 'visible':'gone'}\",\n" +
                "coverSrc: \"${video.cover_url}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"image\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"${image_mode==16?'1':'1.77'}\",\n" +
                "layoutGravity: \"center\",\n" +
                "visibility: \"${image_mode!=15&&image_mode!=5? 'visible':'gone'}\",\n" +
                "src: \"${image[0].url}\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"logo_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"85\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "layoutGravity: \"left|top\",\n" +
                "marginLeft: \"17\",\n" +
                "marginTop: \"12\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"adx_logo\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "background: \"#1F161823\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "textSize: \"8\",\n" +
                "text: \"${adx_name}\",\n" +
                "textColor: \"#BFFFFFFF\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"3\",\n" +
                "padding: \"2\"\n" +
                "},\n" +
                "{\n" +
                "id: \"mute_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"30\",\n" +
                "height: \"30\",\n" +
                "marginLeft: \"15\",\n" +
                "padding: \"7\",\n" +
                "flexShrink: \"0\",\n" +
                "scaleType: \"fitXY\",\n" +
                "background: \"#00222435\",\n" +
                "visibility: \"${image_mode!=15&&image_mode!=5? 'gone':'visible'}\",\n" +
                "src: \"${setting.voice_control == true ? 'https://static.cdn.example/resources/bu_voice_silent.png' : 'https://static.cdn.example/resources/bu_voice.png'}\",\n" +
                "onTap: {\n" +
                "type: \"muteVideo\",\n" +
                "video_control: \"1\",\n" +
                "muteSrc: \"https://static.cdn.example/resources/bu_voice_silent.png\",\n" +
                "unmuteSrc: \"https://static.cdn.example/resources/bu_voice.png\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"dislike\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"反馈\",\n" +
                "marginRight: \"16\",\n" +
                "marginTop: \"12\",\n" +
                "paddingLeft: \"8\",\n" +
                "paddingRight: \"8\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "layoutGravity: \"right|top\",\n" +
                "textColor: \"#ffffff\",\n" +
                "background: \"#1F000000\",\n" +
                "textAlign: \"center\",\n" +
                "textSize: \"14\",\n" +
                "borderRadius: \"14\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_title_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "text: \"${title}\",\n" +
                "textColor: \"#303030\",\n" +
                "textSize: \"18\",\n" +
                "textStyle: \"bold\",\n" +
                "maxLines: \"2\",\n" +
                "ellipsize: \"end\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"line_layout\",\n" +
                "name: \"Image\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"1\",\n" +
                "background: \"#16303030\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "marginTop: \"16\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"top_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginTop: \"16\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "flexDirection: \"row\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_icon\",\n" +
                "name: \"Image\",\n" +
                "width: \"32\",\n" +
                "height: \"32\",\n" +
                "flexShrink: \"0\",\n" +
                "borderRadius: \"6\",\n" +
                "alignSelf: \"center\",\n" +
                "src: \"${icon.url}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"bottom_text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"column\",\n" +
                "marginLeft: \"10\",\n" +
                "justifyContent: \"space_between\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"card_title_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                "textColor: \"#303030\",\n" +
                "textStyle: \"bold\",\n" +
                "textSize: \"16\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"card_content_text\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${description}\",\n" +
                "textColor: \"#66303030\",\n" +
                "textSize: \"14\",\n" +
                "maxLines: \"2\",\n" +
                "ellipsize: \"end\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"download_btn\",\n" +
                "name: \"Text\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"44\",\n" +
                "background: \"#FA6725\",\n" +
                "marginTop: \"8\",\n" +
                "marginBottom: \"20\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                "textAlign: \"center\",\n" +
                "textColor: \"#ffffff\",\n" +
                "borderRadius: \"22\",\n" +
                "textSize: \"16\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";
        // Row layout with a 138-wide, 1.52-ratio media box on the left and a growing text column
        // on the right. The box stacks a Gaussian-blurred image, the video, the ad logo at
        // bottom-right and a play-button frame that starts gone. Pausing the video shows that
        // frame; tapping the frame plays the video and hides the frame again. The column holds the
        // source-or-app-name, the title ellipsized at the end within a 200-wide line, and a row
        // pairing a bordered button_text label with a close image that raises dislike.
        smallImageTemplates[0] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"flexDirection\": \"row\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"height\": \"wrap_content\",\n" +
                "    \"flexWrap\": \"nowrap\",\n" +
                "    \"justifyContent\": \"space_around\",\n" +
                "    \"alignItems\": \"flex_start\",\n" +
                "    \"paddingTop\": 16,\n" +
                "    \"paddingLeft\": 16,\n" +
                "    \"paddingBottom\": 16,\n" +
                "    \"paddingRight\": 16,\n" +
                "    \"borderWidth\": 0,\n" +
                "    \"background\": \"rgba(255, 255, 255, 0)\",\n" +
                "    \"id\": \"root\",\n" +
                "    \"name\": \"FlexLayout\",\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"width\": 138,\n" +
                "        \"ratio\": 1.52,\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"scaleType\": \"centerInside\",\n" +
                "        \"id\": \"0a961a\",\n" +
                "        \"name\": \"FrameLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"src\": \"${image[0].url}\",\n" +
                "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "            \"isBgGaussianBlur\": true,\n" +
                "            \"id\": \"videoImageBudgetImage_0a961a\",\n" +
                "            \"name\": \"Image\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                "            \"src\": \"${video.video_url}\",\n" +
                "            \"coverSrc\": \"${image[0].url}\",\n" +
                "            \"id\": \"VideoPlaceholder\",\n" +
                "            \"name\": \"VideoPlaceholder\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"pauseVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onShow\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_0a961a\"\n" +
                "              }\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"layoutGravity\": \"bottom|right\",\n" +
                "            \"width\": 44,\n" +
                "            \"height\": 15,\n" +
                "            \"scaleType\": \"fitCenter\",\n" +
                "            \"flexShrink\": 1,\n" +
                "            \"src\": \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "            \"id\": \"5d6729\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"openPolicy\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"background\": \"#60000000\",\n" +
                "            \"visibility\": \"gone\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"id\": \"convertViewShowPlayButtonFrame_0a961a\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": 50,\n" +
                "                \"height\": 50,\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_play.png\",\n" +
                "                \"scaleType\": \"fitCenter\",\n" +
                "                \"layoutGravity\": \"center\",\n" +
                "                \"id\": \"convertViewShowPlayButton_0a961a\",\n" +
                "                \"name\": \"Image\"\n" +
                "              }\n" +
                "            ],\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"playVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onDismiss\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_0a961a\"\n" +
                "              }\n" +
                "            }\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"flexWrap\": \"nowrap\",\n" +
                "        \"justifyContent\": \"flex_start\",\n" +
                "        \"alignItems\": \"space_between\",\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"flexGrow\": 2,\n" +
                "        \"flexShrink\": 2,\n" +
                "        \"id\": \"4a0d34\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginTop\": 2,\n" +
                "            \"marginLeft\": 12,\n" +
                "            \"marginBottom\": 4,\n" +
                "            \"paddingTop\": 2,\n" +
                "            \"paddingBottom\": 2,\n" +
                "            \"paddingRight\": 2,\n" +
                "            \"borderColor\": \"#000000\",\n" +
                "            \"borderWidth\": 0,\n" +
                "            \"background\": \"transparent\",\n" +
                "            \"textSize\": 15,\n" +
                "            \"textColor\": \"rgba(0, 0, 0, 1)\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"lines\": 1,\n" +
                "            \"maxLines\": 1,\n" +
                "            \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                "            \"id\": \"39ac2b\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"width\": \"200\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginLeft\": 12,\n" +
                "            \"marginBottom\": 19,\n" +
                "            \"borderColor\": \"#000000\",\n" +
                "            \"borderWidth\": 0,\n" +
                "            \"background\": \"transparent\",\n" +
                "            \"textSize\": 12,\n" +
                "            \"textColor\": \"rgba(22, 24, 35, 0.34)\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"lines\": 1,\n" +
                "            \"maxLines\": 1,\n" +
                "            \"ellipsize\": \"end\",\n" +
                "            \"text\": \"${title}\",\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"id\": \"727088\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"flexWrap\": \"nowrap\",\n" +
                "            \"alignItems\": \"flex_start\",\n" +
                "            \"justifyContent\": \"space_between\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"id\": \"virtualRowFlexLayout_4a0d34\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": 12,\n" +
                "                \"paddingTop\": 4,\n" +
                "                \"paddingLeft\": 4,\n" +
                "                \"paddingBottom\": 4,\n" +
                "                \"paddingRight\": 4,\n" +
                "                \"borderColor\": \"#1A73E8\",\n" +
                "                \"borderWidth\": 1,\n" +
                "                \"borderRadius\": 2,\n" +
                "                \"background\": \"transparent\",\n" +
                "                \"textSize\": 12,\n" +
                "                \"textColor\": \"#1A73E8\",\n" +
                "                \"textAlign\": \"center\",\n" +
                "                \"lines\": 1,\n" +
                "                \"maxLines\": 1,\n" +
                "                \"text\": \"${button_text}\",\n" +
                "                \"flexGrow\": 0,\n" +
                "                \"flexShrink\": 2,\n" +
                "                \"id\": \"771901\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"clickEvent\"\n" +
                "                }\n" +
                "              },\n" +
                "              {\n" +
                "                \"width\": 11,\n" +
                "                \"height\": 11,\n" +
                "                \"marginRight\": 25,\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_close_gray.png\",\n" +
                "                \"scaleType\": \"fitCenter\",\n" +
                "                \"id\": \"c2d888\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"dislike\"\n" +
                "                }\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      }\n" +
                "    ],\n" +
                "    \"onTap\": {\n" +
                "      \"type\": \"clickEvent\"\n" +
                "    }\n" +
                "  }\n" +
                "}";
        // Same media box as smallImageTemplates[0], under different node ids. The pause and play
        // actions both name convertViewShowPlayButtonFrame_6cf38b, which must equal the frame's id
        // for those show and dismiss steps to reach it. The text column has a bold title whose 53
        // bottom margin pushes the source row down. The source text then sits beside a close image
        // with flexShrink '0'. The h5_convertSource value on the source text names its own node id
        // and the source field. getTemplate case 4 returns this same node tree inline.
        smallImageTemplates[1] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"flexDirection\": \"row\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"height\": \"wrap_content\",\n" +
                "    \"flexWrap\": \"nowrap\",\n" +
                "    \"justifyContent\": \"space_around\",\n" +
                "    \"alignItems\": \"flex_start\",\n" +
                "    \"paddingTop\": 16,\n" +
                "    \"paddingLeft\": 16,\n" +
                "    \"paddingBottom\": 16,\n" +
                "    \"paddingRight\": 16,\n" +
                "    \"borderWidth\": 0,\n" +
                "    \"background\": \"#ffffff\",\n" +
                "    \"id\": \"root\",\n" +
                "    \"name\": \"FlexLayout\",\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"width\": 138,\n" +
                "        \"ratio\": 1.52,\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"scaleType\": \"centerInside\",\n" +
                "        \"id\": \"6cf38b\",\n" +
                "        \"name\": \"FrameLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"src\": \"${image[0].url}\",\n" +
                "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                "            \"isBgGaussianBlur\": true,\n" +
                "            \"id\": \"videoImageBudgetImage_6cf38b\",\n" +
                "            \"name\": \"Image\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                "            \"src\": \"${video.video_url}\",\n" +
                "            \"coverSrc\": \"${image[0].url}\",\n" +
                "            \"id\": \"VideoPlaceholder\",\n" +
                "            \"name\": \"VideoPlaceholder\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"pauseVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onShow\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                "              }\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"layoutGravity\": \"bottom|right\",\n" +
                "            \"width\": 44,\n" +
                "            \"height\": 15,\n" +
                "            \"scaleType\": \"fitCenter\",\n" +
                "            \"flexShrink\": 1,\n" +
                "            \"src\": \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "            \"id\": \"5b5076\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"openPolicy\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"background\": \"#60000000\",\n" +
                "            \"visibility\": \"gone\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"match_parent\",\n" +
                "            \"id\": \"convertViewShowPlayButtonFrame_6cf38b\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": 50,\n" +
                "                \"height\": 50,\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_play.png\",\n" +
                "                \"scaleType\": \"fitCenter\",\n" +
                "                \"layoutGravity\": \"center\",\n" +
                "                \"id\": \"convertViewShowPlayButton_6cf38b\",\n" +
                "                \"name\": \"Image\"\n" +
                "              }\n" +
                "            ],\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"playVideo\",\n" +
                "              \"success\": {\n" +
                "                \"type\": \"onDismiss\",\n" +
                "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                "              }\n" +
                "            }\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"flexWrap\": \"nowrap\",\n" +
                "        \"justifyContent\": \"flex_start\",\n" +
                "        \"alignItems\": \"flex_start\",\n" +
                "        \"borderColor\": \"#000000\",\n" +
                "        \"borderWidth\": 0,\n" +
                "        \"background\": \"transparent\",\n" +
                "        \"flexGrow\": 2,\n" +
                "        \"flexShrink\": 2,\n" +
                "        \"id\": \"6e715c\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginLeft\": 23,\n" +
                "            \"marginBottom\": 53,\n" +
                "            \"borderColor\": \"#000000\",\n" +
                "            \"borderWidth\": 0,\n" +
                "            \"background\": \"transparent\",\n" +
                "            \"textSize\": 15,\n" +
                "            \"textColor\": \"#222222\",\n" +
                "            \"textAlign\": \"left\",\n" +
                "            \"lines\": 1,\n" +
                "            \"maxLines\": 1,\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"ellipsize\": \"end\",\n" +
                "            \"text\": \"${title}\",\n" +
                "            \"id\": \"bd5cfc\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"flexWrap\": \"nowrap\",\n" +
                "            \"alignItems\": \"flex_start\",\n" +
                "            \"justifyContent\": \"space_between\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"id\": \"virtualRowFlexLayout_6e715c\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"width\": \"wrap_content\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": 23,\n" +
                "                \"paddingTop\": 2,\n" +
                "                \"paddingLeft\": 2,\n" +
                "                \"paddingBottom\": 2,\n" +
                "                \"paddingRight\": 2,\n" +
                "                \"borderColor\": \"#000000\",\n" +
                "                \"borderWidth\": 0,\n" +
                "                \"background\": \"transparent\",\n" +
                "                \"textSize\": 13,\n" +
                "                \"textColor\": \"#999999\",\n" +
                "                \"textAlign\": \"left\",\n" +
                "                \"lines\": 1,\n" +
                "                \"maxLines\": 1,\n" +
                "                \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                "                \"flexGrow\": 0,\n" +
                "                \"flexShrink\": 0,\n" +
                "                \"id\": \"e5a85b\",\n" +
                "                \"name\": \"Text\",\n" +
                "                \"h5_convertSource\": \"origin(e5a85b)(source)\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"clickEvent\"\n" +
                "                }\n" +
                "              },\n" +
                "              {\n" +
                "                \"width\": 11,\n" +
                "                \"height\": 11,\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_close_gray.png\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"flexShrink\": \"0\",\n" +
                "                \"id\": \"c4df7f\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"onTap\": {\n" +
                "                  \"type\": \"dislike\"\n" +
                "                }\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ],\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      }\n" +
                "    ],\n" +
                "    \"onTap\": {\n" +
                "      \"type\": \"clickEvent\"\n" +
                "    }\n" +
                "  }\n" +
                "}";
        // Mirror of the small-image row, with text first and media last. A 90-tall column uses
        // space_between to hold the title at the top and the source-and-close row at the bottom.
        // Next comes a 138-wide, 1.52-ratio box with flexShrink '0', so it keeps its width while
        // the text column, with flexGrow and flexShrink 2, absorbs any shortfall. The image here
        // is fixed to centerCrop, and the video has no coverSrc. The default branch of getTemplate
        // returns this same node tree inline.
        smallImageTemplates[2] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "flexDirection: \"row\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_around\",\n" +
                "alignItems: \"flex_start\",\n" +
                "paddingTop: 16,\n" +
                "paddingLeft: 16,\n" +
                "paddingBottom: 16,\n" +
                "paddingRight: 16,\n" +
                "borderWidth: 0,\n" +
                "background: \"#ffffff\",\n" +
                "id: \"root\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "flexDirection: \"column\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"90\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "justifyContent: \"space_between\",\n" +
                "alignItems: \"flex_start\",\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "flexGrow: 2,\n" +
                "flexShrink: 2,\n" +
                "id: \"c54c94\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "marginRight: 23,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "textSize: 15,\n" +
                "textColor: \"#222222\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${title}\",\n" +
                "id: \"b0040a\",\n" +
                "name: \"Text\",\n" +
                "ellipsize: \"end\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "flexDirection: \"row\",\n" +
                "flexWrap: \"nowrap\",\n" +
                "alignItems: \"flex_start\",\n" +
                "justifyContent: \"space_between\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "id: \"virtualRowFlexLayout_c54c94\",\n" +
                "alignItems: \"center\",\n" +
                "name: \"FlexLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"154\",\n" +
                "height: \"wrap_content\",\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 2,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 0,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "ellipsize: \"end\",\n" +
                "background: \"transparent\",\n" +
                "textSize: 13,\n" +
                "textColor: \"#999999\",\n" +
                "textAlign: \"left\",\n" +
                "lines: 1,\n" +
                "maxLines: 1,\n" +
                "text: \"${source != null&&source!='' ? source : app.app_name}\",\n" +
                "flexGrow: 2,\n" +
                "flexShrink: 0,\n" +
                "id: \"e6997a\",\n" +
                "name: \"Text\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: 15,\n" +
                "height: 11,\n" +
                "marginRight: 23,\n" +
                "paddingTop: 2,\n" +
                "paddingLeft: 4,\n" +
                "paddingBottom: 2,\n" +
                "paddingRight: 4,\n" +
                "borderColor: \"rgba(255, 255, 255, 0.2)\",\n" +
                "borderWidth: 1,\n" +
                "borderRadius: 8,\n" +
                "background: \"transparent\",\n" +
                "textSize: 10,\n" +
                "textColor: \"rgba(22, 24, 35, 0.34)\",\n" +
                "textAlign: \"center\",\n" +
                "lines: 2,\n" +
                "flexShrink: \"0\",\n" +
                "maxLines: 2,\n" +
                "src: \"https://static.cdn.example/resources/bu_close_gray.png\",\n" +
                "id: \"0f9ce8\",\n" +
                "name: \"Image\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "width: 138,\n" +
                "ratio: 1.52,\n" +
                "borderColor: \"#000000\",\n" +
                "borderWidth: 0,\n" +
                "background: \"transparent\",\n" +
                "scaleType: \"centerInside\",\n" +
                "id: \"0e525b\",\n" +
                "flexShrink: \"0\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "src: \"${image[0].url}\",\n" +
                "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}\",\n" +
                "scaleType: \"centerCrop\",\n" +
                "isBgGaussianBlur: true,\n" +
                "id: \"videoImageBudgetImage_0e525b\",\n" +
                "name: \"Image\"\n" +
                "},\n" +
                "{\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}\",\n" +
                "src: \"${video.video_url}\",\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "onTap: {\n" +
                "type: \"pauseVideo\",\n" +
                "success: {\n" +
                "type: \"onShow\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                "}\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"6d716b\",\n" +
                "name: \"Image\",\n" +
                "width: \"44\",\n" +
                "height: \"15\",\n" +
                "marginBottom: 0,\n" +
                "marginRight: 0,\n" +
                "paddingTop: 0,\n" +
                "paddingBottom: 0,\n" +
                "layoutGravity: \"bottom|right\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "flexShrink: \"1\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "background: \"#60000000\",\n" +
                "visibility: \"gone\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"match_parent\",\n" +
                "id: \"convertViewShowPlayButtonFrame_0e525b\",\n" +
                "name: \"FrameLayout\",\n" +
                "children: [\n" +
                "{\n" +
                "width: 50,\n" +
                "height: 50,\n" +
                "src: \"https://static.cdn.example/resources/bu_play.png\",\n" +
                "scaleType: \"fitCenter\",\n" +
                "layoutGravity: \"center\",\n" +
                "id: \"convertViewShowPlayButton_0e525b\",\n" +
                "name: \"Image\"\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"playVideo\",\n" +
                "success: {\n" +
                "type: \"onDismiss\",\n" +
                "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "],\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "}";
        // Portrait live card at ratio 0.56. The video source is live_ad.live_feed_url when
        // image_mode is 166 and video.video_url otherwise, and the avatar likewise switches
        // between live_room_data.avata_url and icon.url. The title tries author_nickname, then
        // source, then app.app_name, then a fixed label, skipping each that is null or ''. The
        // detail line shows title when live_watch_count is null or ''. Otherwise a negative count
        // shows app.comment_num, 9999 shows as 9999, and 10000 or more is divided by 10000 and
        // suffixed 'w+'; each of these is followed by a fixed caption.
        liveTemplates[0] = "{\n" +
                "template_info: {\n" +
                "sdk_version: \"2.0.0\"\n" +
                "},\n" +
                "main_template: {\n" +
                "id: \"ad_content\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "marginLeft: \"12\",\n" +
                "marginRight: \"12\",\n" +
                "marginTop: \"12\",\n" +
                "borderRadius: \"6\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"VideoPlaceholder\",\n" +
                "name: \"VideoPlaceholder\",\n" +
                "width: \"match_parent\",\n" +
                "ratio: \"0.56\",\n" +
                "src: \"${image_mode==166?live_ad.live_feed_url : video.video_url}\",\n" +
                "gravity: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"top_bar\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "justifyContent: \"space_between\",\n" +
                "marginTop: \"12\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"mute_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"30\",\n" +
                "height: \"30\",\n" +
                "padding: \"7\",\n" +
                "src: \"${setting.voice_control == true ? 'https://static.cdn.example/resources/bu_voice_silent.png' : 'https://static.cdn.example/resources/bu_voice.png'}\",\n" +
                "scaleType: \"fitXY\",\n" +
                "marginLeft: \"12\",\n" +
                "onTap: {\n" +
                "type: \"muteVideo\",\n" +
                "video_control: \"1\",\n" +
                "muteSrc: \"https://static.cdn.example/resources/bu_voice_silent.png\",\n" +
                "unmuteSrc: \"https://static.cdn.example/resources/bu_voice.png\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"feedback\",\n" +
                "name: \"Text\",\n" +
                "text: \"反馈\",\n" +
                "textSize: \"12\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "paddingLeft: \"8\",\n" +
                "paddingRight: \"8\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "background: \"#50000000\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"13\",\n" +
                "marginRight: \"12\",\n" +
                "onTap: {\n" +
                "type: \"dislike\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"center_button_container\",\n" +
                "name: \"FrameLayout\",\n" +
                "width: \"150\",\n" +
                "height: \"50\",\n" +
                "layoutGravity: \"bottom|center_horizontal\",\n" +
                "marginBottom: \"160\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"center_outer_button_bg\",\n" +
                "name: \"Image\",\n" +
                "width: \"150\",\n" +
                "height: \"50\",\n" +
                "layoutGravity: \"center\",\n" +
                "paddingLeft: \"5\",\n" +
                "paddingRight: \"5\",\n" +
                "paddingTop: \"5\",\n" +
                "paddingBottom: \"5\",\n" +
                "background: \"#00ffffff\",\n" +
                "borderRadius: \"25\",\n" +
                "borderWidth: \"1\",\n" +
                "borderColor: \"#33FFFFFF\",\n" +
                "animatorSet: {\n" +
                "ordering: \"together\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleX\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleY\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"alpha\",\n" +
                "valueFrom: \"0\",\n" +
                "valueTo: \"0.2\",\n" +
                "interpolator: \"decelerate\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"center_inline_button_bg\",\n" +
                "name: \"Image\",\n" +
                "width: \"140\",\n" +
                "height: \"40\",\n" +
                "layoutGravity: \"center\",\n" +
                "background: \"#33000000\",\n" +
                "paddingLeft: \"20\",\n" +
                "paddingRight: \"20\",\n" +
                "paddingTop: \"10\",\n" +
                "paddingBottom: \"10\",\n" +
                "borderRadius: \"20\",\n" +
                "borderWidth: \"1\",\n" +
                "borderColor: \"#66FFFFFF\",\n" +
                "animatorSet: {\n" +
                "ordering: \"together\",\n" +
                "animators: [\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleX\",\n" +
                "valueFrom: \"1\",\n" +
                "valueTo: \"0.96\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"1000\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2000\",\n" +
                "type: \"scaleY\",\n" +
                "valueFrom: \"1\",\n" +
                "valueTo: \"0.96\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2500\",\n" +
                "type: \"scaleX\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "},\n" +
                "{\n" +
                "duration: \"500\",\n" +
                "loop: \"infinite\",\n" +
                "loopMode: \"normal\",\n" +
                "startDelay: \"2500\",\n" +
                "type: \"scaleY\",\n" +
                "valueFrom: \"0.96\",\n" +
                "valueTo: \"1\",\n" +
                "interpolator: \"decelerate\"\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"center_button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"点击进入直播间\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"16\",\n" +
                "textStyle: \"bold\",\n" +
                "background: \"#00ffffff\",\n" +
                "layoutGravity: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"download_bar\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"60\",\n" +
                "marginBottom: \"20\",\n" +
                "marginLeft: \"16\",\n" +
                "marginRight: \"16\",\n" +
                "flexDirection: \"row\",\n" +
                "justifyContent: \"flex_start\",\n" +
                "layoutGravity: \"left|bottom\",\n" +
                "background: \"#80000000\",\n" +
                "borderRadius: \"6\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "},\n" +
                "children: [\n" +
                "{\n" +
                "id: \"shop_image\",\n" +
                "name: \"Image\",\n" +
                "width: \"34\",\n" +
                "height: \"34\",\n" +
                "scaleType: \"fitXY\",\n" +
                "src: \"${image_mode==166 ? tpl_info.dynamic_creative.live_room_data.avata_url:icon.url}\",\n" +
                "borderRadius: \"17\",\n" +
                "marginLeft: \"8\",\n" +
                "flexShrink: \"0\",\n" +
                "alignSelf: \"center\"\n" +
                "},\n" +
                "{\n" +
                "id: \"text_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"match_parent\",\n" +
                "height: \"34\",\n" +
                "marginLeft: \"10\",\n" +
                "marginRight: \"10\",\n" +
                "flexDirection: \"column\",\n" +
                "flexShrink: \"2\",\n" +
                "flexGrow: \"2\",\n" +
                "alignSelf: \"center\",\n" +
                "justifyContent: \"space_between\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"title_container\",\n" +
                "name: \"FlexLayout\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexDirection: \"row\",\n" +
                "children: [\n" +
                "{\n" +
                "id: \"title\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "flexShrink: \"2\",\n" +
                "text: \"${tpl_info.dynamic_creative.live_room_data.author_nickname==null||tpl_info.dynamic_creative.live_room_data.author_nickname==''?(source==null||source==''?(app.app_name==null||app.app_name==''?'来自抖音':app.app_name):source):tpl_info.dynamic_creative.live_room_data.author_nickname}\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"14\",\n" +
                "textStyle: \"bold\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\"\n" +
                "},\n" +
                "{\n" +
                "id: \"ad_logo\",\n" +
                "name: \"Image\",\n" +
                "width: \"40\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "marginLeft: \"10\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "flexShrink: \"0\",\n" +
                "src: \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "scaleType: \"fitXY\",\n" +
                "onTap: {\n" +
                "type: \"openPolicy\"\n" +
                "}\n" +
                "},\n" +
                "{\n" +
                "id: \"adx_logo\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"17\",\n" +
                "alignSelf: \"center\",\n" +
                "flexShrink: \"0\",\n" +
                "background: \"#1F161823\",\n" +
                "marginLeft: \"10\",\n" +
                "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "textSize: \"8\",\n" +
                "text: \"${adx_name}\",\n" +
                "textColor: \"#BFFFFFFF\",\n" +
                "textAlign: \"center\",\n" +
                "borderRadius: \"3\",\n" +
                "padding: \"2\"\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"detail\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "text: \"${live_ad.live_watch_count==null||live_ad.live_watch_count==''?title:((live_ad.live_watch_count<0 ? app.comment_num:(live_ad.live_watch_count < 10000 ? live_ad.live_watch_count : ((live_ad.live_watch_count/10000))+'w+'))+'人在看直播 ·来自抖音')}\",\n" +
                "textColor: \"#e5FFFFFF\",\n" +
                "textSize: \"10\",\n" +
                "textStyle: \"bold\",\n" +
                "ellipsize: \"end\",\n" +
                "maxLines: \"1\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "},\n" +
                "{\n" +
                "id: \"buy_button\",\n" +
                "name: \"Text\",\n" +
                "width: \"wrap_content\",\n" +
                "height: \"wrap_content\",\n" +
                "paddingLeft: \"12\",\n" +
                "paddingRight: \"12\",\n" +
                "paddingTop: \"6\",\n" +
                "paddingBottom: \"6\",\n" +
                "borderRadius: \"13\",\n" +
                "background: \"#FA6725\",\n" +
                "text: \"${button_text!=null&&button_text!=''?button_text:'立即查看'}\",\n" +
                "textAlign: \"center\",\n" +
                "textColor: \"#FFFFFF\",\n" +
                "textSize: \"12\",\n" +
                "maxLines: \"1\",\n" +
                "flexShrink: \"0\",\n" +
                "textStyle: \"bold\",\n" +
                "marginRight: \"12\",\n" +
                "alignSelf: \"center\",\n" +
                "onTap: {\n" +
                "type: \"clickEvent\"\n" +
                "}\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n" +
                "}";
        // Same live video, top bar and pulsing centre button as liveTemplates[0], with the button
        // raised to marginBottom 190 and a corner radius of 12. The bottom bar is a column. First
        // comes a title row that joins author_nickname directly with a fixed caption and reads the
        // avatar only from live_room_data.avata_url. Then comes a 64-tall coupon card, gone when
        // coupon is null or has_coupon is false and visible otherwise. The card shows a currency
        // mark, coupon.amount, a threshold line, an expiry line built from expire_time, and
        // coupon.button_text.
        liveTemplates[1] = "{\n" +
                "  \"template_info\": {\n" +
                "    \"sdk_version\": \"2.0.0\"\n" +
                "  },\n" +
                "  \"main_template\": {\n" +
                "    \"id\": \"ad_content\",\n" +
                "    \"name\": \"FrameLayout\",\n" +
                "    \"width\": \"match_parent\",\n" +
                "    \"ratio\": \"0.56\",\n" +
                "    \"marginLeft\": \"12\",\n" +
                "    \"marginRight\": \"12\",\n" +
                "    \"marginTop\": \"12\",\n" +
                "    \"borderRadius\": \"12\",\n" +
                "    \"onTap\": {\n" +
                "      \"type\": \"clickEvent\"\n" +
                "    },\n" +
                "    \"children\": [\n" +
                "      {\n" +
                "        \"id\": \"VideoPlaceholder\",\n" +
                "        \"name\": \"VideoPlaceholder\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"ratio\": \"0.56\",\n" +
                "        \"src\": \"${image_mode==166?live_ad.live_feed_url : video.video_url}\",\n" +
                "        \"gravity\": \"center\",\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"id\": \"top_bar\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"flexDirection\": \"row\",\n" +
                "        \"justifyContent\": \"space_between\",\n" +
                "        \"marginTop\": \"12\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"mute_image\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"width\": \"30\",\n" +
                "            \"height\": \"30\",\n" +
                "            \"padding\": \"7\",\n" +
                "            \"src\": \"${setting.voice_control == true ? 'https://static.cdn.example/resources/bu_voice_silent.png' : 'https://static.cdn.example/resources/bu_voice.png'}\",\n" +
                "            \"scaleType\": \"fitXY\",\n" +
                "            \"marginLeft\": \"12\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"muteVideo\",\n" +
                "              \"video_control\": \"1\",\n" +
                "              \"muteSrc\": \"https://static.cdn.example/resources/bu_voice_silent.png\",\n" +
                "              \"unmuteSrc\": \"https://static.cdn.example/resources/bu_voice.png\"\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"feedback\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"text\": \"反馈\",\n" +
                "            \"textSize\": \"12\",\n" +
                "            \"textColor\": \"#FFFFFF\",\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"paddingLeft\": \"8\",\n" +
                "            \"paddingRight\": \"8\",\n" +
                "            \"paddingTop\": \"5\",\n" +
                "            \"paddingBottom\": \"5\",\n" +
                "            \"background\": \"#50000000\",\n" +
                "            \"textAlign\": \"center\",\n" +
                "            \"borderRadius\": \"13\",\n" +
                "            \"marginRight\": \"12\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"dislike\"\n" +
                "            }\n" +
                "          }\n" +
                "        ]\n" +
                "      },\n" +
                "      {\n" +
                "        \"id\": \"center_button_container\",\n" +
                "        \"name\": \"FrameLayout\",\n" +
                "        \"width\": \"150\",\n" +
                "        \"height\": \"50\",\n" +
                "        \"layoutGravity\": \"bottom|center_horizontal\",\n" +
                "        \"marginBottom\": \"190\",\n" +
                "        \"onTap\": {\n" +
                "          \"type\": \"clickEvent\"\n" +
                "        },\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"center_outer_button_bg\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"width\": \"150\",\n" +
                "            \"height\": \"50\",\n" +
                "            \"layoutGravity\": \"center\",\n" +
                "            \"paddingLeft\": \"5\",\n" +
                "            \"paddingRight\": \"5\",\n" +
                "            \"paddingTop\": \"5\",\n" +
                "            \"paddingBottom\": \"5\",\n" +
                "            \"background\": \"#00ffffff\",\n" +
                "            \"borderRadius\": \"25\",\n" +
                "            \"borderWidth\": \"1\",\n" +
                "            \"borderColor\": \"#33FFFFFF\",\n" +
                "            \"animatorSet\": {\n" +
                "              \"ordering\": \"together\",\n" +
                "              \"animators\": [\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleX\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleY\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"alpha\",\n" +
                "                  \"valueFrom\": \"0\",\n" +
                "                  \"valueTo\": \"0.2\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                }\n" +
                "              ]\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"center_inline_button_bg\",\n" +
                "            \"name\": \"Image\",\n" +
                "            \"width\": \"140\",\n" +
                "            \"height\": \"40\",\n" +
                "            \"layoutGravity\": \"center\",\n" +
                "            \"background\": \"#33000000\",\n" +
                "            \"paddingLeft\": \"20\",\n" +
                "            \"paddingRight\": \"20\",\n" +
                "            \"paddingTop\": \"10\",\n" +
                "            \"paddingBottom\": \"10\",\n" +
                "            \"borderRadius\": \"20\",\n" +
                "            \"borderWidth\": \"1\",\n" +
                "            \"borderColor\": \"#66FFFFFF\",\n" +
                "            \"animatorSet\": {\n" +
                "              \"ordering\": \"together\",\n" +
                "              \"animators\": [\n" +
                "                {\n" +
                "                  \"duration\": \"1000\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleX\",\n" +
                "                  \"valueFrom\": \"1\",\n" +
                "                  \"valueTo\": \"0.96\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"1000\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2000\",\n" +
                "                  \"type\": \"scaleY\",\n" +
                "                  \"valueFrom\": \"1\",\n" +
                "                  \"valueTo\": \"0.96\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2500\",\n" +
                "                  \"type\": \"scaleX\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                },\n" +
                "                {\n" +
                "                  \"duration\": \"500\",\n" +
                "                  \"loop\": \"infinite\",\n" +
                "                  \"loopMode\": \"normal\",\n" +
                "                  \"startDelay\": \"2500\",\n" +
                "                  \"type\": \"scaleY\",\n" +
                "                  \"valueFrom\": \"0.96\",\n" +
                "                  \"valueTo\": \"1\",\n" +
                "                  \"interpolator\": \"decelerate\"\n" +
                "                }\n" +
                "              ]\n" +
                "            }\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"center_button\",\n" +
                "            \"name\": \"Text\",\n" +
                "            \"width\": \"wrap_content\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"text\": \"点击进入直播间\",\n" +
                "            \"textColor\": \"#FFFFFF\",\n" +
                "            \"textSize\": \"16\",\n" +
                "            \"textStyle\": \"bold\",\n" +
                "            \"background\": \"#00ffffff\",\n" +
                "            \"layoutGravity\": \"center\",\n" +
                "            \"onTap\": {\n" +
                "              \"type\": \"clickEvent\"\n" +
                "            }\n" +
                "          }\n" +
                "        ]\n" +
                "      },\n" +
                "      {\n" +
                "        \"id\": \"download_bar\",\n" +
                "        \"name\": \"FlexLayout\",\n" +
                "        \"width\": \"match_parent\",\n" +
                "        \"height\": \"wrap_content\",\n" +
                "        \"marginBottom\": \"20\",\n" +
                "        \"marginLeft\": \"16\",\n" +
                "        \"marginRight\": \"16\",\n" +
                "        \"layoutGravity\": \"bottom\",\n" +
                "        \"flexDirection\": \"column\",\n" +
                "        \"justifyContent\": \"flex_start\",\n" +
                "        \"background\": \"#50000000\",\n" +
                "        \"borderRadius\": \"6\",\n" +
                "        \"children\": [\n" +
                "          {\n" +
                "            \"id\": \"download_title_container\",\n" +
                "            \"name\": \"FlexLayout\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"wrap_content\",\n" +
                "            \"marginTop\": \"11\",\n" +
                "            \"marginLeft\": \"11\",\n" +
                "            \"marginRight\": \"11\",\n" +
                "            \"flexDirection\": \"row\",\n" +
                "            \"justifyContent\": \"flex_start\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"shop_image\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"34\",\n" +
                "                \"height\": \"34\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"flexShrink\": \"0\",\n" +
                "                \"src\": \"${tpl_info.dynamic_creative.live_room_data.avata_url}\",\n" +
                "                \"borderRadius\": \"17\",\n" +
                "                \"marginLeft\": \"8\"\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"text_container\",\n" +
                "                \"name\": \"FlexLayout\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": \"4\",\n" +
                "                \"marginRight\": \"4\",\n" +
                "                \"flexDirection\": \"row\",\n" +
                "                \"flexShrink\": \"2\",\n" +
                "                \"flexGrow\": \"2\",\n" +
                "                \"alignSelf\": \"center\",\n" +
                "                \"children\": [\n" +
                "                  {\n" +
                "                    \"id\": \"title\",\n" +
                "                    \"name\": \"Text\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"text\": \"${tpl_info.dynamic_creative.live_room_data.author_nickname + '官方直播·来自抖音'}\",\n" +
                "                    \"textColor\": \"#FFFFFF\",\n" +
                "                    \"textSize\": \"14\",\n" +
                "                    \"textStyle\": \"bold\",\n" +
                "                    \"ellipsize\": \"end\",\n" +
                "                    \"maxLines\": \"1\"\n" +
                "                  },\n" +
                "                  {\n" +
                "                    \"id\": \"ad_logo\",\n" +
                "                    \"name\": \"Image\",\n" +
                "                    \"width\": \"40\",\n" +
                "                    \"height\": \"17\",\n" +
                "                    \"alignSelf\": \"center\",\n" +
                "                    \"marginLeft\": \"10\",\n" +
                "                    \"flexShrink\": \"0\",\n" +
                "                    \"visibility\": \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                "                    \"src\": \"https://static.cdn.example/resources/bu_logoAd.png\",\n" +
                "                    \"scaleType\": \"fitXY\",\n" +
                "                    \"onTap\": {\n" +
                "                      \"type\": \"openPolicy\"\n" +
                "                    }\n" +
                "                  },\n" +
                "                  {\n" +
                "                    \"id\": \"adx_logo\",\n" +
                "                    \"name\": \"Text\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"17\",\n" +
                "                    \"alignSelf\": \"center\",\n" +
                "                    \"flexShrink\": \"0\",\n" +
                "                    \"background\": \"#1F161823\",\n" +
                "                    \"marginLeft\": \"10\",\n" +
                "                    \"visibility\": \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                "                    \"textSize\": \"8\",\n" +
                "                    \"text\": \"${adx_name}\",\n" +
                "                    \"textColor\": \"#BFFFFFFF\",\n" +
                "                    \"textAlign\": \"center\",\n" +
                "                    \"borderRadius\": \"3\",\n" +
                "                    \"padding\": \"2\"\n" +
                "                  }\n" +
                "                ]\n" +
                "              }\n" +
                "            ]\n" +
                "          },\n" +
                "          {\n" +
                "            \"id\": \"download_card\",\n" +
                "            \"name\": \"FrameLayout\",\n" +
                "            \"width\": \"match_parent\",\n" +
                "            \"height\": \"64\",\n" +
                "            \"marginLeft\": \"11\",\n" +
                "            \"marginRight\": \"11\",\n" +
                "            \"marginTop\": \"11\",\n" +
                "            \"marginBottom\": \"11\",\n" +
                "            \"borderRadius\": \"6\",\n" +
                "            \"visibility\": \"${tpl_info.dynamic_creative.coupon==null||tpl_info.dynamic_creative.coupon.has_coupon==false ? 'gone':'visible'}\",\n" +
                "            \"children\": [\n" +
                "              {\n" +
                "                \"id\": \"coupon_bg\",\n" +
                "                \"name\": \"Image\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"64\",\n" +
                "                \"scaleType\": \"fitXY\",\n" +
                "                \"src\": \"https://static.cdn.example/resources/bu_coupon_bg.png\",\n" +
                "                \"gravity\": \"center\"\n" +
                "              },\n" +
                "              {\n" +
                "                \"id\": \"download_card_inner_container\",\n" +
                "                \"name\": \"FlexLayout\",\n" +
                "                \"width\": \"match_parent\",\n" +
                "                \"height\": \"wrap_content\",\n" +
                "                \"marginLeft\": \"16\",\n" +
                "                \"marginRight\": \"16\",\n" +
                "                \"flexDirection\": \"row\",\n" +
                "                \"justifyContent\": \"space_between\",\n" +
                "                \"layoutGravity\": \"center_vertical\",\n" +
                "                \"children\": [\n" +
                "                  {\n" +
                "                    \"id\": \"download_card_left\",\n" +
                "                    \"name\": \"FlexLayout\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"flexDirection\": \"row\",\n" +
                "                    \"justifyContent\": \"flex_start\",\n" +
                "                    \"children\": [\n" +
                "                      {\n" +
                "                        \"id\": \"download_card_left_text\",\n" +
                "                        \"name\": \"FlexLayout\",\n" +
                "                        \"width\": \"wrap_content\",\n" +
                "                        \"height\": \"wrap_content\",\n" +
                "                        \"flexDirection\": \"row\",\n" +
                "                        \"justifyContent\": \"flex_start\",\n" +
                "                        \"children\": [\n" +
                "                          {\n" +
                "                            \"id\": \"coupon\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"marginBottom\": \"5\",\n" +
                "                            \"text\": \"¥\",\n" +
                "                            \"textColor\": \"#FA6725\",\n" +
                "                            \"textSize\": \"14\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"maxLines\": \"1\",\n" +
                "                            \"alignSelf\": \"flex_end\"\n" +
                "                          },\n" +
                "                          {\n" +
                "                            \"id\": \"coupon\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"text\": \"${tpl_info.dynamic_creative.coupon.amount}\",\n" +
                "                            \"textColor\": \"#FA6725\",\n" +
                "                            \"textSize\": \"34\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"maxLines\": \"1\"\n" +
                "                          }\n" +
                "                        ]\n" +
                "                      },\n" +
                "                      {\n" +
                "                        \"id\": \"card_title_container\",\n" +
                "                        \"name\": \"FlexLayout\",\n" +
                "                        \"width\": \"wrap_content\",\n" +
                "                        \"height\": \"wrap_content\",\n" +
                "                        \"marginLeft\": \"5\",\n" +
                "                        \"flexDirection\": \"column\",\n" +
                "                        \"alignSelf\": \"center\",\n" +
                "                        \"children\": [\n" +
                "                          {\n" +
                "                            \"id\": \"preferential_title\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"text\": \"${'满'+tpl_info.dynamic_creative.coupon.threshold+'可用'}\",\n" +
                "                            \"textColor\": \"#BF5626\",\n" +
                "                            \"textSize\": \"12\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"ellipsize\": \"end\",\n" +
                "                            \"maxLines\": \"1\"\n" +
                "                          },\n" +
                "                          {\n" +
                "                            \"id\": \"ad_validity\",\n" +
                "                            \"name\": \"Text\",\n" +
                "                            \"width\": \"wrap_content\",\n" +
                "                            \"height\": \"wrap_content\",\n" +
                "                            \"marginTop\": \"5\",\n" +
                "                            \"text\": \"${'有效期至'+tpl_info.dynamic_creative.coupon.expire_time}\",\n" +
                "                            \"textColor\": \"#6aBF5626\",\n" +
                "                            \"textSize\": \"10\",\n" +
                "                            \"textStyle\": \"bold\",\n" +
                "                            \"textAlign\": \"center\",\n" +
                "                            \"borderWidth\": \"1\",\n" +
                "                            \"borderColor\": \"#12FFFFFF\",\n" +
                "                            \"ellipsize\": \"end\",\n" +
                "                            \"maxLines\": \"1\"\n" +
                "                          }\n" +
                "                        ]\n" +
                "                      }\n" +
                "                    ]\n" +
                "                  },\n" +
                "                  {\n" +
                "                    \"id\": \"download_text\",\n" +
                "                    \"name\": \"Text\",\n" +
                "                    \"width\": \"wrap_content\",\n" +
                "                    \"height\": \"wrap_content\",\n" +
                "                    \"text\": \"${tpl_info.dynamic_creative.coupon.button_text}\",\n" +
                "                    \"textColor\": \"#FA6725\",\n" +
                "                    \"textSize\": \"14\",\n" +
                "                    \"textStyle\": \"bold\",\n" +
                "                    \"marginRight\": \"10\",\n" +
                "                    \"textAlign\": \"center\",\n" +
                "                    \"alignSelf\": \"center\"\n" +
                "                  }\n" +
                "                ]\n" +
                "              }\n" +
                "            ]\n" +
                "          }\n" +
                "        ]\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "}";
    }

    /**
     * Overrides BaseTemplates. The result depends only on typeId, because adModel and templateId
     * are not read here. Two calls with the same typeId therefore return equal strings whatever
     * the ad, and a null adModel is passed along untouched.
     */
    @Override
    protected String getTemplate(AdModel adModel, int templateId, int typeId) {
        // Delegates to the single-argument overload below.
        return getTemplate(typeId);
    }

    // Returns the built-in template for the given type code; unknown codes get the row layout.
    private String getTemplate(int index) {
        // default is written first, but a Java switch checks every case label before falling back
        // to default. So 2, 3, 4, 5, 15 and 16 still reach their own branches, and only other
        // values land in default. Each branch ends in return, so no body falls through into the
        // next.
        switch(index) {
            // Reached by every int outside 2, 3, 4, 5, 15 and 16, for example 0, 1, 7, 14, 17 or a
            // negative code.
            default:
                // Text-left, image-right row. A 90-tall column places the title on top and the
                // source and close row at the bottom via space_between, beside a 138-wide box at
                // ratio 1.52. Image availability excludes modes 5, 15, 154 and 50, while video
                // availability includes those plus 166. So for 166 both nodes are available, and
                // for 2 only the image. Pausing the video shows the play-button frame; tapping the
                // frame plays the video and dismisses the frame.
                return "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"2.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "flexDirection: \"row\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "justifyContent: \"space_around\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "paddingTop: 16,\n" +
                        "paddingLeft: 16,\n" +
                        "paddingBottom: 16,\n" +
                        "paddingRight: 16,\n" +
                        "borderWidth: 0,\n" +
                        "background: \"#ffffff\",\n" +
                        "id: \"root\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "flexDirection: \"column\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"90\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "flexGrow: 2,\n" +
                        "flexShrink: 2,\n" +
                        "id: \"c54c94\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginRight: 23,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 15,\n" +
                        "textColor: \"#222222\",\n" +
                        "textAlign: \"left\",\n" +
                        "lines: 1,\n" +
                        "maxLines: 1,\n" +
                        "text: \"${title}\",\n" +
                        "id: \"b0040a\",\n" +
                        "name: \"Text\",\n" +
                        "ellipsize: \"end\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "flexDirection: \"row\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "id: \"virtualRowFlexLayout_c54c94\",\n" +
                        "alignItems: \"center\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"154\",\n" +
                        "height: \"wrap_content\",\n" +
                        "paddingTop: 2,\n" +
                        "paddingLeft: 2,\n" +
                        "paddingBottom: 2,\n" +
                        "paddingRight: 0,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "ellipsize: \"end\",\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 13,\n" +
                        "textColor: \"#999999\",\n" +
                        "textAlign: \"left\",\n" +
                        "lines: 1,\n" +
                        "maxLines: 1,\n" +
                        "text: \"${source != null&&source!='' ? source : app.app_name}\",\n" +
                        "flexGrow: 2,\n" +
                        "flexShrink: 0,\n" +
                        "id: \"e6997a\",\n" +
                        "name: \"Text\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "width: 15,\n" +
                        "height: 11,\n" +
                        "marginRight: 23,\n" +
                        "paddingTop: 2,\n" +
                        "paddingLeft: 4,\n" +
                        "paddingBottom: 2,\n" +
                        "paddingRight: 4,\n" +
                        "borderColor: \"rgba(255, 255, 255, 0.2)\",\n" +
                        "borderWidth: 1,\n" +
                        "borderRadius: 8,\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 10,\n" +
                        "textColor: \"rgba(22, 24, 35, 0.34)\",\n" +
                        "textAlign: \"center\",\n" +
                        "lines: 2,\n" +
                        "flexShrink: \"0\",\n" +
                        "maxLines: 2,\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                        "id: \"0f9ce8\",\n" +
                        "name: \"Image\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "width: 138,\n" +
                        "ratio: 1.52,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "scaleType: \"centerInside\",\n" +
                        "id: \"0e525b\",\n" +
                        "flexShrink: \"0\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "src: \"${image[0].url}\",\n" +
                        "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}\",\n" +
                        "scaleType: \"centerCrop\",\n" +
                        "isBgGaussianBlur: true,\n" +
                        "id: \"videoImageBudgetImage_0e525b\",\n" +
                        "name: \"Image\"\n" +
                        "},\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}\",\n" +
                        "src: \"${video.video_url}\",\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "onTap: {\n" +
                        "type: \"pauseVideo\",\n" +
                        "success: {\n" +
                        "type: \"onShow\",\n" +
                        "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                        "}\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"6d716b\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"44\",\n" +
                        "height: \"15\",\n" +
                        "marginBottom: 0,\n" +
                        "marginRight: 0,\n" +
                        "paddingTop: 0,\n" +
                        "paddingBottom: 0,\n" +
                        "layoutGravity: \"bottom|right\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "flexShrink: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "background: \"#60000000\",\n" +
                        "visibility: \"gone\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "id: \"convertViewShowPlayButtonFrame_0e525b\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: 50,\n" +
                        "height: 50,\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                        "scaleType: \"fitCenter\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "id: \"convertViewShowPlayButton_0e525b\",\n" +
                        "name: \"Image\"\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"playVideo\",\n" +
                        "success: {\n" +
                        "type: \"onDismiss\",\n" +
                        "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                        "}\n" +
                        "}\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "}";
            // Only type code 4 selects the image-left small row.
            case 4:
                // Image-left row: a 138-wide, 1.52-ratio box holding the image, video, a
                // bottom-right ad logo and a play-button frame that starts gone. Beside it, a
                // growing column holds the bold title above the source and close row. The image
                // uses fitCenter for modes 131, 2 and 4 and centerCrop for anything else. The
                // video receives image[0].url as its coverSrc.
                return "{\n" +
                        "  \"template_info\": {\n" +
                        "    \"sdk_version\": \"2.0.0\"\n" +
                        "  },\n" +
                        "  \"main_template\": {\n" +
                        "    \"flexDirection\": \"row\",\n" +
                        "    \"width\": \"match_parent\",\n" +
                        "    \"height\": \"wrap_content\",\n" +
                        "    \"flexWrap\": \"nowrap\",\n" +
                        "    \"justifyContent\": \"space_around\",\n" +
                        "    \"alignItems\": \"flex_start\",\n" +
                        "    \"paddingTop\": 16,\n" +
                        "    \"paddingLeft\": 16,\n" +
                        "    \"paddingBottom\": 16,\n" +
                        "    \"paddingRight\": 16,\n" +
                        "    \"borderWidth\": 0,\n" +
                        "    \"background\": \"#ffffff\",\n" +
                        "    \"id\": \"root\",\n" +
                        "    \"name\": \"FlexLayout\",\n" +
                        "    \"children\": [\n" +
                        "      {\n" +
                        "        \"width\": 138,\n" +
                        "        \"ratio\": 1.52,\n" +
                        "        \"borderColor\": \"#000000\",\n" +
                        "        \"borderWidth\": 0,\n" +
                        "        \"background\": \"transparent\",\n" +
                        "        \"scaleType\": \"centerInside\",\n" +
                        "        \"id\": \"6cf38b\",\n" +
                        "        \"name\": \"FrameLayout\",\n" +
                        "        \"children\": [\n" +
                        "          {\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"src\": \"${image[0].url}\",\n" +
                        "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                        "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                        "            \"isBgGaussianBlur\": true,\n" +
                        "            \"id\": \"videoImageBudgetImage_6cf38b\",\n" +
                        "            \"name\": \"Image\"\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                        "            \"src\": \"${video.video_url}\",\n" +
                        "            \"coverSrc\": \"${image[0].url}\",\n" +
                        "            \"id\": \"VideoPlaceholder\",\n" +
                        "            \"name\": \"VideoPlaceholder\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"pauseVideo\",\n" +
                        "              \"success\": {\n" +
                        "                \"type\": \"onShow\",\n" +
                        "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                        "              }\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"layoutGravity\": \"bottom|right\",\n" +
                        "            \"width\": 44,\n" +
                        "            \"height\": 15,\n" +
                        "            \"scaleType\": \"fitCenter\",\n" +
                        "            \"flexShrink\": 1,\n" +
                        "            \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "            \"id\": \"5b5076\",\n" +
                        "            \"name\": \"Image\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"openPolicy\"\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"background\": \"#60000000\",\n" +
                        "            \"visibility\": \"gone\",\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"id\": \"convertViewShowPlayButtonFrame_6cf38b\",\n" +
                        "            \"name\": \"FrameLayout\",\n" +
                        "            \"children\": [\n" +
                        "              {\n" +
                        "                \"width\": 50,\n" +
                        "                \"height\": 50,\n" +
                        "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                        "                \"scaleType\": \"fitCenter\",\n" +
                        "                \"layoutGravity\": \"center\",\n" +
                        "                \"id\": \"convertViewShowPlayButton_6cf38b\",\n" +
                        "                \"name\": \"Image\"\n" +
                        "              }\n" +
                        "            ],\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"playVideo\",\n" +
                        "              \"success\": {\n" +
                        "                \"type\": \"onDismiss\",\n" +
                        "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                        "              }\n" +
                        "            }\n" +
                        "          }\n" +
                        "        ],\n" +
                        "        \"onTap\": {\n" +
                        "          \"type\": \"clickEvent\"\n" +
                        "        }\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"flexDirection\": \"column\",\n" +
                        "        \"width\": \"match_parent\",\n" +
                        "        \"height\": \"wrap_content\",\n" +
                        "        \"flexWrap\": \"nowrap\",\n" +
                        "        \"justifyContent\": \"flex_start\",\n" +
                        "        \"alignItems\": \"flex_start\",\n" +
                        "        \"borderColor\": \"#000000\",\n" +
                        "        \"borderWidth\": 0,\n" +
                        "        \"background\": \"transparent\",\n" +
                        "        \"flexGrow\": 2,\n" +
                        "        \"flexShrink\": 2,\n" +
                        "        \"id\": \"6e715c\",\n" +
                        "        \"name\": \"FlexLayout\",\n" +
                        "        \"children\": [\n" +
                        "          {\n" +
                        "            \"width\": \"wrap_content\",\n" +
                        "            \"height\": \"wrap_content\",\n" +
                        "            \"marginLeft\": 23,\n" +
                        "            \"marginBottom\": 53,\n" +
                        "            \"borderColor\": \"#000000\",\n" +
                        "            \"borderWidth\": 0,\n" +
                        "            \"background\": \"transparent\",\n" +
                        "            \"textSize\": 15,\n" +
                        "            \"textColor\": \"#222222\",\n" +
                        "            \"textAlign\": \"left\",\n" +
                        "            \"lines\": 1,\n" +
                        "            \"maxLines\": 1,\n" +
                        "            \"textStyle\": \"bold\",\n" +
                        "            \"ellipsize\": \"end\",\n" +
                        "            \"text\": \"${title}\",\n" +
                        "            \"id\": \"bd5cfc\",\n" +
                        "            \"name\": \"Text\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"clickEvent\"\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"flexDirection\": \"row\",\n" +
                        "            \"flexWrap\": \"nowrap\",\n" +
                        "            \"alignItems\": \"flex_start\",\n" +
                        "            \"justifyContent\": \"space_between\",\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"wrap_content\",\n" +
                        "            \"id\": \"virtualRowFlexLayout_6e715c\",\n" +
                        "            \"name\": \"FlexLayout\",\n" +
                        "            \"children\": [\n" +
                        "              {\n" +
                        "                \"width\": \"wrap_content\",\n" +
                        "                \"height\": \"wrap_content\",\n" +
                        "                \"marginLeft\": 23,\n" +
                        "                \"paddingTop\": 2,\n" +
                        "                \"paddingLeft\": 2,\n" +
                        "                \"paddingBottom\": 2,\n" +
                        "                \"paddingRight\": 2,\n" +
                        "                \"borderColor\": \"#000000\",\n" +
                        "                \"borderWidth\": 0,\n" +
                        "                \"background\": \"transparent\",\n" +
                        "                \"textSize\": 13,\n" +
                        "                \"textColor\": \"#999999\",\n" +
                        "                \"textAlign\": \"left\",\n" +
                        "                \"lines\": 1,\n" +
                        "                \"maxLines\": 1,\n" +
                        "                \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                        "                \"flexGrow\": 0,\n" +
                        "                \"flexShrink\": 0,\n" +
                        "                \"id\": \"e5a85b\",\n" +
                        "                \"name\": \"Text\",\n" +
                        "                \"h5_convertSource\": \"origin(e5a85b)(source)\",\n" +
                        "                \"onTap\": {\n" +
                        "                  \"type\": \"clickEvent\"\n" +
                        "                }\n" +
                        "              },\n" +
                        "              {\n" +
                        "                \"width\": 11,\n" +
                        "                \"height\": 11,\n" +
                        "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                        "                \"scaleType\": \"fitXY\",\n" +
                        "                \"flexShrink\": \"0\",\n" +
                        "                \"id\": \"c4df7f\",\n" +
                        "                \"name\": \"Image\",\n" +
                        "                \"alignSelf\": \"center\",\n" +
                        "                \"onTap\": {\n" +
                        "                  \"type\": \"dislike\"\n" +
                        "                }\n" +
                        "              }\n" +
                        "            ]\n" +
                        "          }\n" +
                        "        ],\n" +
                        "        \"onTap\": {\n" +
                        "          \"type\": \"clickEvent\"\n" +
                        "        }\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"onTap\": {\n" +
                        "      \"type\": \"clickEvent\"\n" +
                        "    }\n" +
                        "  }\n" +
                        "}";
            // Codes 2, 3, 5 and 16 share one body: the empty labels fall through to the single
            // return below. A statement added between these labels would run for every code listed
            // above it.
            case 2:
            case 3:
            case 5:
            case 16:
                // Version 1.0.0 column card with the same node tree as templates[0]. It has a
                // 235-tall media area where the image and the video frame swap on image_mode: 5,
                // 15, 154 and 50 show the frame, and 16, for example, shows the image. Below come
                // a one-line title and a bottom row with the ad logo, source-or-app-name and a
                // close image. The close image raises dislike, and the logo raises openPolicy.
                return "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"1.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "id: \"flex_layout\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginTop: \"0\",\n" +
                        "flexDirection: \"column\",\n" +
                        "background: \"#ffffff\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"bg_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${image[0].url}\",\n" +
                        "gravity: \"center\",\n" +
                        "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"frame_layout\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"corver_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"0\",\n" +
                        "visibility: \"gone\",\n" +
                        "background: \"#50000000\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"center_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"column\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "alignItems: \"center\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"48\",\n" +
                        "height: \"48\",\n" +
                        "marginTop: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "borderRadius: \"24\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"10\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"button\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${button_text}\",\n" +
                        "paddingLeft: \"4\",\n" +
                        "paddingRight: \"4\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "marginTop: \"20\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#1A73E8\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"13\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"title\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "textColor: \"#000000\",\n" +
                        "background: \"#ffffff\",\n" +
                        "textAlign: \"left\",\n" +
                        "textSize: \"14\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "marginBottom: \"10\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_icon\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"44\",\n" +
                        "height: \"17\",\n" +
                        "marginLeft: \"0\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"left|center_vertical\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"source\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                        "marginLeft: \"46\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"left|center_vertical\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "textColor: \"#161823\",\n" +
                        "background: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"12\",\n" +
                        "alignSelf: \"center\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"close\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"13\",\n" +
                        "height: \"13\",\n" +
                        "alignSelf: \"center\",\n" +
                        "marginRight: \"0\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"right|center_vertical\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "}\n";
            // Only type code 15 selects the full-video card.
            case 15:
                // Full-video card with the same node tree as cardTemplates[0]. A 0.56-ratio video
                // with cover_url as its cover fills the root. Over it sit a logo group at the top
                // left, a feedback text at the top right, and a bottom card with icon, name,
                // two-line title and an orange button. A corver_container starts gone. Both
                // buttons show button_text unless it is null or '', in which case they show a
                // fixed label. So button_text '' gives the label, and 'Install' gives 'Install'.
                return "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"2.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "id: \"frame_layout\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "background: \"44ffa000\",\n" +
                        "borderRadius: \"6\",\n" +
                        "height: \"wrap_content\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "width: \"match_parent\",\n" +
                        "ratio: \"0.56\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "coverSrc: \"${video.cover_url}\",\n" +
                        "src: \"${video.video_url}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"80\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "layoutGravity: \"left|top\",\n" +
                        "marginLeft: \"17\",\n" +
                        "marginTop: \"12\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"ad_logo\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"40\",\n" +
                        "height: \"17\",\n" +
                        "flexShrink: \"0\",\n" +
                        "alignSelf: \"center\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"adx_logo\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"17\",\n" +
                        "alignSelf: \"center\",\n" +
                        "flexShrink: \"0\",\n" +
                        "background: \"#1F161823\",\n" +
                        "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                        "textSize: \"8\",\n" +
                        "text: \"${adx_name}\",\n" +
                        "textColor: \"#BFFFFFFF\",\n" +
                        "textAlign: \"center\",\n" +
                        "borderRadius: \"3\",\n" +
                        "padding: \"2\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"mute_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"30\",\n" +
                        "height: \"30\",\n" +
                        "marginLeft: \"15\",\n" +
                        "padding: \"7\",\n" +
                        "flexShrink: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "background: \"#00222435\",\n" +
                        "src: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                        "onTap: {\n" +
                        "type: \"muteVideo\",\n" +
                        "video_control: \"1\",\n" +
                        "muteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                        "unmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"dislike\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"反馈\",\n" +
                        "marginRight: \"16\",\n" +
                        "marginTop: \"12\",\n" +
                        "paddingLeft: \"8\",\n" +
                        "paddingRight: \"8\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "layoutGravity: \"right|top\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#50000000\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"14\",\n" +
                        "borderRadius: \"14\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"legacy_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginLeft: \"16\",\n" +
                        "flexDirection: \"column\",\n" +
                        "visibility: \"${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||tpl_info.dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}\",\n" +
                        "marginTop: \"50\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"developer_name\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${tpl_info.dynamic_creative.developer_name}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "maxLines: \"1\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"flex_legacy_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginTop: \"7\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"function_desc\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"功能\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppFunctionDesc\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"split_line_01\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \" | \",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"permission\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"权限\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppPermission\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"split_line_02\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \" | \",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"privacy_policy\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"隐私\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"privacy_policy\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginLeft: \"8\",\n" +
                        "text: \"${'版本号:' + tpl_info.dynamic_creative.app_version}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_card_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "layoutGravity: \"bottom\",\n" +
                        "background: \"#57000000\",\n" +
                        "borderRadius: \"5\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "marginBottom: \"16\",\n" +
                        "flexDirection: \"column\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"top_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"70\",\n" +
                        "marginTop: \"16\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"card_icon\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"70\",\n" +
                        "height: \"70\",\n" +
                        "flexShrink: \"0\",\n" +
                        "borderRadius: \"10\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "scaleType: \"fitXY\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_text_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"70\",\n" +
                        "flexDirection: \"column\",\n" +
                        "marginLeft: \"5\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"text_top_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"card_title_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textStyle: \"bold\",\n" +
                        "textSize: \"18\",\n" +
                        "ellipsize: \"end\",\n" +
                        "maxLines: \"1\"\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"card_content_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"14\",\n" +
                        "maxLines: \"2\",\n" +
                        "ellipsize: \"end\"\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"card_download_btn\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"36\",\n" +
                        "background: \"#FA6725\",\n" +
                        "marginTop: \"8\",\n" +
                        "marginBottom: \"16\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                        "textAlign: \"center\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "borderRadius: \"18\",\n" +
                        "textSize: \"16\"\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"corver_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "background: \"#CC000000\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "visibility: \"gone\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"center_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"column\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "marginLeft: \"55\",\n" +
                        "marginRight: \"55\",\n" +
                        "alignItems: \"center\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"70\",\n" +
                        "height: \"70\",\n" +
                        "marginTop: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "borderRadius: \"10\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textStyle: \"bold\",\n" +
                        "textSize: \"20\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"cover_content_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"16\",\n" +
                        "borderRadius: \"2\",\n" +
                        "ellipsize: \"end\",\n" +
                        "maxLines: \"2\",\n" +
                        "alignSelf: \"center\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"button\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"36\",\n" +
                        "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                        "paddingLeft: \"4\",\n" +
                        "paddingRight: \"4\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "marginTop: \"20\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#FA6725\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"15\",\n" +
                        "borderRadius: \"18\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\"\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "}";
        }
    }

}
