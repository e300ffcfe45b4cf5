/*
 * Masks sensitive event parameters before the event is used further. For an event whose config
 * carries a desen config, each parameter whose key starts with "_s_" goes through a rule pipeline.
 * The config is a JSON object that EntityFactory turns into rules, which are sorted by priority.
 * Each rule is then applied in turn to a MarkedText wrapping the value, and MarkedText renders the
 * final string. A failure while parsing or applying returns the original value, so a bad config
 * leaves parameters unchanged rather than dropping them.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import log.sensitive.SensitiveLogFormatter;

import org.json.JSONObject;

import vcode.desen.rule.SensitiveRule;

@Keep
public class DesenManager {
    public final static String TAG = RuleUtil.genTag(DesenManager.class.getSimpleName());

    private DesenManager() {
    }

    /**
     * Replaces the event's parameter map with a copy in which non-empty "_s_" values are
     * desensitized. Other keys, and "_s_" keys with empty values, keep their values. Nothing
     * changes when the params are null, when the event has no config, or when its desen config is
     * empty.
     */
    public void deSensitization(SingleEvent singleEvent) {
        Map<String, String> params = singleEvent.getParams();
        if (params == null) {
            return;
        }
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(singleEvent.getModuleId(), singleEvent.getEventId());
        if (eventConfig == null
                || TextUtils.isEmpty(eventConfig.getDesenConfig())) {
            return;
        }
        LogUtil.d(TAG, "do desen");
        // 对事件参数中以"_s_"开头的敏感参数进行脱敏
        Map<String, String> paramCopy = new HashMap<String, String>(params);
        // The loop calls put only on keys already in the copy, which replaces values without
        // structurally changing the HashMap, so iterating its key set stays valid.
        for (String key : paramCopy.keySet()) {
            if (key != null && key.startsWith("_s_")) {
                String oriValue = paramCopy.get(key);
                if (!TextUtils.isEmpty(oriValue)) {
                    SensitiveLogFormatter.logSensitive(TAG, key + " , before desen = " + oriValue);
                    // The config string is parsed again for each sensitive value, so every value
                    // gets freshly built rules.
                    String desenValue = DesenManager.getInstance().deSensitization(oriValue, eventConfig.getDesenConfig());
                    SensitiveLogFormatter.logSensitive(TAG, key + " , after desen = " + desenValue);
                    paramCopy.put(key, desenValue);
                }
            }
        }
        singleEvent.setParams(paramCopy);
    }

    /**
     * Times one parse-and-apply pass. A config that parses to null, or to no rules, returns the
     * content unchanged.
     */
    private String deSensitization(String content, String desenConfig) {
        LogUtil.d(TAG, "deSensitization");
        long start = System.currentTimeMillis();
        List<SensitiveRule> entities = parseEntitiesByConfig(desenConfig);
        String result = deSensitization(content, entities);
        LogUtil.i(TAG, "desen cost time = " + (System.currentTimeMillis() - start) + " ms");
        return result;
    }

    /**
     * Rules run in list order on one MarkedText, so a higher-priority rule marks its spans first
     * and later rules cannot mark overlapping text. MarkedText throws for whitespace-only content.
     * That exception, and any rule error, lands in the catch and returns the original content.
     */
    private String deSensitization(String content, List<SensitiveRule> entities) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (entities == null || entities.size() == 0) {
            return content;
        }
        try {
            MarkedText markedText = new MarkedText(content);
            for (SensitiveRule entity : entities) {
                entity.applyTo(markedText);
            }
            return markedText.render();
        } catch (Exception e) {
            LogUtil.e(TAG, "desen error", e);
        }
        return content;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class DesenManagerHolder {
        private final static DesenManager INSTANCE = new DesenManager();
    }

    public static DesenManager getInstance() {
        return DesenManagerHolder.INSTANCE;
    }

    /**
     * Expects a JSON object mapping an entity key to an algorithm name. For example
     * {"phoneNum":"mask","email":"remove"} yields a phone rule using MaskHost and an email rule
     * using RemoveHost. Keys that EntityFactory does not know yield null and are skipped. Returns
     * null for an empty config or for JSON that fails to parse, and the caller treats null like an
     * empty list.
     */
    private List<SensitiveRule> parseEntitiesByConfig(String config) {
        LogUtil.d(TAG, "parseEntitiesByConfig");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(config);
            List<SensitiveRule> entities = new ArrayList<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String entityKey = it.next();
                if (TextUtils.isEmpty(entityKey)) {
                    continue;
                }
                String defaultValue = object.optString(entityKey);
                SensitiveRule entity = EntityFactory.getInstance().createEntity(entityKey, defaultValue);
                if (entity != null) {
                    entities.add(entity);
                }
            }
            // 优先级大的在前面,根据优先级排序
            Collections.sort(entities, new Comparator<SensitiveRule>() {
                @Override
                public int compare(SensitiveRule o1, SensitiveRule o2) {
                    // A null rule is ordered after a non-null one.
                    if (o1 == null || o2 == null) {
                        return o1 != null ? -1 : 1;
                    }
                    return o1.getPriority() > o2.getPriority() ? -1 : 1;
                }
            });
            return entities;
        } catch (Exception e) {
            LogUtil.e(TAG, "parseEntitiesByConfig error", e);
        }
        return null;
    }
}
