/*
 * Binds the video information row of a comment list as a footer delegate of the adapter. It
 * matches comment items of commentType 1 unless hideVideoInfo, which is copied from the video's
 * isCommentable flag, is set. On each convert it builds a styled title from the video's nickname
 * field, with an optional aggregation author block and clickable, colored topics, then loads the
 * avatar and pendant and may embed a view from CommentViewManager. buildTitleText fills
 * topicPositions, and reportTopicExposure reads it when the content view calls back. contentText
 * and actionContainer are assigned only in convert, so the listeners, spans and callbacks that
 * touch them work only after a bind.
 */
package com.quadedor.vv.comment.videotitle;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.AvatarPendantImageView;
import com.quadedor.vv.baselibrary.view.CenteredImageSpan;
import com.quadedor.vv.comment.listener.CommentViewCallback;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.report.SearchTopicReporter;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows the video title, its author and its topics as an item of the comment list.
 */
public final class VideoTitleItemDelegate implements FooterDelegate {

    /**
     * Used for routing, image loading and creating the embedded view, and its hash code also makes
     * up part of the exposure keys.
     */
    final Context context;
    /**
     * Reassigned from the view holder on every convert and null before the first one.
     * CopyCallback, every clickable span and reportTopicExposure use whichever view was bound
     * last.
     */
    ExpandableTextView contentText;
    /**
     * Reassigned on every convert. The hide callback checks it for null because it may fire before
     * any bind has happened.
     */
    FrameLayout actionContainer;
    /**
     * May be null. In that case convert binds nothing, and hideVideoInfo stays false, so
     * isForViewType still accepts type-1 comments.
     */
    final OnlineVideoCopy video;
    private DisplayOptions avatarOptions;
    private final DisplayOptions avatarFrameOptions;

    // 话题位置
    private final Map topicPositions = new HashMap<>();
    // 是否设置背景闪烁
    private boolean animated = false;
    /**
     * May be null, in which case a tap on the author block only marks the link hit on the content
     * view.
     */
    final AggregationClickCallback aggregationCallback;
    private boolean hideVideoInfo;
    private CommentViewCallback viewHideListener;

    /**
     * Aggregation click event callback interface.
     */
    public interface AggregationClickCallback {

        /**
         * On aggregation click trigger action
         */
        default void onAggregationClick() {
        }
    }

    /**
     * Casts the item without checking, so every item offered to this delegate must be a Comment.
     * When hideVideoInfo is true the row is never matched, whatever the item holds.
     */
    @Override
    public final boolean isForViewType(Object item, int type) {
        return ((Comment) item).commentType == 1 &&
                !hideVideoInfo;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.vv_comment_video_information_item;
    }

    /**
     * Create a new delegate.
     *
     * @param context Context used to build layout item.
     * @param video Video to display.
     * @param callback Aggregation callback
     */
    public VideoTitleItemDelegate(Context context,
                                  OnlineVideoCopy video,
                                  AggregationClickCallback callback) {

        // The avatar falls back to the default user icon both while loading and on error, and may
        // use the memory cache. The pendant frame below falls back to a transparent shape instead.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.errorResId = builder.placeholderResId = R.drawable.vv_comment_default_user_icon;
        builder.skipDiskCache = true;
        avatarOptions = builder.build();

        DisplayOptions.Builder avatarFrameBuilder = new DisplayOptions.Builder();
        avatarFrameBuilder.useDiskCache = true;
        avatarFrameBuilder.errorResId = avatarFrameBuilder.placeholderResId = R.drawable.kxk_sdk_shape_bg_transparent;
        avatarFrameBuilder.skipDiskCache = true;
        avatarFrameOptions = avatarFrameBuilder.build();

        // Passed into CommentViewManager.createView in convert. When it fires it hides the whole
        // action container, not only the embedded view.
        viewHideListener = new CommentViewCallback() {
            @Override
            public void onAction() {
                if (null != actionContainer) {
                    actionContainer.setVisibility(View.GONE);
                }
            }
        };

        this.context = context;
        this.video = video;
        this.aggregationCallback = callback;
        // With a null video nothing is copied, so the row stays eligible even though convert will
        // return at once.
        if (video != null) {
            this.hideVideoInfo = video.isCommentable;
        }
    }

