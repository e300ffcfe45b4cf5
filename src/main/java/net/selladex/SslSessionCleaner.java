package net.selladex;

import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSessionContext;

/**
 * Removes expired client TLS sessions from a Conscrypt session cache through reflection.
 */
public class SslSessionCleaner {
    /**
     * Only reached through reflection, so it must be a Conscrypt ClientSessionContext, or the
     * field read fails.
     */
    private SSLSessionContext sessionContext;

    private Field hostSessionsField;
    private Method isValidMethod;
    private Method removeSessionMethod;

    private Class sessionContextClass;
    private Class sslSessionImplClass;
    private Class hostAndPortClass;
    private Class nativeSslSessionClass;

    /**
     * Host key to list of invalid sessions, rebuilt on each clear and emptied afterwards.
     */
    private Map invalidSessions = new HashMap();

    public SslSessionCleaner(SSLSessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    /**
     * Use reflection to initialize the classes and methods/fields needed to work with SslSession.
     *
     * @return true if the needed classes and methods/fields can be found.
     */
    private boolean initReflection() {
        try {
            if (sessionContextClass == null) {
                sessionContextClass =
                        Class.forName("com.android.org.conscrypt.ClientSessionContext");
            }
            if (sslSessionImplClass == null) {
                sslSessionImplClass =
                        Class.forName("com.android.org.conscrypt.NativeSslSession$Impl");
            }
            if (hostAndPortClass == null) {
                hostAndPortClass = Class.forName("com.android.org.conscrypt.ClientSessionContext" +
                        "$HostAndPort");
            }
            if (nativeSslSessionClass == null) {
                nativeSslSessionClass =
                        Class.forName("com.android.org.conscrypt.NativeSslSession");
            }

            if (hostSessionsField == null) {
                hostSessionsField = sessionContextClass.getDeclaredField(
                        "sessionsByHostAndPort");
                // The field and methods are private in Conscrypt, so access checks must be turned
                // off before use.
                hostSessionsField.setAccessible(true);
            }

            if (isValidMethod == null) {
                isValidMethod = sslSessionImplClass.getDeclaredMethod("isValid");
                isValidMethod.setAccessible(true);
            }

            if (removeSessionMethod == null) {
                removeSessionMethod = sessionContextClass
                        .getDeclaredMethod("removeSession", hostAndPortClass, nativeSslSessionClass);
                removeSessionMethod.setAccessible(true);
            }
        } catch (Exception e) {
            LogUtil.w("ClientSessionContextWrap", "can't find class or method or field", e);
            return false;
        }
        return true;
    }

    /**
     * Look for all host and port fetched by ClientSessionContext, and collect the invalid Ssl
     * Session.
     * @throws IllegalAccessException    if this Field object is enforcing Java language access
     *                                   control and the underlying field is inaccessible.
     * @throws InvocationTargetException if the underlying method throws an exception.
     */
    private void collectInvalidSessions() throws IllegalAccessException, InvocationTargetException {
        // Sessions are collected first and removed in a second pass, because calling removeSession
        // while iterating this live map could change it during iteration.
        Map hostSessions = (Map) hostSessionsField.get(sessionContext);
        if (hostSessions == null) {
            return;
        }

        for (Object entryObj : hostSessions.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object host = entry.getKey();
            // Reuses an existing list for the host so sessions are not dropped. The map is cleared
            // after every pass, so normally a new list is created.
            List invalidSessionList = (List) invalidSessions.get(entry.getKey());
            if (invalidSessionList == null) {
                invalidSessionList = new ArrayList();
                invalidSessions.put(host, invalidSessionList);
            }
            List sessionList = (List) entry.getValue();
            for (Object session : sessionList) {
                Boolean valid = (Boolean) isValidMethod.invoke(session);
                // A null result from isValid would throw on unboxing and abort the whole clear.
                if (!valid) {
                    invalidSessionList.add(session);
                }
            }
            LogUtil.i("ClientSessionContextWrap", String.format("all SslSession size = %d invalid "
                    + "SslSession size = %d", sessionList.size(), invalidSessionList.size()));
        }
    }

    /**
     * Remove all invalid Ssl Session.
     * @throws IllegalAccessException    if this Field object is enforcing Java language access
     *                                   control and the underlying method is inaccessible.
     * @throws InvocationTargetException if the underlying method throws an exception.
     */
    private void removeInvalidSessions() throws IllegalAccessException, InvocationTargetException {
        if (!invalidSessions.isEmpty()) {
            for (Object entryObj : invalidSessions.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                Object host = entry.getKey();
                List invalidSessionList = (List) entry.getValue();
                for (Object session : invalidSessionList) {
                    removeSessionMethod.invoke(sessionContext, host, session);
                    LogUtil.i("ClientSessionContextWrap", "removeInvalidSslSession");
                }
            }
        }
        // Cleared even when empty, so a failure midway leaves nothing for the next run to remove
        // twice.
        invalidSessions.clear();
    }

    /**
     * Clear the invalid Ssl Session.
     * ClientSessionContext -> sessionsByHostAndPort[HostAndPort, List[NativeSslSession]]
     * NativeSslSession$Impl.isValid()
     * ClientSessionContext.removeSession(HostAndPort, NativeSslSession)
     */
    public synchronized void clearInvalidSslSessions() {
        if (!initReflection()) {
            return;
        }
        try {
            collectInvalidSessions();
            removeInvalidSessions();
        } catch (Exception e) {
            LogUtil.w("ClientSessionContextWrap", "clearInvalidSslSession failed", e);
        }
    }
}
