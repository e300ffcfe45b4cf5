/*
 * Turns a video's text into styled, clickable topic links and offers a serialization-based deep
 * copy for lists. buildTopicSpans strips an optional title prefix and finds every place where each
 * topic name appears in the rest. It skips matches that a different word in strList claims and
 * marks each kept match with a ClickableSpan plus colour and size spans. The prefix is put back in
 * front, and span offsets are shifted by its length. A click reports the jump or calls back, then
 * opens the topic page through the router.
 */
package com.quadedor.vv.online.util;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.view.TextStyleSpan;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.listener.StringCallback;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.report.SearchTopicReportBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public abstract class TopicSpanUtil {
    //构建话题的span
    public static SpannableStringBuilder buildTopicSpans(Context context, String text, String videoId, int videoType, List<Videos.Topics> topics,
                                                         List<String> strList, String traceId, Map<String, Integer> spotMap, int color, float fontSize,
                                                         String from, final String filterTitle, StringCallback topicCallback, View.OnClickListener topicToDetail) {
        int textLen = 0;
        String prefix = "";
        String cutText = text;
        // The prefix is the filter title plus two spaces, and the text is cut by that length
        // alone. Example: filterTitle "Hot" gives the prefix "Hot  " of length 5, so "Hot  #cat is
        // cute" becomes "#cat is cute".
        if (!TextUtils.isEmpty(filterTitle)) {
            prefix = filterTitle + "  ";
            textLen = prefix.length();
        }
        if (text != null && text.length() > textLen) {
            cutText = text.substring(textLen);
        }

        //普通的话题文案
        SpannableStringBuilder commonStringBuilder = new SpannableStringBuilder(cutText);
        //前缀文案
        SpannableStringBuilder prefixStringBuilder = new SpannableStringBuilder(prefix);
        // 大开关，true:关闭，false:打开
        if (CommonConfig.isSwitchOff("fun_topic_to_detail")) {
            // Both early returns give the cut text without the prefix and without spans.
            return commonStringBuilder;
        }
        if (topics == null || topics.size() <= 0) {
            return commonStringBuilder;
        }
        // From here on the prefix leads the builder, so every span offset below adds
        // prefixStringBuilder.length().
        commonStringBuilder.insert(0, prefixStringBuilder);
        for (final Videos.Topics topic : topics) {
            String topicName = topic.topicName;
            // Every start index is tried with case-sensitive matching, so a topic that appears
            // twice gets two spans.
            for (int i = 0; i < cutText.length(); ++i) {
                if (topicName.regionMatches(false, 0, cutText, i, topicName.length())) {
                    //截取#符号之后的内容
                    String substr = cutText.substring(i + 1);
                    if (!TextUtils.isEmpty(substr)) {
                        int index1 = substr.indexOf("#");
                        int index2 = substr.indexOf(" ");
                        // subIndex is the nearer of the first '#' and the first space, counting
                        // only positions after index 0. Example: "#cat is cute" with topic "#cat"
                        // gives "cat is cute" with a space at 3, so tempStr is "cat", equal to the
                        // topic without its first character, and the match is kept.
                        if (index1 > 0 || index2 > 0) {
                            int subIndex = 0;
                            //二次匹配
                            if (index1 > 0 && index2 > 0) {
                                subIndex = Math.min(index1, index2);
                            }

                            if (index1 > 0 && index2 <= 0) {
                                subIndex = index1;
                            }

                            if (index2 > 0 && index1 <= 0) {
                                subIndex = index2;
                            }

                            if (subIndex > 0 && substr.length() > subIndex) {
                                String tempStr = substr.substring(0, subIndex);
                                // A different, longer word listed in strList wins. For example,
                                // "#catfood x" matched by topic "#cat" yields "catfood"; if
                                // strList holds "catfood", this occurrence is skipped.
                                if (!tempStr.equals(topic.topicName.substring(1))) {
                                    //是否命中
                                    boolean hint = strList.contains(tempStr);
                                    //命中了
                                    if (hint) {
                                        continue;
                                    }
                                }
                            }
                        } else if (!substr.equals(topic.topicName.substring(1))) {
                            //匹配
                            boolean hint = strList.contains(substr);
                            if (hint) {
                                continue;
                            }
                        }
                    }

                    if (spotMap != null) {
                        // A later kept match of the same topic overwrites this entry, so spotMap
                        // ends with the last occurrence, as an offset in the cut text without the
                        // prefix.
                        spotMap.put(topic.topicId, i);
                    }
                    int start = prefixStringBuilder.length() + i;
                    final Videos.Topics topicItem = topic;
                    ClickableSpan spanTopic = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Minor mode is checked at click time, so a span built earlier does
                            // nothing while minor mode is on.
                            if (MinorModeManager.isMinorMode()) {
                                return;
                            }
                            //标记进入话题详情页
                            PageTracer.getInstance().markStart("topic_detail_page");
                            if (null != topicToDetail) {
                                // topicToDetail is notified with a null view, not the clicked
                                // widget.
                                topicToDetail.onClick(null);
                            }
                            String topicId = topicItem.topicId;
                            // Only the "note" source hands the id to topicCallback, and every
                            // other source reports the jump event instead. Both paths then open
                            // the topic page with the type, optional video id, topic id and
                            // source.
                            if (TextUtils.equals(from, "note")) {
                                if (null != topicCallback) {
                                    topicCallback.accept(topicId);
                                }
                            } else {
                                SearchTopicReportBean data1 = new SearchTopicReportBean();
                                data1.requestId = traceId;
                                data1.mTopicId = topicId;
                                data1.contentId = videoId;
                                ReportFacade.onTraceJumpImmediateEvent("004|020|01|203", data1);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", videoType);
                            if (!TextUtils.isEmpty(videoId)) {
                                bundle.putString("video_id", videoId);
                            }
                            bundle.putString("topic_id", topicId);
                            bundle.putString("from", from);
                            RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_OPERATION_TOPIC, bundle);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };


                    int end = start + topic.topicName.length();
                    // Text typed at either edge does not extend the span.
                    commonStringBuilder.setSpan(spanTopic, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // In minor mode the ClickableSpan stays, but no colour or size spans are
                    // added. Intensify entrance 1 swaps in the topic intensify colour in place of
                    // the passed color.
                    if (!MinorModeManager.isMinorMode()) {
                        int colorNew = color;
                        switch (topic.getIntensifyEntrance()) {
                            case 1:
                                colorNew = ContextCompat.getColor(GlobalContext.get(), R.color.topic_intensify_color);
                                break;
                            default:
                                break;
                        }
                        commonStringBuilder.setSpan(new ForegroundColorSpan(colorNew), start, end, 17);
                        // A fontSize of -1 keeps the surrounding text size.
                        if (fontSize != -1.0F) {
                            commonStringBuilder.setSpan(new TextStyleSpan(fontSize), start, end, 17);
                        }
                    }
                }
            }
        }

        return commonStringBuilder;
    }


    /**
     * Copies by writing the list through Java serialization and reading it back, so the list and
     * its elements must be serializable. Any IOException or ClassNotFoundException is printed, and
     * null is returned; a null src comes back as null.
     */
    public static List deepCopyList(List src) {
        ByteArrayOutputStream byteOutput;
        ObjectOutputStream objOutput;
        ByteArrayInputStream byteInput;
        ObjectInputStream objInput;
        List result = null;
        try {
            byteOutput = new ByteArrayOutputStream();
            objOutput = new ObjectOutputStream(byteOutput);
            objOutput.writeObject(src);
            byteInput = new ByteArrayInputStream(byteOutput.toByteArray());
            objInput = new ObjectInputStream(byteInput);
            result = (List) objInput.readObject();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
