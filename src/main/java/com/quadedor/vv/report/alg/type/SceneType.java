package com.quadedor.vv.report.alg.type;

import androidx.annotation.Keep;

/**
 * Scene type constants.
 */
@Keep
public interface SceneType {

    /**
     * Scene ids reported as sceneId in action items.
     */
    int INVALID_PLAY_SPEED_SCENE_TYPE = 10404;

    /**
     * default value
     **/
    int OTHER = 0;

    /**
     * Values are not unique per range: some are positive four-digit ids, some are small positives
     * and some are negatives, so any code that compares them must match them exactly.
     */
    int HOME_TAB_FOLLOW = 1301;

    int EXPLORE_TAB = 1302;

    /**
     * Recommendation page
     */
    int RECOMMEND = 1303;

    /**
     * Aggregation page
     */
    int AGGREGATION_DETAIL = 12;

    /**
     * Topic detail page
     */
    int TOPIC_DETAIL = 13;

    /**
     * My favorite page
     */
    int MINE_COLLECTION_LIST = 16;

    /**
     * Work detail page
     */
    int RELATED_VIDEO_DETAIL = 15;

    /**
     * Aggregation page for hot video rank work
     */
    int HOT_RANK_DETAIL = 17;

    /**
     * Notification details page
     */
    int NOTIFICATION = 10;

    /**
     * The aggregation page under the topic tag
     */
    int EXPLORE_TAB_TOPIC = 11;


    /**
     * Single column works list of others
     */
    int UP_OTHER_WORK = 3;

    /**
     * Single column favorite works list of others
     */
    int UP_OTHER_LIKE = 4;


    /**
     * My work page
     */
    int UP_MINE_WORK = 5;
    /**
     * My liked works page
     */
    int UP_MINE_LIKE = 6;


    /**
     * Search page
     */
    int SEARCH = -6;

    /**
     * Video creator page
     */
    int UPLOADER = -5;

    /**
     * Message center list
     */
    int MESSAGE_LIST = -4;

    /**
     * Live list
     */
    int LIVE_LIST = -8;

    /**
     * Horizontal screen，play in horizontal screen
     */
    int PAGER_HORIZONTAL_SCREEN = -9;

    /**
     * BROWSER_RECOMMEND_INNER and BROWSER_RECOMMEND differ only in sign and the trailing digit, so
     * take care to pick the right one.
     */
    int BROWSER_RECOMMEND_INNER = -14;

    int RECOMMEND_UPLOADER = -15;

    /**
     * Video shooting campaign page
     */
    int PAGER_SHOOT_CAMPAIGN = -16;

    int CAMERA_COMMUNITY = -17;

    int MAIN_FILM_AUTO_PLAY = -18;

    /**
     * various channel pages in browser, including webpage short video
     */
    int BROWSER_CARD_AND_STATION = -19;

    /**
     * various channel pages in browser with card
     */
    int BROWSER_CARD = 1312;

    /**
     * short video detail page in browser opened from a push
     */
    int BROWSER_PUSH = -20;

    /**
     * Channel page of browser sidebar recommendation tab
     */
    int BROWSER_RECOMMEND_CHANNEL = 1402;

    /**
     * Belongs to the 14xx browser recommend group with 1402, 1407 and 1408.
     */
    int BROWSER_RECOMMEND = 1404;

    /**
     * search page
     */
    int SEARCH_PAGE = 14;

    /**
     * horizontal pager
     */
    int HORIZONTAL_PAGER = 21;

    /**
     * the list page of topic detail page
     */
    int BROWSER_TOPIC = -22;

    /**
     * page h5
     */
    int PAGE_H5 = -24;

    /**
     * Content auditing
     */
    int CHECK_MODE = 26;

    /**
     * Values must stay stable, because they go into reported data.
     */
    int COMMUNITY = 27;

    /**
     * diversion activity from non-recommended channel
     */
    int BROWSER_RECOMMEND_DIVERSION = 1408;

    /**
     * mix recommend list on the recommend channel of the browser
     */
    int BROWSER_RECOMMEND_MIX_VIDEO = 1407;

    /**
     * i module video detail inner recommend list
     */
    int I_VIDEO_INNER_RECOMMEND = 1313;

}
