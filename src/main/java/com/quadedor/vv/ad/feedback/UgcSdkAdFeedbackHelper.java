/*
 * Sends a dislike report for an ad. Each feedback option's optionId is parsed as JSON into an id
 * and a type, the pairs are joined into the dislike URL's __DISLIKE__ placeholder, and __TS__ gets
 * the current time in milliseconds. The URL with an appended s parameter is then fired as a
 * request without callbacks.
 */
package com.quadedor.vv.ad.feedback;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.security.SecurityUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class UgcSdkAdFeedbackHelper {
    /**
     * Options whose optionId does not parse are dropped; a null or empty list gives an empty list,
     * not null.
     */
    private static List<AdFeedbackBean> toFeedbackBeans(List<FeedbackOption> feedbackOptions) {
        List<AdFeedbackBean> beans = new ArrayList<>();
        if (Utils.isEmpty(feedbackOptions)) {
            return beans;
        }
        for (FeedbackOption feedbackOption : feedbackOptions) {
            AdFeedbackBean adFeedbackBean = JsonUtils2.fromJson(feedbackOption.optionId, AdFeedbackBean.class);
            if (adFeedbackBean != null) {
                beans.add(adFeedbackBean);
            }
        }
        return beans;
    }

    public static void requestDislike(List<FeedbackOption> feedbackOptions, String dislikeUrl) {
        // A dislike URL and at least one option are both required; otherwise only an error is
        // logged.
        if (TextUtils.isEmpty(dislikeUrl) || Utils.isEmpty(feedbackOptions)) {
            VideoLog.error("UgcSdkAdFeedbackHelper", "AD dislikeUrl is null !");
            return;
        }
        StringBuilder dislikeParam = new StringBuilder();
        List<AdFeedbackBean> feedbackBeans = toFeedbackBeans(feedbackOptions);
        if (!Utils.isEmpty(feedbackBeans)) {
            int size = feedbackBeans.size();
            // Joins entries as id:type with commas between them, e.g. ids 3 and 5 with types 1 and
            // 2 give 3:1,5:2; if nothing parses, the placeholder becomes empty.
            for (int i = 0; i < size; i++) {
                dislikeParam.append(feedbackBeans.get(i).getId());
                dislikeParam.append(":");
                dislikeParam.append(feedbackBeans.get(i).getType());
                if (i != size - 1) {
                    dislikeParam.append(",");
                }
            }
        }

        String url = dislikeUrl.replace("__DISLIKE__", dislikeParam.toString());
        url = url.replace("__TS__", String.valueOf(System.currentTimeMillis()));

        VideoLog.debugFormat("UgcSdkAdFeedbackHelper", "finalUrl", url);
        // The s value is derived through SecurityUtils from the fully substituted URL, so both
        // replacements have to happen first.
        String enCodeStr = url + "&s=" + SecurityUtils.decrypt(url);
        VideoLog.debugFormat("UgcSdkAdFeedbackHelper", "ad url = ", enCodeStr);
        // Common parameters are removed before building, and the null callbacks mean the response
        // is not handled here.
        EasyNet.startRequest(new UrlConfig(enCodeStr).removeCommonParams().build(), null, null);
    }

    @Keep
    static class AdFeedbackBean {

        private int id;
        private String name;
        private int type;

        public AdFeedbackBean(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
