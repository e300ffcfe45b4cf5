/*
 * Exposes download and query calls to page JavaScript through @JavascriptInterface and forwards
 * each one to a DownloadCallback. While preload is true, a download request never reaches the
 * callback. Instead it evicts the ad's link URL from the WebViewPreloadHelper cache and returns.
 * setPreload changes that gate for later calls.
 */
package com.vivo.adsdk.common.web.bottom;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

public class JsDownloadBridge {
	
	private DownloadCallback callback;
	private ADModel model;
	private boolean preload;

	/**
	 * Both streamDownloadApp overloads use the same preload gate. The only difference is whether
	 * the page's info string is passed on.
	 */
	@JavascriptInterface
	public void streamDownloadApp(String info) {
		if(preload){
			WebViewPreloadHelper.getInstance().removeCache(model.getLinkUrl());
			return;
		}
		callback.onStreamDownloadWithInfo(info);
	}

	@JavascriptInterface
	public void streamDownloadApp() {
		if(preload){
			WebViewPreloadHelper.getInstance().removeCache(model.getLinkUrl());
			return;
		}
		callback.onStreamDownload();
	}

	public JsDownloadBridge(DownloadCallback callback, ADModel model, boolean preload) {
		this.callback = callback;
		this.model = model;
		this.preload = preload;
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}
	
	@JavascriptInterface
	public String checkVcardUserState() {
		return callback.getVcardUserState();
	}
	
	@JavascriptInterface
	public String getDeviceInfo() {
		return callback.queryDeviceInfo();
	}

	@JavascriptInterface
	public void invokeLocal(String webType, String info) {
		// Only "downloadApp" is gated by preload. Status queries and progress updates pass through
		// during preload as well. Unrecognised names are logged and ignored.
		if(callback == null)return;
		if(TextUtils.isEmpty(webType)){
			VOpenLog.w("JSDownloader", "null funName");
			return;
		}
		VOpenLog.d("JSDownloader", "funName " + webType
				 + ", info " + info);
		
		if("downloadApp".equals(webType)){
			if(preload){
				WebViewPreloadHelper.getInstance().removeCache(model.getLinkUrl());
				return;
			}
			callback.onDownloadApp(info);
		}else if("queryPackageStatus".equals(webType)){
			callback.onQueryPackageStatus(info);
		}else if("updateDownloadProgress".equals(webType)){
			callback.onUpdateProgress(info);
		}
	}

	public interface DownloadCallback {
		void onDownloadApp(String dlInfo);
		String queryDeviceInfo();
		String getVcardUserState();
		void onUpdateProgress(String progressInfo);
		void onQueryPackageStatus(String statusInfo);
		void onStreamDownloadWithInfo(String dlInfo);
		void onStreamDownload();
	}
}
