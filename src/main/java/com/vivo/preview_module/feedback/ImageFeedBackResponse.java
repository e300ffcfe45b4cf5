/*
 * Response bean for image-page feedback, holding a code, a message and the reasons in one of two
 * shapes: a plain string list or a structured VideoFeedbackData. getFeedBackReasonList turns
 * whichever shape is present into FeedBackReason objects. It returns null when neither is set.
 */
package com.vivo.preview_module.feedback;

import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.IMagazineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片页反馈数据返回
 */
public class ImageFeedBackResponse implements IMagazineBean {
    private int code;
    private List<String> feedbackList;
    private String msg;
    /**
     * Has no setter or getter in this class; only getFeedBackReasonList reads it.
     */
    private VideoFeedbackData videoFeedback;

    public int getCode() {
        return code;
    }

    /**
     * 优先返回feedbackList，没有feedbackList，再使用videoFeedback.
     */
    public ArrayList<FeedBackReason> getFeedBackReasonList() {
        // A non-null but empty feedbackList returns an empty list and never falls through to
        // videoFeedback. For example, an empty list plus a filled videoFeedback still gives zero
        // reasons.
        if (feedbackList != null) {
            ArrayList<FeedBackReason> arrayList = new ArrayList<>();
            for (String str : feedbackList) {
                // Only the name is filled here; id and item stay unset, unlike the video path.
                FeedBackReason feedBackReason = new FeedBackReason();
                feedBackReason.setName(str);
                arrayList.add(feedBackReason);
            }
            return arrayList;
        } else if (videoFeedback != null) {
            return videoFeedback.toFeedBackReasonList();
        }

        // Callers must handle null when both sources are absent.
        return null;
    }

    public List<String> getFeedbackList() {
        return feedbackList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int i) {
        code = i;
    }

    public void setFeedbackList(List<String> list) {
        feedbackList = list;
    }

    public void setMsg(String str) {
        msg = str;
    }

    /**
     * new中拿的data数据
     */
    public static class VideoFeedbackData implements IMagazineBean {
        private String id;
        private String item;
        private List<String> subItems;

        public String getId() {
            return id;
        }

        public String getItem() {
            return item;
        }

        public List<String> getSubItems() {
            return subItems;
        }

        public void setId(String i){
            id = i;
        }
        public void setItem(String i){
            item = i;
        }
        public void setSubItems(List<String> s){
            subItems = s;
        }

        /**
         * Returns null rather than an empty list when subItems is null or empty. Each reason
         * copies the same id and item. For example, subItems ["a","b"] with id "7" yields two
         * reasons, both with id "7".
         */
        public ArrayList<FeedBackReason> toFeedBackReasonList() {
            ArrayList<FeedBackReason> arrayList = null;
            if (subItems != null && !subItems.isEmpty()){
                arrayList = new ArrayList<>();
                for (String str : subItems) {
                    FeedBackReason feedBackReason = new FeedBackReason();
                    feedBackReason.setName(str);
                    feedBackReason.setId(id);
                    feedBackReason.setItem(item);
                    arrayList.add(feedBackReason);
                }
            }
            return arrayList;
        }

    }
}
