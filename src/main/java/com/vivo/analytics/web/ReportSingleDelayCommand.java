/*
 * Builds one SingleEvent from a JSON command in doParser and queues it through VivoTracker's
 * delayed-event path in doExcute. doExcute only logs and returns if parsing never produced an
 * event.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.utils.JsonUtils;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报单条延迟事件
 *
 */
public class ReportSingleDelayCommand extends BaseReportCommand {
	private static final String TAG = "ReportSingleDelayCommand";

	private SingleEvent mSingleData;

	/*
	 * 解析这样的数据：
	 * {"event_id":"single_event1","start_time":"1548827491540","duration":"3000","params":{"source_module":"module1","state":"0"},"iTag":"1"}
	 */
	@Override
	public void doParser(JSONObject obj) {
		if (obj != null) {

			//event_id
			String eventId = JsonUtils.getString(obj, "event_id", "");

			//start_time
			String startTime = JsonUtils.getString(obj, "start_time", "0");

			//duration
			String duration = JsonUtils.getString(obj, "duration", "0");

			// Every key of "params" becomes a map entry with its value read as a string, e.g.
			// {"state":"0"} gives state=0; a missing params object leaves the map empty.
			Map<String, String> params = new HashMap<String, String>();

			//解析params部分
			JSONObject paramJsonObj = JsonUtils.getJSONObject(obj, "params");
			Iterator<String> keyIte = null;
			if (paramJsonObj != null) {
				keyIte = paramJsonObj.keys();
			}
			if (keyIte != null) {
				while (keyIte.hasNext()) {
					String key = keyIte.next();
					String value = JsonUtils.getString(paramJsonObj, key, "");
					params.put(key, value);
				}
			}

			//只有传了 encrypt 才设置加密
			mSingleData = new SingleEvent(eventId, startTime, duration, params);
			// setEncryptEnable is called only when the command carries "encrypt", so without it
			// the event keeps SingleEvent's own setting.
			if (obj.has("encrypt")) {
				boolean encrypt = JsonUtils.getBoolean(obj, "encrypt", false);
				mSingleData.setEncryptEnable(encrypt);
			}

			// The inherited parseIdentifiers turns the command JSON into the int stored as the
			// event's identifiers.
			int identifiers = parseIdentifiers(obj);
			mSingleData.setIdentifiers(identifiers);

		}

	}

	/**
	 * 上报
	 */
	@Override
	public void doExcute() {
		// A null obj in doParser leaves mSingleData null on a fresh command, and execution ends
		// here without reporting.
		if (mSingleData == null) {
			if (Logger.isVerbose()) {
				Logger.error(TAG, "doExcute(),mSingleData is null .....");
			}
			return;
		}

		VivoTracker.onDelayEvent(mSingleData);
	}

	public ReportSingleDelayCommand(Context context, OnCommandExcuteCallback callBack) {
		super(context, callBack);
		if (Logger.isVerbose()) {
			Logger.debug(TAG, "ReportSingleDelayCommand() enter");
		}
	}

}
