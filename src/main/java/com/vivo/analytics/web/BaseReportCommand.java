package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A command that a page sends through the tracker's JavaScript interface: doParser reads the
 * page's JSON, doExcute carries the command out. Some commands override those two; others
 * override parse and execute, which they hand on to.
 */
public abstract class BaseReportCommand {
    private static final String KEY_IDENTIFIERS = "identifiers";

    protected final Context mContext;
    protected final OnCommandExcuteCallback mCallback;
    /** The same callback, under the name that the commands overriding execute read. */
    protected final OnCommandExcuteCallback callback;
    /** Set by ErrorCatchCommand; nothing in the commands reads it. */
    protected final boolean localCommand;

    public BaseReportCommand(Context context, OnCommandExcuteCallback callback) {
        this(context, callback, false);
    }

    public BaseReportCommand(Context context, OnCommandExcuteCallback callback, boolean localCommand) {
        this.mContext = context;
        this.mCallback = callback;
        this.callback = callback;
        this.localCommand = localCommand;
    }

    public void doParser(JSONObject data) {
        parse(data);
    }

    public void doExcute() {
        execute();
    }

    public void parse(JSONObject data) {
    }

    public void execute() {
    }

    /**
     * The identifiers the page asks the event to carry, under the key the tracker's config uses
     * ("identifiers"); 0 when the page gives none.
     */
    protected int parseIdentifiers(JSONObject data) {
        return JsonUtils.getInt(data, KEY_IDENTIFIERS, 0);
    }
}
