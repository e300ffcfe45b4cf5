/*
 * Keeps, per module, the recent events of one session and uses them to stamp each new event with
 * session fields, a trace id and optional parameters from earlier events. setup is the entry
 * point: it sets the session id, network subtype and main SIM value, looks up the event's config,
 * then derives preParams and the trace id from the module's stored list before possibly appending
 * the event. The lists are kept in a concurrent map keyed by module id, hold at most five events,
 * and are changed only inside the synchronized setup.
 */
package trace;

import android.text.TextUtils;

import report.ParamsFiller;

import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.trace.TraceDbEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// 会话流水：按模块保存会话内的事件，用于生成前值参数和 traceId
public class TraceSessionHolder {

  private static final String TAG = RuleUtil.genTag("SessionHolder");

  /**
   * Random UUID made once per holder and shared by every event it sets up.
   */
  private final String sessionId;
  
  /**
   * Module id mapped to a LinkedList of TraceDbEntity, oldest first.
   */
  private final Map moduleTraces;

  TraceSessionHolder() {
    sessionId = UUID.randomUUID().toString();
    moduleTraces = new ConcurrentHashMap();
  }

  /**
   * Flattens the pierce params of all stored events into one map, prefixing each key with '@'
   * repeated by the event's distance from the end: with three events the oldest gets '@@@', the
   * next '@@', the newest '@'. The marker shrinks after every event, even one with no params, so
   * prefixes stay tied to position and keys from different events cannot collide. Returns null for
   * an empty list.
   */
  private Map flattenPierceParams(LinkedList entities) {
    if (entities == null || entities.isEmpty()) {
      return null;
    }

    Map result = new HashMap();
    // 用@符号标记事件的层级
    StringBuilder threeD = new StringBuilder();
    for (int s = 0; s < entities.size(); s++) {
      threeD.append("@");
    }

    for (int i = 0; i < entities.size(); i++) {
      String pidTag = threeD.toString();
      TraceDbEntity entity = (TraceDbEntity) entities.get(i);
      Map pierceParams = entity.getPierceParams();
      if (null == pierceParams) {
        threeD.deleteCharAt(pidTag.length() - 1);
        continue;
      }

      Map merged =
          ParamsFiller.mergeParams(entity.getModuleId(), entity.getEventId(), pierceParams);
      if (merged != null) {
        pierceParams = merged;
      }

      for (Iterator it = pierceParams.keySet().iterator(); it.hasNext(); ) {
        // 以@前缀区分参数来自哪一个事件
        String key = (String) it.next();
        result.put(pidTag + key, (String)pierceParams.get(key));
      }

      threeD.deleteCharAt(pidTag.length() - 1);
    }

    return result;
  }

  /**
   * Size is the character count of the entity's JSON, or 0 when serialization gives nothing; it is
   * called last so the trace id and preParams are included.
   */
  private void fillSize(TraceDbEntity entity) {
    String traceJson = JsonUtil.traceDbEntity2json(entity);
    if (TextUtils.isEmpty(traceJson)) {
      entity.setSize(0L);
    } else {
      entity.setSize(traceJson.length());
    }
  }

  /**
   * Joins stored event ids oldest first with '-', e.g. A, B, C gives "A-B-C" once the trailing
   * dash is trimmed. Returns null for an empty list, so a module's first event gets no trace id.
   */
  private String buildTraceId(LinkedList entities) {
    if (entities == null || entities.isEmpty()) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    for (Iterator<TraceDbEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
      TraceDbEntity entity = iterator.next();
      builder.append(entity.getEventId());
      builder.append("-");
    }
    if (builder.length() > 0) {
      builder.delete(builder.length() - 1, builder.length());
    }
    return builder.toString();
  }

  /**
   * 设置本轮会话内的公共信息并记录事件流水
   *
   * @param event 当前事件
   */
  public synchronized void setup(TraceDbEntity event) {
    if (event == null) {
      return;
    }
    if (event.isSetup()) {
      LogUtil.i(TAG, "has already setup, do not setup again");
      return;
    }

    // 设置会话id、网络类型和主卡信息
    event.setSid(sessionId);
    event.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
    TrackerConfigImpl trackerConfig = TrackerConfigImpl.getInstance();
    event.setMs(DeviceUtil.getMainSim(trackerConfig.getContext()));
    // The flag stays false when no config is found below, so such an event can be set up again.
    event.setSetup(false);

    ModuleConfig.EventConfig config =
        ConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());

    // Without config the event keeps its session fields but gets no net limit, trace id or
    // preParams and is not recorded.
    if (config == null) {
      return;
    }

    event.setNetLimit(config.getNetLimit());

    // 保存事件顺序数据流水，前值处理
    final String currentModuleId = event.getModuleId();
    LinkedList traceInSession = (LinkedList) moduleTraces.get(currentModuleId);
    if (traceInSession == null) {
      traceInSession = new LinkedList();
      moduleTraces.put(currentModuleId, traceInSession);
    }

    // pid 前值
    if ("1".equals(config.isPreParamsEnabled())) {
      // Both preParams and trace id come only from earlier events, since the current one is
      // appended afterwards.
      event.setPreParams(flattenPierceParams(traceInSession));
    }

    event.setTraceId(buildTraceId(traceInSession));
    event.setSetup(true);

    // save in list
    if ("1".equals(config.isTraceRecordEnabled())) {
      // 与上一个事件相同时不重复记录
      if (!traceInSession.isEmpty()
          && ((TraceDbEntity) traceInSession.getLast())
              .getEventId()
              .equals(event.getEventId())) {
        fillSize(event);
        return;
      }
      traceInSession.addLast(event);
      // Caps the list at five, dropping the oldest event.
      if (traceInSession.size() > 5) {
        traceInSession.removeFirst();
      }
    }
    fillSize(event);
  }
}
