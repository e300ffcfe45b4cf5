/*
 * Reads from a JSON command whether errors should be caught natively or by a named H5 function,
 * and on execution tells the callback which way to go. doParser has to run first, because doExcute
 * only reads the two fields it sets.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.core.utils.JsonUtils;
import com.vivo.analytics.internal.log.Logger;

import org.json.JSONObject;

public class ErrorCatchCommand extends BaseReportCommand{

	private static final String TAG = "NotCompatiblityCommond";
	private static final String LOCAL_ERROR_CATCH_KEY = "localErrorCatch";
	private static final String WEB_ERROR_CATCH_KEY = "webErrorCatch";

	private boolean errorByLocal = false;
	private String webErrorFunc = "";

	@Override
	public void doParser(JSONObject obj) {
		//是否由原生捕获错误
		if(obj.has(LOCAL_ERROR_CATCH_KEY)){
			errorByLocal = JsonUtils.getBoolean(obj, LOCAL_ERROR_CATCH_KEY, false);
		}

		//H5 传入的错误捕获 function
		if(obj.has(WEB_ERROR_CATCH_KEY)){
			webErrorFunc = JsonUtils.getString(obj, WEB_ERROR_CATCH_KEY, "");
		}

		if (Logger.isVerbose()) {
			Logger.debug(TAG, "doParser() ,"+ "mCatchErrorByLocal: " + errorByLocal + " mWebCatchErrorFunc: " + webErrorFunc);
		}
	}

	@Override
	public void doExcute() {

		if(mCallback != null){
			// Native catching wins when it is requested or when no usable function name arrived;
			// for example, a webErrorFunc of "  " trims to empty and goes native.
			if(errorByLocal || webErrorFunc == null || webErrorFunc.trim().length() <= 0){
				//android 原生获取方式
				mCallback.catchErrorByLocal();
			}else{
				//H5 获取方式
				mCallback.catchErrorByWeb(webErrorFunc);
			}
		}

	}

	public ErrorCatchCommand(Context context, OnCommandExcuteCallback callBack){
		super(context, callBack, true);
	}

}
