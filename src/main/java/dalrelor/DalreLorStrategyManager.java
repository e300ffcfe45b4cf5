/*
 * Holds per-domain lists of IP strings in a ConcurrentHashMap, reached through a lazily created
 * singleton. parseStrategy reads a JSON array of objects with "domain" and a comma-separated
 * "ips", and hands each deduplicated list to putStrategy. putStrategy stores an entry only when
 * both the domain and the list are non-empty, replacing any earlier list for that domain.
 */
package dalrelor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IP直连策略管理类
 */
public class DalreLorStrategyManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static DalreLorStrategyManager instance;

    private ConcurrentHashMap strategyMap;

    public DalreLorStrategyManager() {
        strategyMap = new ConcurrentHashMap();
    }

    public static DalreLorStrategyManager getInstance() {
        if (instance == null) {
            synchronized (DalreLorStrategyManager.class) {
                if (instance == null) {
                    instance = new DalreLorStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a domain with no stored list.
     */
    public ArrayList getStrategy(String domain) {
        return (ArrayList) strategyMap.get(domain);
    }

    public void parseStrategy(String response) {
        if (response.isEmpty()) {
            return;
        }
        Logger.e("DalreLorStrategyManager", "parseDalreLorStrategy = " + response);
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList rankList = new ArrayList();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String domain = jsonObject.getString("domain");
                String ips = jsonObject.getString("ips");
                if (!TextUtils.isEmpty(ips)) {
                    // Empty pieces and repeats are dropped while first-seen order is kept, so
                    // "a,,b,a" gives [a, b].
                    for (String ip : ips.split(",")) {
                        if (!ip.isEmpty() && !rankList.contains(ip)) {
                            rankList.add(ip);
                        }
                    }
                }
                putStrategy(domain, rankList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putStrategy(String domain, ArrayList rankList) {
        // An empty list neither stores nor removes anything, so a domain's previous list stays in
        // place.
        if (!TextUtils.isEmpty(domain) && !rankList.isEmpty()) {
            strategyMap.put(domain, rankList);
        }
    }
}
