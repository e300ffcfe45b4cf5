/*
 * Builds and strips inline emoji tags of the form <imgN...imgN> inside message text, and splits
 * comma-separated key=value text into a map. appendEmojiTag writes the tag with N set to 1, which
 * is the shape removeImageTags removes. The body between its dashes is the kind of text
 * parseKeyValueMap reads.
 */
package com.quadedor.vv.baselibrary.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情包相关标签工具类
 */
public abstract class EmojiTagUtils {
    /**
     * 解析字符串内容，移除形如<img1 ... img1>的表情标签
     * @param content 待处理的字符串
     * @return 处理后的字符串
     */
    public static String removeImageTags(String content) {
        if(StringUtils2.isEmpty(content)){
            return content;
        }
        // The backreference \1 requires the closing name to equal the opening one, as in img1 ...
        // img1. Because .* is greedy and does not cross line breaks, one match runs from the first
        // opening tag to the last matching closing tag on that line, removing any text between
        // them.
        String patternStr = "<(img[0-9]+).*\\1>";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(content);
        String imageTag;
        if (matcher.matches()) {
            imageTag = matcher.group();
            content = content.replace(imageTag, "");
        } else {
            // Each found tag text is removed from content wherever it occurs, which also drops
            // identical tags further along.
            while (matcher.find()) {
                imageTag = matcher.group();
                content = content.replace(imageTag, "");
            }
        }
        return content;
    }

    /**
     * 在正文后拼接表情标签
     * @param content 正文，可为null
     * @param emojiId 表情id
     * @param emojiUrl 表情地址
     * @param emojiType 文件类型
     * @param emojiSize 表情来源
     * @return 返回标签合并后的正文
     */
    public static String appendEmojiTag(String content, String emojiId, String emojiUrl, int emojiType, int emojiSize) {
        StringBuilder builder = new StringBuilder();
        if (content != null) {
            builder.append(content);
        }
        builder.append(StringUtils2.format("<img%s-emojiId=%s,emojiUrl=%s,fileType=%s,emojiSource=%s-img%s>", "1", emojiId, emojiUrl, emojiType, emojiSize, "1"));
        return builder.toString();
    }

    /**
     * 将字符串解析成map
     * @param cipherValue 要转换成map的源字符串
     * @return 转换成的map
     */
    public static Map parseKeyValueMap(String cipherValue) {
        Map resultMap = new HashMap();
        int pos1 = 0;
        int pos2;
        int pos3;
        int cvLen = cipherValue.length();
        // An empty string gives an empty map, and a trailing comma adds no entry.
        while (pos1 < cvLen) {
            pos2 = cipherValue.indexOf(',', pos1);
            if (pos2 == -1) {
                pos2 = cipherValue.length();
            }
            String thisPair = cipherValue.substring(pos1, pos2);
            pos3 = thisPair.indexOf('=');
            // A pair without '=' is stored under the empty-string key with the whole pair as its
            // value, and a repeated key keeps the last value. Example: "a=1,b,a=2" gives a=2 and
            // ""=b.
            resultMap.put(pos3 == -1 ? "" : thisPair.substring(0, pos3), thisPair.substring(pos3 + 1, thisPair.length()));
            if (pos2 == cipherValue.length()) {
                return resultMap;
            }
            pos1 = pos2 + 1;
        }
        return resultMap;
    }
}
