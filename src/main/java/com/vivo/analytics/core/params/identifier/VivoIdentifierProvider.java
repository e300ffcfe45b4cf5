/*
 * Supplies device identifiers by querying IdentifierManager and caching each non-empty answer in a
 * field. The overseas flag, fixed at construction, decides which lookups run: UDID, OAID, VAID and
 * AAID only when it is false, and GUID only when it is true. The other getters return "" without a
 * lookup. init stores the Context that every lookup passes on, so the getters depend on it having
 * been called. Anything the library throws is caught and logged, so the getters return an empty
 * string rather than null or an exception.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.identifier.IdentifierManager;

class VivoIdentifierProvider implements IdentifierSource {
  private static final String TAG = "VivoIdentifier";
  private String aaid;
  private String udid;
  private String oaid;
  private String vaid;
  private String guid;
  /**
   * Once true it stays true and isSupported stops asking the library; while it is false, every
   * call queries again.
   */
  private boolean supported;
  /**
   * Final, so the set of identifiers an instance can ever return is fixed for its lifetime.
   */
  private final boolean overseas;
  private Context context;

  VivoIdentifierProvider(boolean overseas) {
    this.overseas = overseas;
  }

  @Override
  public boolean init(Context context) {
    // Kept for the later lookups; the method itself cannot fail and reports true.
    this.context = context;
    return true;
  }

  @Override
  public String getUDID() {
    // Like the other getters this is retried on every call while the cached value is empty, so a
    // failed first lookup is attempted again.
    if (!overseas && TextUtils.isEmpty(this.udid)) {
      try {
        this.udid = IdentifierManager.getUDID(context);
      } catch (Throwable e) {
        // With debug logging on, the full stack trace is logged; otherwise only the message is
        // logged, to keep release logs short.
        if (Logger.debugEnabled) {
          Logger.warn(TAG, "InIdentifier getUDID call exception:", e);
        } else {
          Logger.warn(TAG, "InIdentifier getUDID call exception:" + e.getMessage());
        }
      }
    }
    // Writes "" back over a null result; an empty field still passes the isEmpty check above, so
    // the next call retries the lookup.
    this.udid = TextUtils.isEmpty(udid) ? "" : udid;
    return this.udid;
  }

  @Override
  public String getOAID() {
    if (!overseas && TextUtils.isEmpty(oaid)) {
      try {
        this.oaid = IdentifierManager.getOAID(context);
      } catch (Throwable e) {
        if (Logger.debugEnabled) {
          Logger.warn(TAG, "InIdentifier getOAID call exception", e);
        } else {
          Logger.warn(TAG, "InIdentifier getOAID call exception: " + e.getMessage());
        }
      }
    }
    // Unlike getUDID, a null result is not written back, so the field may stay null while callers
    // still receive "".
    return TextUtils.isEmpty(oaid) ? "" : oaid;
  }

  @Override
  public String getVAID() {
    if (!overseas && TextUtils.isEmpty(vaid)) {
      try {
        vaid = IdentifierManager.getVAID(context);
      } catch (Throwable e) {
        if (Logger.debugEnabled) {
          Logger.warn(TAG, "InIdentifier getVAID call exception", e);
        } else {
          Logger.warn(TAG, "InIdentifier getVAID call exception:" + e.getMessage());
        }
      }
    }
    return TextUtils.isEmpty(vaid) ? "" : vaid;
  }

  @Override
  public String getAAID() {
    if (!overseas && TextUtils.isEmpty(aaid)) {
      try {
        aaid = IdentifierManager.getAAID(context);
      } catch (Throwable e) {
        if (Logger.debugEnabled) {
          Logger.warn(TAG, "InIdentifier getAAID call exception", e);
        } else {
          Logger.warn(TAG, "InIdentifier getAAID call exception:" + e.getMessage());
        }
      }
    }
    return TextUtils.isEmpty(aaid) ? "" : aaid;
  }

  @Override
  public String getGUID() {
    // The condition is reversed from the other getters: GUID is looked up only in overseas mode,
    // and outside it this returns "".
    if (overseas && TextUtils.isEmpty(guid)) {
      try {
        guid = IdentifierManager.getGUID(context);
      } catch (Throwable e) {
        if (Logger.debugEnabled) {
          Logger.warn(TAG, "InIdentifier getUDID call exception:", e);
        } else {
          Logger.warn(TAG, "InIdentifier getUDID call exception:" + e.getMessage());
        }
      }
    }
    return TextUtils.isEmpty(guid) ? "" : guid;
  }

  @Override
  public boolean isSupported() {
    // Overseas mode reports support without consulting the library.
    if (overseas) {
      return true;
    }
    try {
      if (!supported) {
        // Skipped after a true answer; a false answer or an exception leaves the flag false, so
        // the check is repeated on the next call.
        supported = IdentifierManager.isSupported(context);
      }
    } catch (Throwable e) {
      if (Logger.debugEnabled) {
        Logger.warn(TAG, "InIdentifier isSupported call exception:", e);
      } else {
        Logger.warn(TAG, "InIdentifier isSupported call exception:" + e.getMessage());
      }
    }
    return supported;
  }
}
