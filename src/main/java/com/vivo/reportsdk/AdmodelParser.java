/*
 * Turns a JSON string into an ADModel through AdParser.parseAdModelJson, and returns null whenever
 * the text is not valid JSON or parsing throws.
 */
package com.vivo.reportsdk;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.AdParser;

import org.json.JSONObject;

public class AdmodelParser {
	
	public final static String TAG = "AdmodelParser";
	
	/**
	 * 解析广告数据model，解析失败时返回null
	 */
	public static ADModel parse(String data) {
		ADModel adModel = null;
		JSONObject json;
		try {
			json = new JSONObject(data);
			adModel = AdParser.parseAdModelJson(json);
		} catch (Exception e) {
		}
		return adModel;
	}
	
}
