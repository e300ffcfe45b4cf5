/*
 * HTTP request that uploads a batch of trace entities for one module as one JSON body. The base
 * request drives the overridden hooks: a pass-through transform; a config with octet-stream
 * content, retries allowed and the compression and encryption flags given at construction; request
 * method code 2; and a body built by buildPayload. That method fills common module and version
 * fields, then one PostEvent per entity carrying merged params, preParams, session id and trace id
 * set during session setup, and the event's own recorded times.
 */
package trace;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import net.selladex.BaseRequest;
import net.selladex.JsonTransform;
import net.selladex.PassThroughTransform;
import net.selladex.RequestConfig;
import net.selladex.ResultCallback;

import report.CommonParamsUtils;
import report.JsonParamsCodec;
import report.ParamsFiller;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 会话上报实现：http request 发送
public class TraceUploadRequest extends BaseRequest {

  private static final String TAG = RuleUtil.genTag("TraceHttpRequest");

  /**
   * Raw list that buildPayload casts to TraceDbEntity.
   */
  private final List entities;
  final private String url;

  private final VersionInfo versionInfo;
  private boolean compressed;
  private boolean encrypted;

  TraceUploadRequest(
          String moduleId,
          ResultCallback callback,
          List entities,
          String url,
          VersionInfo versionInfo,
          boolean compressed,
          boolean encrypted) {
    super(moduleId, null, callback);
    this.entities = entities;
    this.url = url;
    this.versionInfo = versionInfo;
    this.compressed = compressed;
    this.encrypted = encrypted;
  }

  @Override
  protected JsonTransform createTransform() {
    return new PassThroughTransform();
  }

  // 请求config
  @Override
  protected RequestConfig createRequestConfig() {
    RequestConfig.Builder builder =
            new RequestConfig.Builder()
                    .setContentType("application/octet-stream")
                    .setUrl(url)
                    .setCompressed(compressed)
                    .setAllowRetry(true)
                    .setEncrypted(encrypted);
    return builder.build();
  }

  @Override
  protected byte[] buildBody() throws UnsupportedEncodingException {
    // Stays null when the JSON is empty; otherwise it holds the JSON's UTF-8 bytes.
    byte[] result = null;
    String json = buildPayload();

    if (!TextUtils.isEmpty(json)) {
      result = json.getBytes("UTF-8");
    }

    return result;
  }

  @Override
  protected int getRequestMethod() {
    return 2;
  }

  private String buildPayload() {
    LogUtil.i(TAG, "upload trace " + moduleId);

    PostEventDataDto postBody = new PostEventDataDto();
    CommonParamsUtils.setCommonParams(postBody, this.moduleId, versionInfo);

    List<PostEventDataDto.PostEvent> eventList = new ArrayList<PostEventDataDto.PostEvent>();
    for (TraceDbEntity entity : (List<TraceDbEntity>) this.entities) {
      // The merged map is used only for this payload; the entity's stored params are not replaced.
      Map map = entity.getParams();
      // 合并参数，结果为空时使用原参数
      Map merged = ParamsFiller.mergeParams(entity.getModuleId(), entity.getEventId(), map);
      if (merged != null) {
        map = merged;
      }
      PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
      // set business params
      CommonParamsUtils.fillEventParams(postEvent, this.moduleId, entity.getEventId());
      postEvent.setEventId(entity.getEventId());
      postEvent.setRid(entity.getRid());
      // The event type is derived from the event id through the code-group mapping.
      postEvent.setType(CommonParamsUtils.mapCodeGroup(entity.getEventId()));
      postEvent.setNo(String.valueOf(entity.getNo()));
      postEvent.setMs(String.valueOf(entity.getMs()));
      postEvent.setParams(JsonParamsCodec.toJson(map));
      postEvent.setPreParams(JsonParamsCodec.toJson(entity.getPreParams()));
      // 代码开关
      postEvent.setSct(ReportSwitchUtil.isEventSwitchOn(this.moduleId, entity.getEventId()));
      // 时间用事件流水上报的时间而不是获取到拼报文的时候的
      postEvent.setTo(String.valueOf(entity.getEventTime()));
      postEvent.setSt(String.valueOf(entity.getStartTime()));
      postEvent.setSid(entity.getSid());
      postEvent.setTid(entity.getTraceId());
      eventList.add(postEvent);
    }
    postBody.setEvents(eventList);

    String json = JsonUtil.postEventDataDto2json(postBody);
    // The full JSON is logged only in the sensitive-log test mode.
    if (TestUtil.isLogSensitiveTestMode()) {
      LogUtil.i(TAG, "upload trace event: " + json);
    }
    return json;
  }
}
