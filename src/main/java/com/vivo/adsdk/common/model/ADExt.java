/*
 * Wraps the request id read from the reqId key of an extension JSON object, with a getter and a
 * setter to read or replace it.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ADExt implements Serializable {

  private String reqId;

  public ADExt(JSONObject extObj) {
    this.reqId = JsonParserUtil.getString("reqId", extObj);
  }

  public String getReqId() {
    return reqId;
  }

  public void setReqId(String reqId) {
    this.reqId = reqId;
  }
}
