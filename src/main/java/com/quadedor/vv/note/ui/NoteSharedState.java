/*
 * Keeps a process-wide singleton in which NoteLauncher stages the video, ad extension data and
 * cover drawable for later reads. It also renders a note's text with clickable topic links.
 * bindNoteText takes emoji-normalized content from NoteCoverHelper and spaces out the hash tags.
 * When the video has topics, it builds spans from hash-prefixed copies of the topics plus their
 * plain names and reports each click. Text and link colors follow the night-mode setting.
 */
package com.quadedor.vv.note.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.report.KxkNoteReportBean;
import com.quadedor.vv.note.report.NoteReportUtils;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.listener.StringCallback;
import com.quadedor.vv.online.util.TopicSpanUtil;
import com.quadedor.vv.report.ReportFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NoteSharedState {
    private static NoteSharedState instance;
    OnlineVideo video;
    KxkAdNewsExtData extData;
    public Drawable coverDrawable;
    public String coverUrl;

    /**
     * Created lazily with a double-checked lock. video and extData are replaced on every launch,
     * so they describe the most recently opened note.
     */
    public static NoteSharedState getInstance() {
        if (instance == null) {
            synchronized (NoteSharedState.class) {
                if (instance == null) {
                    instance = new NoteSharedState();
                }
            }
        }
        return instance;
    }

    /**
     * Works on a deep copy so the names in the video's own topic list stay unchanged; "travel"
     * becomes "#travel". Empty input, or a copy that comes back empty, gives an immutable empty
     * list.
     */
    private static List prefixTopicHashes(List topics) {
        if (Utils.isEmpty(topics)) {
            return Collections.emptyList();
        }
        List<Videos.Topics> newTopics = TopicSpanUtil.deepCopyList(topics);
        if (Utils.isEmpty(newTopics)) {
            return Collections.emptyList();
        }
        for (Videos.Topics topic : newTopics) {
            topic.topicName = String.format("#%s", topic.topicName);
        }
        return newTopics;
    }

    /**
     * Does nothing if the text view, video or context is null, or if the note content is empty.
     * Any exception while building the text is logged and swallowed.
     */
    public static void bindNoteText(Context ctx, EmojiExpandableTextView noteText, OnlineVideo video, Map par) {
        if (noteText == null || video == null || ctx == null) {
            return;
        }
        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String content = NoteCoverHelper.getNoteContent(video);
            if (StringUtils2.isEmpty(content)) {
                return;
            }
            spannable.append(content);
            // From the first '#' on, each '#' gets a leading space and runs of spaces shrink to
            // one, so "hi#a#b" becomes "hi #a #b". Text before the first '#' is kept as it is.
            int firstHashIndex = content.indexOf("#");
            if (firstHashIndex >= 0 && firstHashIndex < content.length()) {
                String highBeforeHash = content.substring(0, firstHashIndex);
                String highAfterHash = content.substring(firstHashIndex).replaceAll("#", " #").replaceAll(" +", " ");
                content = highBeforeHash + highAfterHash;
            }
            List topics = video.topics;
            if (!Utils.isEmpty(topics)) {
                // The spans get the '#'-prefixed copies, while the names list keeps the unprefixed
                // names from the original topics.
                List topicsWithHash = prefixTopicHashes(topics);
                List topicNames = extractTopicNames(topics);
                String videoId = video.getVideoId();
                int videoType = video.type;
                String reqId = video.ugcReqId;
                int topicColor;
                if (NightModeUtils.isNightModeEnabled()) {
                    topicColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_link_dark);
                } else {
                    topicColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_link_light);
                }
                spannable = TopicSpanUtil.buildTopicSpans(ctx, content, videoId, videoType, topicsWithHash, topicNames, reqId, par, topicColor, -1f, "note", "", new StringCallback() {
                    @Override
                    public void accept(String topicId) {
                        reportTopicClick(video, topicId);
                    }
                }, null);
                // The movement method is needed for the clickable topic spans to react to taps.
                noteText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without topics, the spaced-out content is shown as plain text.
                spannable = new SpannableStringBuilder();
                spannable.append(content);
                int firstHash = content.indexOf("#");
                if (firstHash >= 0 && firstHash < content.length()) {
                    String beforeStr = content.substring(0, firstHash);
                    String afterStr = content.substring(firstHash).replaceAll("#", " ").replaceAll(" +", " ");
                }
            }
            noteText.setMaxFitPosition(100);
            noteText.setContentWithPosition(spannable, 0);
            noteText.setExtract(false);

            int textColor;
            if (NightModeUtils.isNightModeEnabled()) {
                textColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_primary_dark);
            } else {
                textColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_text_page_primary_light);
            }
            noteText.setTextColor(textColor);
            noteText.setNeedExpand(false);
            noteText.setNoNeedEllipsis(false);
            noteText.setContractText(new SpannableStringBuilder());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Builds a report bean from the video, adds the tapped topic id and sends it immediately under
     * a fixed event id.
     */
    private static void reportTopicClick(OnlineVideo video, String idStr) {
        if (null == video) {
            return;
        }
        KxkNoteReportBean noteReportBean = NoteReportUtils.createReportBean(video);
        noteReportBean.topicId = idStr;
        ReportFacade.onTraceJumpImmediateEvent("336|002|01|203", noteReportBean);
    }

    /**
     * Returns the topic names in list order, casting each element to Videos.Topics; empty input
     * gives an empty, modifiable list.
     */
    private static List extractTopicNames(List topics) {
        List topicNames = new ArrayList<>();
        if (Utils.isEmpty(topics)) {
            return topicNames;
        }
        Iterator iterator = topics.iterator();

        while (iterator.hasNext()) {
            Videos.Topics topic = (Videos.Topics) iterator.next();
            topicNames.add(topic.topicName);
        }
        return topicNames;
    }
}
