/*
 * Central list of thread names, each built as PREFIX plus a suffix, so for example DISPATCHER
 * reads "v-dispatcher" and any thread carrying one starts with "v-". As constant String fields of
 * an interface they are compile-time constants inlined into every class that reads them, so
 * changing one requires rebuilding those classes.
 */
package com.vivo.analytics.internal.thread;

/**
 * 统一定义线程名称
 */
public interface ThreadNames {
    String PREFIX = "v-";
    String DISPATCHER = PREFIX + "dispatcher";
    String MANIFEST = PREFIX + "manifest";
    String CFG_REQUEST = PREFIX + "cfg-request";
    String CFG_PARSER = PREFIX + "cfg-parser";
    String DELAY_POP = PREFIX + "delay-pop";
    String DELAY_UPLOAD = PREFIX + "delay-upload";
    String IMM_UPLOAD = PREFIX + "imm-upload";
    String IMM_RESULT = PREFIX + "imm-result";
    String UPLOAD = PREFIX + "upload";
    String STORAGE = PREFIX + "storage";
    String QUERY = PREFIX + "query";
    String QUERY_RESULT = PREFIX + "query-result";
    String DELETE = PREFIX + "delete";
    String UPDATE = PREFIX + "update";
    String DB_INIT = PREFIX + "db-init";
    String FILTER = PREFIX + "filter";
    String STASH = PREFIX + "stash";
    String HTTP_EXECUTOR = PREFIX + "http-executor";
    String HTTP_REQUEST = PREFIX + "http-request";
    String EXTRA_WORK = PREFIX + "extra-work";
    String EVENT_FORBID = PREFIX + "event-forbid";
    String EVENT_INIT = PREFIX + "event-init";
    String DATA_CHECK = PREFIX + "data-check";
    String UNIFY_CONFIG = PREFIX + "unify-config";
    /**
     * Suffixes do not always match the field name: IMME_POP is "v-imme-pop" while RETRY_IMMEDIATE
     * below is "v-retry-imme".
     */
    String IMME_POP = PREFIX + "imme-pop";
    String IMME_MERGE = PREFIX + "imme-merge";
    String POP_ALL = PREFIX + "pop-all";
    /**
     * id重试
     */
    String ID_RETRY = PREFIX + "id-retry";
    /**
     * 实时上报失败重试
     */
    String RETRY_IMMEDIATE = PREFIX + "retry-imme";
    String VIVO_DATA_GAID = PREFIX + "vivo-data-gaid";
}
