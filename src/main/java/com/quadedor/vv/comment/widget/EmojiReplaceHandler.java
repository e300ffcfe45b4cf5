/*
 * Keeps static emoji tables and turns emoji text tokens into image spans inside Spannable text.
 * init stores the token-to-bitmap-key map and the delimiters, then asks the image loader for two
 * asset sprite sheets whose callbacks slice them into tiles in emojiBitmaps. setEmojiBeans
 * registers the named dynamic emoji once. countEmojis and replaceEmojisInternal share one scan: a
 * cheap delimiter prefilter, then each map key of at least three characters is found again and
 * again and consumed from a working copy of the text. The singleton instance only carries the
 * replace methods and every table is static, so counting and replacing find nothing until init has
 * supplied a non-empty map.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.adsdk.ads.immersive.bean.DynamicEmojiBean;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.model.CommentListState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情处理类
 */
public final class EmojiReplaceHandler {
    /**
     * Built lazily by getInstance with double-checked locking; volatile makes sure another thread
     * never sees a partly built instance.
     */
    private static volatile EmojiReplaceHandler instance = null;

    /**
     * Maps an emoji text token to the emojiBitmaps key of its tile; replaceEmojisInternal uses the
     * value as that lookup key.
     */
    private static final Map emojiResMap = new ConcurrentHashMap();
    /**
     * key -> "{type}_{rowIndex}_{colIndex}"
     * value -> emoji's bitmap
     */
    private static final Map emojiBitmaps = new ConcurrentHashMap<>();
    /**
     * Each entry must be non-empty, because containsDelimiter takes its first and last character
     * with substring and an empty string throws there.
     */
    private static List delimiterList = new ArrayList();
    /**
     * Plain HashMap of weak references to spans; it is touched only inside the synchronized
     * replaceEmojisInternal, entries are never removed, and a cleared reference just causes a
     * rebuild.
     */
    private static Map spanCache = new HashMap();
    /**
     * Keyed by the bean name; a later bean with the same name replaces the earlier one here.
     */
    private static Map emojiBeans = new ConcurrentHashMap();
    /**
     * Gets one entry per named bean in list order, so a duplicate name appears twice here; used to
     * tell dynamic emoji apart when sizing and counting.
     */
    private static List emojiNames = new ArrayList();

    // Get the dynamic emoji bean.
    public static DynamicEmojiBean getEmojiBean(String key) {
        // Null for an empty key, before any bean is registered, or for an unknown name.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (Utils.isEmpty(emojiBeans)) {
            return null;
        }

