/*
 * Keeps a process-wide map from a main domain to its backup domain, filled from a JSON array and
 * read one lookup at a time. The single instance is created lazily with double-checked locking on
 * a volatile field, and the map is a ConcurrentHashMap so parsing and lookups may run on different
 * threads.
 */
package app.domain;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备用域名管理器
 */
public class BackupDomainManager {

    private static volatile BackupDomainManager boneInstance;

    private ConcurrentHashMap backupDomains = new ConcurrentHashMap();

    public static BackupDomainManager getInstance() {
        if (boneInstance == null) {
            synchronized (BackupDomainManager.class) {
                if (boneInstance == null) {
                    boneInstance = new BackupDomainManager();
                }
            }
        }
        return boneInstance;
    }

    public String getBackupDomain(String mainDomain) {
        // Returns null when no backup was registered for mainDomain.
        return (String) backupDomains.get(mainDomain);
    }

    public void parseBackupDomains(String domainStr) {
        if (domainStr.isEmpty()) {
            return;
        }
        Logger.e("BackupDomainManager", "parseBackDomain = " + domainStr);
        try {
            JSONArray jSONArray = new JSONArray(domainStr);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // Each element needs both string fields; a bad element throws JSONException, which
                // ends the loop but keeps the entries added before it.
                addBackupDomain(jSONObject.getString("mainDomain"), jSONObject.getString("backupDomain"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addBackupDomain(String mainDomain, String backupDomain) {
        if (TextUtils.isEmpty(mainDomain) || TextUtils.isEmpty(backupDomain)) {
            return;
        }
        backupDomains.put(mainDomain, backupDomain);
    }
}
