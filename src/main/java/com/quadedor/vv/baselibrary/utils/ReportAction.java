/*
 * Forwards single delayed report events to ReportFacade by looking up its
 * onSingleDelayEvent(String, Object) method through reflection and invoking it. A missing method,
 * access failure or exception thrown inside the call is logged through VideoLog, not rethrown. A
 * small deeplink bean is kept alongside.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.annotation.Keep;

import com.quadedor.vv.report.ReportFacade;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 上报统一Action类
 */
public abstract class ReportAction {

    /**
     * 单次延时上报，参见{@link ReportFacade#onSingleDelayEvent(String, Object)}
     */
    public static void reportSingleDelayEvent(String eventId, Object params) {
        try {
            Class clazz = ReportFacade.class;
            Method method = clazz.getMethod("onSingleDelayEvent", String.class, Object.class);
            method.invoke(ReportFacade.class, eventId, params);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            VideoLog.logException(e);
        }
    }

    @Keep
    public static class DeepLinkBean {
        public String deeplink;

        public DeepLinkBean(String deeplink) {
            this.deeplink = deeplink;
        }
    }
}