        if (emojiBeans.containsKey(key)) {
            return (DynamicEmojiBean) emojiBeans.get(key);
        }
        return null;
    }

    /**
     * Only the replace methods need the instance; all data lives in static fields.
     */
    public static EmojiReplaceHandler getInstance() {
        if (null == instance) {
            synchronized (EmojiReplaceHandler.class) {
                if (null == instance) {
                    instance = new EmojiReplaceHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a string of the same length as the consumed token, e.g. length 4 gives "xxxx", so
     * later indexOf results still line up with positions in the Spannable.
     */
    private static String placeholder(int length) {
        StringBuilder holder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            holder.append("x");
        }
        return holder.toString();
    }

    /**
     * Cuts 7 rows by 5 columns of 120 px tiles (35 in all), so the sheet must be at least 600 x
     * 840 or createBitmap throws; e.g. r=1, c=3 reads from x=360, y=120 and is stored as "2_1_3".
     */
    private static void sliceDynamicEmojis(Bitmap bmp) {
        for (int r = 0; r < 7; r++) {

            for (int c = 0; c < 5; c++) {
                Bitmap sub = Bitmap.createBitmap(bmp, c * 120, r * 120, 120, 120);
                String key = String.format("2_%s_%s", r, c);
                emojiBitmaps.put(key, sub);
            }
        }
    }

    // Set the dynamic emoji beans.
    public static void setEmojiBeans(List list) {
        // One-time setup: once any bean or name is registered, later calls return at once and
        // their list is ignored.
        if (!Utils.isEmpty(emojiBeans)) {
            return;
        }
        if (!Utils.isEmpty(emojiNames)) {
            return;
        }
        if (Utils.isEmpty(list)) {
            return;
        }
        emojiBeans.clear();
        DynamicEmojiBean bean;
        for (int i = 0; i < list.size(); i++) {
            bean = (DynamicEmojiBean) list.get(i);
            if (bean != null) {
                // Beans with an empty name are skipped and can never be looked up.
                if (!StringUtils2.isEmpty(bean.name)) {
                    emojiNames.add(bean.name);
                    emojiBeans.put(bean.name, bean);
                }
            }
        }
    }

    // Set the delimiters and the emoji resources, then slice the emoji sheets.
    public static void init(Map resMap, List delimiters) {
        // Set delimit list.
        if (!Utils.isEmpty(delimiters)) {
            // An empty or null delimiter list keeps the previous delimiters.
            delimiterList.clear();
            // Copies the caller's list rather than keeping it.
            delimiterList = new ArrayList(delimiters);
        }
        // With no resource map the sprite sheets are not requested either, and the earlier map
        // stays in place.
        if (Utils.isEmpty(resMap)) {
            return;
        }
        // Replaces the whole token map rather than merging into it.
        emojiResMap.clear();
        emojiResMap.putAll(resMap);
        // emojiBitmaps is filled only when these loader callbacks run, not by init itself; the
        // static sheet yields "1_" keys and the dynamic sheet "2_" keys.
        ImageLoader.getInstance().downloadBitmap("file:///android_asset/vv_emoji/emoji_static_60.webp", bitmap -> {
            sliceStaticEmojis(bitmap);
        });
        ImageLoader.getInstance().downloadBitmap("file:///android_asset/vv_emoji/emoji_dynamic_35.webp", bitmap -> {
            sliceDynamicEmojis(bitmap);
        });
    }

    /**
     * 统计文本中的表情数据，数到 2 个表情即返回。
     * @param srcText 待计算的文本
     * @return emoji count
     */
    public static CommentListState countEmojis(String srcText) {
        // pageNumber counts matched tokens and stops at 2, pageCount counts those that are named
        // dynamic emoji, and cursorText holds the last dynamic key seen; e.g. "[a][a]" with key
        // "[a]" returns pageNumber 2 on the second match, before pageCount is raised again.
        CommentListState state = new CommentListState();
        if (TextUtils.isEmpty(srcText)) {
            state.pageNumber = 0;
            return state;
        }
        // Keys are visited in map order, not text order, so which token is counted first and which
        // ends up in cursorText follows the map's iteration.
        Map emojiResMap = EmojiReplaceHandler.emojiResMap;
        if (emojiResMap.isEmpty()) {
            VideoLog.info("EmojiIconReplaceHandler", "sEmojiResMap is null");
            state.pageNumber = 0;
            return state;
        }
        if (!containsDelimiter(srcText)) {
            state.pageNumber = 0;
            return state;
        }
        StringBuilder patternBuilder;
        for (Object key : emojiResMap.keySet()) {
            String ekey = (String) key;
            int idx;
            // Keys shorter than three characters are never counted.
            if (!TextUtils.isEmpty(ekey) && ekey.length() >= 3) {
                while (srcText.contains(ekey)) {
                    state.pageNumber++;
                    if (state.pageNumber >= 2) {
                        return state;
                    }
                    if (emojiNames.contains(ekey)) {
                        state.pageCount++;
                        if (!Utils.isEmpty(emojiBeans) && emojiBeans.containsKey(ekey)) {
                            state.cursorText = ekey;
                        }
                    }
                    //表情替换
                    idx = ekey.length();
                    patternBuilder = new StringBuilder();
                    // The three quoted pieces, first character, middle and last character,
                    // together match the key literally.
                    patternBuilder.append(Pattern.quote(ekey.substring(0, 1)));
                    patternBuilder.append(Pattern.quote(ekey.substring(1, idx - 1)));
                    patternBuilder.append(Pattern.quote(ekey.substring(idx - 1)));
                    String pattern = patternBuilder.toString();
                    // Removes one occurrence per loop so that the while loop ends. The inner text
                    // goes into the regex quoted.
                    srcText = srcText.replaceFirst(pattern, "");
                }
            }
        }
        return state;
    }

    /**
     * Hands out the internal list itself, or null while it is empty.
     */
    public static List getEmojiNames() {
        if (Utils.isEmpty(emojiNames)) {
            return null;
        }
        return emojiNames;
    }

    /**
     * 以 128 为基准进行切割
     */
    private static void sliceStaticEmojis(Bitmap bitmap) {
        
        // Cuts 6 rows by 10 columns of 128 px tiles (60 in all), so the sheet must be at least
        // 1280 x 768; e.g. r=2, c=9 reads from x=1152, y=256 and is stored as "1_2_9".
        for (int r = 0; r < 6; r++) {

            for (int c = 0; c < 10; c++) {
                Bitmap sub = Bitmap.createBitmap(bitmap, c * 128, r * 128, 128, 128);
                String key = String.format("1_%s_%s", r, c);
                emojiBitmaps.put(key, sub);
            }
        }
    }

    // Replace the emoji's aliases
    public static String replaceEmojiAliases(String srcText) {
        if (!Utils.isEmpty(emojiBeans) && !TextUtils.isEmpty(srcText)) {
            Map aliasMap = new HashMap();
            Iterator iterator = emojiBeans.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key.startsWith("[\u00df") && key.endsWith("]")) {
                    aliasMap.put(key.substring(2, key.length() - 1), key);
                }
            }
            // Matches a bracket with at least one non-']' character inside, so "[]" is never
            // matched.
            Pattern pattern = Pattern.compile("\\[([^\\]]+)]");
            Matcher matcher = pattern.matcher(srcText);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String alias = matcher.group(1);
                if (aliasMap.containsKey(alias)) {
                    String emojiKey = (String) aliasMap.get(alias);
                    // quoteReplacement keeps a '$' or '\' in the key or the original text from
                    // being read as a group reference by appendReplacement.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(emojiKey));
                } else {
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(0)));
                }
            }
            matcher.appendTail(sb);
            return sb.toString();
        } else {
            return srcText;
        }
    }

    /**
     * With no delimiters configured every text passes, so the full scan always runs.
     */
    private static boolean containsDelimiter(String text) {
        if (Utils.isEmpty(delimiterList)) {
            return true;
        }
        Iterator iterator = delimiterList.iterator();

        String delimiter;
        String first;
        String last;
        while (iterator.hasNext()) {
            delimiter = (String) iterator.next();
            first = delimiter.substring(0, 1);
            last = delimiter.substring(delimiter.length() - 1);
            // Only checks that both characters occur somewhere, in any order; e.g. delimiter "[]"
            // lets "a]b[" through.
            if (text.contains(first) && text.contains(last)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace text content which contains emoji resources to an {@link android.text.Spannable}.
     * @param context     Android Context.
     * @param chargeSeq   The origin {@link Spannable}.
     * @param imageHeight The image display height.
     */
    public final void replaceEmojis(Context context, Spannable chargeSeq, int imageHeight) {
        // Passes isAnim true, so the first span of each token may come from or go into spanCache.
        replaceEmojisInternal(context, chargeSeq, imageHeight, true, false);
    }

    /**
     * Synchronized on the instance because spanCache is a plain HashMap. Each occurrence found in
     * the working copy gets a span over the same range of chargeSeq, then is overwritten with a
     * same-length placeholder so the next indexOf finds the next one; with blackSpanst a
     * translucent placeholder image is set instead of the emoji.
     */
    public synchronized final void replaceEmojisInternal(Context context, Spannable chargeSeq, int imageHeight, boolean isAnim, boolean blackSpanst) {
        if (TextUtils.isEmpty(chargeSeq)) {
            return;
        }

        Map emojiResMap = EmojiReplaceHandler.emojiResMap;
        if (emojiResMap.isEmpty()) {
            VideoLog.info("EmojiIconReplaceHandler", "sEmojiResMap is null");
            return;
        }

        String srcText = chargeSeq.toString();
        if (!containsDelimiter(srcText)) {
            return;
        }

        int start;
        for (Iterator iterator = emojiResMap.entrySet().iterator(); iterator.hasNext(); ) {
            // key 为表情文本，value 为表情图片的 key
            Map.Entry entry = (Map.Entry) iterator.next();
            String emojiKey = (String) entry.getKey();
            if (!TextUtils.isEmpty(emojiKey) && emojiKey.length() >= 3) {
                boolean isHit = false;
                while (srcText.contains(emojiKey)) {
                    String emojiPath = (String) entry.getValue();
                    // A token whose tile key is empty is skipped entirely, including later
                    // occurrences.
                    if (TextUtils.isEmpty(emojiPath)) {
                        break;
                    }
                    // step1: 匹配开始和结束点
                    start = srcText.indexOf(emojiKey);
                    int end = start + emojiKey.length();
                    // The working copy keeps the Spannable's length, so a range past its end stops
                    // work on this token.
                    if (end > chargeSeq.length()) {
                        break;
                    }

                    // step2: 设置目标span
                    boolean cache = !isHit && isAnim;
                    // Named dynamic emoji get 1.2 times the line height, the rest 1.15 times; e.g.
                    // imageHeight 40 gives 48 or 46.
                    int emojiSize = (int) ((!Utils.isEmpty(emojiNames) && emojiNames.contains(emojiKey)) ? (double) imageHeight * 1.2D
                            : (double) imageHeight * 1.15D);
                    
                    EmojiSpan iconSpannable;
                    if (cache) {
                        // Joins key, tile key, size, the character '1' and height; e.g. "[a]",
                        // "1_0_0", 46 and 40 give "[a]1_0_046140".
                        String cacheKey = emojiKey + emojiPath + emojiSize + '1' + imageHeight;
                        WeakReference spanWeakReference = (WeakReference) spanCache.get(cacheKey);
                        if (spanWeakReference != null && spanWeakReference.get() != null) {
                            iconSpannable = (EmojiSpan) spanWeakReference.get();
                        } else {
                            // The tile is looked up now, so it is null if the sprite sheet has not
                            // been sliced yet.
                            Bitmap bitmap = (Bitmap) emojiBitmaps.get(emojiPath);
                            iconSpannable = new EmojiSpan(context, emojiSize, imageHeight, bitmap);
                            spanCache.put(cacheKey, new WeakReference<>(iconSpannable));
                        }
                    } else {
                        Bitmap bitmap = (Bitmap) emojiBitmaps.get(emojiPath);
                        iconSpannable = new EmojiSpan(context, emojiSize, imageHeight, bitmap);
                    }
                    
                    if (blackSpanst) {
                        // build a placeholder span
                        Drawable bgDrawable = new ColorDrawable(Color.parseColor("#08000000"));
                        // The placeholder is always 100 x 50 px, whatever imageHeight is.
                        bgDrawable.setBounds(0, 0, 100, 50);
                        ImageSpan span = new ImageSpan(bgDrawable);
                        chargeSeq.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Replace the emoji text with its icon span
                        chargeSeq.setSpan(iconSpannable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // 用同长度的占位符替换已处理的表情，保持后续下标不变
                    String replaceStr = Pattern.quote(emojiKey);
                    // Quoting is needed because tokens hold regex characters such as '['.
                    srcText = srcText.replaceFirst(replaceStr, placeholder(emojiKey.length()));
                    isHit = true;
                }
            }
        }

    }

    /**
     * Replace the emoji icons in the {@link Spannable} without reusing cached spans.
     * @param context     Android Context.
     * @param chargeSeq   The origin {@link Spannable}.
     * @param imageHeight The image display height.
     */
    public final void replaceEmojisWithoutAnimation(Context context, Spannable chargeSeq, int imageHeight) {
        // With isAnim false no span is read from or written to spanCache; every occurrence gets a
        // new EmojiSpan.
        replaceEmojisInternal(context, chargeSeq, imageHeight, false, false);
    }


}
