/*
 * Reads a web page's error message in parse, and in execute passes it to the callback's
 * showWebErrorMsg; execute does nothing without a callback.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.core.utils.JsonUtils;

import org.json.JSONObject;

public class WebErrorCommand extends BaseReportCommand {
    private String errorMsg;
    private static final String KEY_MSG = "msg";

    public WebErrorCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
    }

    @Override
    public void parse(JSONObject data) {
        errorMsg = JsonUtils.getString(data, KEY_MSG, "");
    }

    @Override
    public void execute() {
        if (callback != null) {
            callback.showWebErrorMsg(errorMsg);
        }
    }
}