    /**
     * Returns the title with the topics not already written in it put in front as clickable,
     * colored "#name " pieces, and with each accepted topic occurrence inside the title made
     * clickable as well. onlineTopics holds names already prefixed with #, while
     * excludedTopicNames holds the raw names. Offsets of both kinds go into topicPositions, keyed
     * by topic id, and the caller clears the map first.
     */
    private SpannableStringBuilder buildTopicText(final Context context,
                                                  String title,
                                                  final String videoId,
                                                  List onlineTopics,
                                                  List excludedTopicNames,
                                                  final String requestId) {
        SpannableStringBuilder span = new SpannableStringBuilder(title);
        SpannableStringBuilder topicSpan = new SpannableStringBuilder();
        // 计算需要显示的话题
        if (onlineTopics != null && onlineTopics.size() > 0) {
            // Works on a copy, so matched topics can be removed while the loop below walks the
            // original list.
            List<OnlineVideoCopy.Topics> showTopics = new ArrayList<>(onlineTopics);

            // The highlight color is the same resource as the default, so prefixed and in-title
            // topics are drawn alike.
            int defaultColor = ContextCompat.getColor(GlobalContext.get(),
                    R.color.kxk_sdk_ugc_comment_dialog_title_text_night);
            int hightLightColor = defaultColor;

            // 去除标题中已出现的话题
            for (OnlineVideoCopy.Topics topic : (List<OnlineVideoCopy.Topics>) onlineTopics) {
                // Tries every index where the #name occurs in the title. findSuffix starts just
                // after the #. Example: topic "#ca" in title "#cat x" with "cat" excluded gives i
                // 0, suffix "cat x", cut at the space 3, word "cat". That word is not "ca" but is
                // in the excluded list, so the match is skipped as part of a longer topic and
                // "#ca" stays in the prefix.
                for (int i = 0; i < title.length(); i++) {
                    String filterTopicName = topic.topicName;
                    int length = filterTopicName.length();
                    if (filterTopicName.regionMatches(false, 0, title, i, length)) {
                        String findSuffix = title.substring(i + 1);
                        if (!TextUtils.isEmpty(findSuffix)) {
                            final int indexSeparator = findSuffix.indexOf("#");
                            final int indexSpace = findSuffix.indexOf(" ");
                            // A # or space at index 0 does not count as a cut. When neither index
                            // is positive, the whole suffix is compared instead.
                            if (indexSeparator > 0 || indexSpace > 0) {
                                int cutIndex = 0;
                                if (indexSeparator > 0 && indexSpace > 0) {
                                    cutIndex = Math.min(indexSeparator, indexSpace);
                                }

                                if (indexSeparator > 0 && indexSpace <= 0) {
                                    cutIndex = indexSeparator;
                                }

                                if (indexSpace > 0 && indexSeparator <= 0) {
                                    cutIndex = indexSpace;
                                }

                                if (findSuffix.length() > cutIndex) {
                                    String shouldFilterTopic = findSuffix.substring(0, cutIndex);
                                    if (!shouldFilterTopic.equals(topic.topicName.substring(1))
                                            && excludedTopicNames.contains(shouldFilterTopic)) {
                                        continue;
                                    }
                                }
                            } else if (!findSuffix.equals(topic.topicName.substring(1))
                                    && excludedTopicNames.contains(findSuffix)) {
                                continue;
                            }
                        }
                        // An accepted match means the topic is already visible in the title, so it
                        // is left out of the prefix. Later matches of the same topic make remove
                        // return false and change nothing.
                        showTopics.remove(topic);
                    }
                }
            }

            // 在视频标题前拼接话题名称
            if (showTopics.size() > 0) {
                // Each kept topic is appended as "#name " with its start recorded. For "#a" then
                // "#bc" the ranges are 0 to 3 and 3 to 7, so the click span and the color include
                // the trailing space.
                for (int i = 0; i < showTopics.size(); i++) {
                    final int start = topicSpan.length();
                    final String topicId = showTopics.get(i).getTopicId();
                    topicPositions.put(showTopics.get(i).getTopicId(), start);
                    topicSpan.append(showTopics.get(i).getTopicName() + " ");
                    final int end = topicSpan.length();

                    topicSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Marks the hit on the content view before routing to the topic page.
                            // The video id is added only when it is non-empty, and the click is
                            // then reported.
                            contentText.setLinkHit(true);
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(videoId)) {
                                bundle.putString("video_id", videoId);
                            }
                            bundle.putString("topic_id", topicId);
                            bundle.putString("from", "detail");
                            RouterDispatcher.openUriWithArgs(
                                    context, RouterUrls.UGC_OPERATION_TOPIC, bundle);
                            // 上报话题点击
                            CommentVideoTitleReportBean bean = new CommentVideoTitleReportBean();
                            bean.contentId = String.valueOf(videoId);
                            bean.topicId = String.valueOf(topicId);
                            bean.requestId = String.valueOf(requestId);
                            ReportFacade.onTraceImmediateEvent("052|009|01|203",
                                    bean);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    topicSpan.setSpan(new ForegroundColorSpan(hightLightColor), start, end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Inserting at 0 shifts the whole title right by topicSpan.length(), which the
            // in-title offsets below add back.
            span.insert(0, topicSpan);

            // 高亮话题搜索
            for (OnlineVideoCopy.Topics topic : (List<OnlineVideoCopy.Topics>) onlineTopics) {
                // Repeats the match and exclusion test of the first pass. This time it styles each
                // accepted occurrence inside the title instead of removing it from the prefix
                // list.
                for (int i = 0; i < title.length(); i++) {
                    String filterTopicName = topic.topicName;
                    int length = filterTopicName.length();
                    if (filterTopicName.regionMatches(false, 0, title, i, length)) {
                        String findSuffix = title.substring(i + 1);
                        if (!TextUtils.isEmpty(findSuffix)) {
                            final int indexSeparator = findSuffix.indexOf("#");
                            final int indexSpace = findSuffix.indexOf(" ");
                            if (indexSeparator > 0 || indexSpace > 0) {
                                int cutIndex = 0;
                                if (indexSeparator > 0 && indexSpace > 0) {
                                    cutIndex = Math.min(indexSeparator, indexSpace);
                                }

                                if (indexSeparator > 0 && indexSpace <= 0) {
                                    cutIndex = indexSeparator;
                                }

                                if (indexSpace > 0 && indexSeparator <= 0) {
                                    cutIndex = indexSpace;
                                }
                                // Unlike the first pass, this one also requires a positive cut
                                // index before comparing the word.
                                if (cutIndex > 0 && findSuffix.length() > cutIndex) {
                                    String shouldFilterTopic = findSuffix.substring(0, cutIndex);
                                    if (!shouldFilterTopic.equals(topic.topicName.substring(1))
                                            && excludedTopicNames.contains(shouldFilterTopic)) {
                                        continue;
                                    }
                                }
                            } else if (!findSuffix.equals(topic.topicName.substring(1))
                                    && excludedTopicNames.contains(findSuffix)) {
                                continue;
                            }
                        }

                        // This position is the index in the title shifted by the prefix length,
                        // and it overwrites any prefix entry for the same id.
                        topicPositions.put(topic.topicId, i + topicSpan.length());
                        // Reads topicId from the loop's topic object when the span is tapped, so
                        // the clone's id is the one routed and reported.
                        ClickableSpan topicChecker = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                contentText.setLinkHit(true);
                                String topicId = topic.topicId;
                                Bundle bundle = new Bundle();
                                if (!TextUtils.isEmpty(videoId)) {
                                    bundle.putString("video_id", videoId);
                                }
                                bundle.putString("topic_id", topicId);
                                bundle.putString("from", "detail");
                                RouterDispatcher.openUriWithArgs(
                                        context, RouterUrls.UGC_OPERATION_TOPIC, bundle);
                                // 上报话题点击
                                CommentVideoTitleReportBean bean = new CommentVideoTitleReportBean();
                                bean.contentId = String.valueOf(videoId);
                                bean.topicId = String.valueOf(topicId);
                                bean.requestId = String.valueOf(requestId);
                                ReportFacade.onTraceImmediateEvent("052|009|01|203",
                                        bean);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        // Example: with prefix "#dog " (length 5) and title "hi #cat", the match
                        // at i 3 gives the range 8 to 12. That covers "#cat" in "#dog hi #cat".
                        int startIndex = i + topicSpan.length();
                        int endIndex = startIndex + topic.topicName.length();
                        span.setSpan(topicChecker, startIndex, endIndex,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(hightLightColor), startIndex, endIndex,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return span;
    }

    /**
     * Builds a new list from each topic's clone() result and rewrites each clone's name as "#"
     * plus the name, so "cat" becomes "#cat". A null or empty input gives an immutable empty list.
     */
    private static List prefixTopicNames(List<OnlineVideoCopy.Topics> onlineTopics)
            throws CloneNotSupportedException {
        if (Utils.isEmpty(onlineTopics)) {
            return Collections.emptyList();
        }

        final List<OnlineVideoCopy.Topics> clones = new ArrayList<>();
        for (int i = 0; i < onlineTopics.size(); i++) {
            clones.add((OnlineVideoCopy.Topics) onlineTopics.get(i).clone());
        }

        if (Utils.isEmpty(clones)) {
            return Collections.emptyList();
        }

        for (final OnlineVideoCopy.Topics topics : clones) {
            topics.topicName = String.format("#%s", topics.topicName);
        }

        return clones;
    }

    /**
     * 创建标题内容
     *
     * @return 标题内容SpannableStringBuilder
     */
    private SpannableStringBuilder buildTitleText() {
        // The nickname field is used as the title text. Without it an empty span is returned
        // before topics or aggregation are considered.
        final String nickname = video.nickname;
        if (nickname == null) {
            return new SpannableStringBuilder();
        }
        final List onlineTopics = video.topics;
        boolean isAggregation = !StringUtils2.isEmpty(video.location);
        String title = nickname;
        int aggregationPadding = 0;
        // Example: with creatorName "Ann" and a formatted count text F of 4 characters, the title
        // starts " Ann " + F + " " + "  ". aggregationPadding is then 5 + 5 = 10, which is the
        // first of the two extra spaces where the divider icon goes.
        if (isAggregation) {
            String aggregationNum = ResourceUtils.getFormattedString(
                    R.string.vv_comment_video_title_aggregation_num, video.viewCount) + " ";
            String author = " " + video.creatorName + " ";
            title = author + aggregationNum + "  " + title;
            aggregationPadding = author.length() + aggregationNum.length();
        }

        SpannableStringBuilder span;
        int prefixLength = 0;
        topicPositions.clear();
        // With topics, the title goes through buildTopicText, and prefixLength becomes the length
        // of the topic prefix it put in front.
        if (!Utils.isEmpty(onlineTopics)) {
            List onlineTopicsClone = null;
            try {
                // If cloning throws, onlineTopicsClone stays null. buildTopicText then skips all
                // topic work and returns the plain title.
                onlineTopicsClone = prefixTopicNames(onlineTopics);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            List excludedTopicNames = extractTopicNames(onlineTopics);
            span = buildTopicText(
                    context,
                    title,
                    video.videoId,
                    onlineTopicsClone,
                    excludedTopicNames,
                    video.requestId);
            prefixLength = span.length() - title.length();
        } else {
            // Without topic data, every # from the first one onward becomes a space and runs of
            // spaces collapse. So "hi #cat #dog" turns into "hi " plus " cat dog", and
            // prefixLength stays 0.
            span = new SpannableStringBuilder();
            int index = title.indexOf("#");
            String content;
            if ((index >= 0) && (index < title.length())) {
                content = title.substring(0, index);
                String topicName = title.substring(index, title.length());
                content += topicName.replaceAll("#", " ").replaceAll(" +", " ");
            } else {
                content = title;
            }
            span.append(content);
        }

        // The divider image span draws over the first of the two spaces after the count text,
        // shifted by any topic prefix.
        if (isAggregation && aggregationPadding > 0) {
            Drawable dropdownIcon = ResourceUtils.getDrawable(
                    R.drawable.vv_base_aggregation_new_divider);
            dropdownIcon.setBounds(0, 0, dropdownIcon.getMinimumWidth(),
                    dropdownIcon.getMinimumHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(dropdownIcon);
            span.setSpan(imageSpan, prefixLength + aggregationPadding,
                    prefixLength + aggregationPadding + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 超链接时无高亮和下划线效果，设置点击链接相关位置跳转
        int tagEndIndex = 0;
        if (!StringUtils2.isEmpty(video.creatorName)) {
            tagEndIndex = video.creatorName.length();
        }

        // The icon, the name and the click area are laid out by creatorName length. They are
        // offset by the length of any topic prefix put in front of the author block.
        if (isAggregation && tagEndIndex > 0) {
            // Example: with no prefix and creatorName "Ann", the icon covers index 0, which is the
            // leading space of " Ann ". The click range 0 to 4 covers the icon and the name, and
            // the size and bold ranges 1 to 4 cover "Ann".
            Drawable aggregationDrawable = ResourceUtils.getDrawable(
                    R.drawable.vv_comment_black_aggregation_icon);
            aggregationDrawable.setBounds(0, 0, aggregationDrawable.getMinimumWidth(),
                    aggregationDrawable.getMinimumHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(aggregationDrawable);
            span.setSpan(imageSpan, prefixLength, prefixLength + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // CHECKSTYLE:OFF
            ClickableSpan clickRouter = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Marks the hit on the content view, then runs the aggregation callback if one
                    // was given.
                    contentText.setLinkHit(true);
                    if (aggregationCallback != null) {
                        aggregationCallback.onAggregationClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // link without underline
                    ds.setUnderlineText(false);
                }
            };
            // CHECKSTYLE:ON

            span.setSpan(clickRouter, prefixLength, prefixLength + tagEndIndex + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(15, true);
            // 15 is in dip, since the second argument is true. The range skips the icon at the
            // start of the author block.
            span.setSpan(textSizeSpan, prefixLength + 1, prefixLength + tagEndIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置名字为粗体
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            span.setSpan(boldSpan, prefixLength + 1, prefixLength + tagEndIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Returns the raw, unprefixed names in input order, keeping duplicates. The match loops
     * compare the text after a # against these names.
     */
    private static List extractTopicNames(List<OnlineVideoCopy.Topics> onlineTopics) {
        final List names = new ArrayList<>();
        if (Utils.isEmpty(onlineTopics)) {
            return names;
        }

        for (OnlineVideoCopy.Topics topics : onlineTopics) {
            names.add(topics.topicName);
        }

        return names;
    }

    /**
     * Reports each recorded topic whose offset is at or before the content view's
     * getReallyPosition value and whose key is not marked yet. Example: with positions t1 0 and t2
     * 8 and lastShowPosition 5, only t1 is reported.
     */
    private void reportTopicExposure() {
        int lastShowPosition = contentText.getReallyPosition();
        VideoLog.d("VideoTitleItemDelegate", "onTitleTopicExpose lastShowPosition "
                + lastShowPosition);
        Set set = topicPositions.entrySet();
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            String topicId = (String) entry.getKey();
            int position = (int) entry.getValue();

            String realTopic = topicId;
            if (context != null) {
                // Joining the context's hash code with the topic id keeps marks apart for each
                // context, so the same topic can be reported again in another one.
                realTopic = context.hashCode() + topicId;
            }
            VideoLog.d("VideoTitleItemDelegate", "onTitleTopicExpose key " + topicId
                    + " value " + position);
            if (position <= lastShowPosition && !SearchTopicReporter.isMarked(realTopic)) {
                VideoLog.d("VideoTitleItemDelegate",
                        "onTitleTopicExpose report REPORT_TOPIC_ENTRY_VIDEO");
                // 搜索页话题
                SearchTopicReporter.markReported(realTopic);
                SearchTopicReporter.reportSearchTopic(
                        topicId, String.valueOf(video.videoId), String.valueOf(video.requestId));
            }
        }
    }

    /**
     * Runs on every bind and reassigns the view fields from the holder. The listeners and
     * callbacks created here therefore act on the latest bound row.
     */
    @Override
    // CHECKSTYLE:OFF
    public final void convert(AdapterViewHolder helper, Object obj, int pos) {
        // A null item or a null video binds nothing, and the views keep their previous content.
        if (obj == null || video == null) {
            return;
        }
        final Comment item = (Comment) obj;
        // Init animator view and set its begin-end color.
        final View animatorView = helper.rootView;
        // The background fade runs at most once for each delegate, on the first bind with priority
        // 1. ArgbEvaluator blends each color channel over the 2000 ms, instead of stepping the
        // packed int.
        if (video.priority == 1 && !animated) {
            animated = true;
            if (null != animatorView) {
                int startColor = R.color.kxk_sdk_ugc_comment_input_bg_anim_start_color;
                int endColor = R.color.kxk_sdk_ugc_comment_input_bg_anim_end_color;
                ValueAnimator animator = ObjectAnimator.ofInt(animatorView, "backgroundColor",
                        ContextCompat.getColor(GlobalContext.get(), startColor),
                        ContextCompat.getColor(GlobalContext.get(), endColor));
                animator.setDuration(2000);
                animator.setEvaluator(new ArgbEvaluator());
                animator.start();
            }
        }

        // These two color resource ids go to the gesture hookups at the end, not to the fade
        // animator.
        int backgroundStartColor = R.color.kxk_sdk_background_animator_start_color;
        int backgroundEndColor = R.color.kxk_sdk_background_animator_end_color;

        // Init item view
        CircleImageView userIcon = (CircleImageView) helper.getView(R.id.user_icon);
        AvatarPendantImageView avatarPendantImageView = (AvatarPendantImageView) helper.getView(R.id.avatar_pendent);
        // setNeedObserver gets true only when the comment's openid equals the signed-in account's
        // openid.
        avatarPendantImageView.setNeedObserver(TextUtils.equals(item.openid, AccountState.openIdValue));
        TextView userName = (TextView) helper.getView(R.id.user_nickname);
        FontManager.applyFontWeightEnum(userName, FontManager.FontWeight.MEDIUM_500);
        TextView userLabel = (TextView) helper.getView(R.id.comment_author_tag);
        CommentUtils.applyAuthorTagStyle(userLabel);
        // CHECKSTYLE:ON

        contentText = (ExpandableTextView) helper.getView(R.id.comment_content);
        NightModeUtils.resetViewNightMode(contentText);
        // The content view calls this back to report exposure. It reads the topicPositions that
        // buildTitleText refills a few lines below.
        contentText.setOnVideoTitleItemConvert(this::reportTopicExposure);
        actionContainer = (FrameLayout) helper.getView(R.id.action_container);
        // Hidden first so a recycled row shows no old embedded view unless a new one is added
        // further down.
        actionContainer.setVisibility(View.GONE);
        contentText.setContractText(new SpannableStringBuilder(
                ResourceUtils.getString(R.string.vv_comment_video_title_contract)));
        SpannableStringBuilder span = buildTitleText();

        CommentViewManager commentViewManager = CommentViewManager.getInstance();
        // Non-null here because of the guard at the top. This local refers to the same object as
        // the field.
        final OnlineVideoCopy video = this.video;
        String userNameText = video.authorId;
        String avatarUrl = video.avatarUrl;
        String avatarFrame = item.avatarFrame;
        String userLabelText = ResourceUtils.getString(R.string.vv_comment_author);
        View videoView = null;
        // CHECKSTYLE:OFF
        if (!video.isHidden) {
            // A hidden video gets no view at all, so the action container then stays gone.
            videoView = commentViewManager.createView(context,
                    false,
                    video.title,
                    video.authorId,
                    video.category,
                    false,
                    video.requestId,
                    video.videoId,
                    video.isPrivate,
                    video.label,
                    video.extraInfo,
                    viewHideListener);
        }
        if (videoView != null) {
            // A created view is shown only for rank 1. The container below still becomes visible
            // for any non-null view whose video is not live.
            videoView.setVisibility(this.video.rank == 1 ? View.VISIBLE : View.GONE);
        }
        userName.setText(userNameText);
        AccessibilityUtils.removeClickAction(userName,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        userLabel.setText(userLabelText);
        // CHECKSTYLE:ON
        ImageLoader.getInstance().displayWithCallback(context, avatarUrl, userIcon, avatarOptions);

        ImageLoader.getInstance().displayWithCallback(context, avatarFrame, avatarPendantImageView, avatarFrameOptions);
        if (this.video.priority == 1) {
            contentText.setExtract(false);
        } else {
            contentText.setExtract(true);
        }
        RelativeLayout contentContainer = (RelativeLayout) helper.getView(R.id.comment_content_container);
        if (contentContainer != null) {
            // Only RelativeLayout params offer setMarginEnd, so a container with any other params
            // keeps its margins. The 74 dp margin is converted to pixels first.
            ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).setMarginEnd(ResourceUtils.dpToPx(74.0F));
                contentContainer.setLayoutParams(lp);
            }
        }
        contentText.setNoNeedEllipsis(false);

        int titleLimit = 100;
        contentText.setMaxFitPosition(titleLimit);
        // The title built above is handed over whole. Truncation and the contract text set earlier
        // are left to the expandable view with its 100 limit.
        contentText.setContentWithPosition(span, 0);
        // A live video never gets the embedded view. Any earlier child is removed first, so a
        // rebind leaves only the newest view at index 0.
        if (videoView != null && !this.video.isLive) {
            actionContainer.setVisibility(View.VISIBLE);

            if (actionContainer.getChildAt(0) != null) {
                actionContainer.removeAllViews();
            }

            actionContainer.addView(videoView, 0);
        }
        // The same click and long-press objects are passed to both hookups below, one for the
        // whole row and one for the title text, together with the same pair of background color
        // ids.
        TitleClickListener titleClickListener = new TitleClickListener(this);
        CopyCallback copyCallback = new CopyCallback(this);
        ViewUtils2.setGestureListener(context, animatorView, animatorView, backgroundStartColor,
                backgroundEndColor, titleClickListener, copyCallback);
        ViewUtils2.setExpandableTapListener(context, contentText, animatorView, backgroundStartColor,
                backgroundEndColor, titleClickListener, copyCallback);

        // 设置用户名的点击事件
        boolean hasFrame = !StringUtils2.isEmpty(avatarFrame);
        // Avatar and nickname share one listener. It carries this bind's comment and whether that
        // comment had a non-empty frame URL.
        UserClickListener userClickListener = new UserClickListener(this, item, hasFrame);
        userIcon.setOnClickListener(userClickListener);
        userName.setOnClickListener(userClickListener);
    }
    // CHECKSTYLE:ON
}
