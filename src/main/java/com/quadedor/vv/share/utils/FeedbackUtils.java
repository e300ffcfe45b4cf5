/*
 * Builds the fixed dislike feedback menu from string resources and supplies a per-Activity id for
 * dislike events. The three label constants are resolved once, when the class is first loaded.
 */
package com.quadedor.vv.share.utils;

import android.app.Activity;
import android.content.Context;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.dislike.model.FeedbackItem;
import com.quadedor.vv.share.dislike.model.FeedbackSelectItem;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedbackUtils {
    public final static String shieldText = ResourceUtils.getString(R.string.kxk_shield);
    public final static String blackAuthorText = ResourceUtils.getString(R.string.kxk_black_author);
    public final static String negativeFeedbackText = ResourceUtils.getString(R.string.vv_share_negative_feedback);

    public static int getActivityId(Context context) {
        // Uses the Activity's hashCode as its id. Any other context, including null, yields -1.
        return context instanceof Activity ? ((Activity) context).hashCode() : -1;
    }

    /**
     * The reason list may be null for rows that show only a label.
     */
    private static FeedbackItem createFeedbackItem(int i, String str, List<FeedbackSelectItem> list) {
        FeedbackItem feedbackItem = new FeedbackItem();
        feedbackItem.type = i;
        feedbackItem.tag = str;
        feedbackItem.feedbackSelectList = list;
        return feedbackItem;
    }

    private static FeedbackSelectItem createFeedbackSelectItem(int i, String str) {
        FeedbackSelectItem feedbackSelectItem = new FeedbackSelectItem();
        feedbackSelectItem.id = i;
        feedbackSelectItem.keyWord = str;
        return feedbackSelectItem;
    }

    /**
     * Each call returns a new list of three rows. Type -1 has the negative-feedback label and no
     * reasons. Type 0 has the same label plus reasons 1 to 3. Type 1 is labelled with other issues
     * and has no reasons.
     */
    public static List<FeedbackItem> getFeedbackList() {

        List<FeedbackItem> feedbackItemList = new ArrayList<>();

        feedbackItemList.add(createFeedbackItem(-1, ResourceUtils.getString(R.string.vv_share_negative_feedback), null));

        String tag = ResourceUtils.getString(R.string.vv_share_negative_feedback);

        // Reason ids 1, 2 and 3 pair with not wanting the author, not wanting the video and poor
        // content quality, in that list order.
        List<FeedbackSelectItem> selectItemList = new ArrayList<>();
        selectItemList.add(createFeedbackSelectItem(1, ResourceUtils.getString(R.string.kxk_dont_want_to_see_author)));
        selectItemList.add(createFeedbackSelectItem(2, ResourceUtils.getString(R.string.kxk_dont_want_to_see_video)));
        selectItemList.add(createFeedbackSelectItem(3, ResourceUtils.getString(R.string.kxk_poor_content_quality)));
        feedbackItemList.add(createFeedbackItem(0, tag, selectItemList));

        feedbackItemList.add(createFeedbackItem(1, ResourceUtils.getString(R.string.kxk_other_issues), null));
        return feedbackItemList;
    }
}
