/*
 * Holds seven in-memory host and package lists that gate web actions, and keeps them in sync with
 * a server response and a file cache. The lists start from built-in defaults.
 * startRequestWhitelist runs a background task that either fetches from the server, whose callback
 * calls updateWhiteListFromServer, or falls back to updateWhitelistFromFile. A server update
 * replaces the lists at once, then on an executor writes each list through WhiteListFileStore,
 * raises the file_update flag in MMKV or SharedPreferences, and stamps saveTime. The control
 * methods match a URL's host against list patterns via matchUrl, while isDefaultList,
 * mWhitelistRefreshed and saveTime steer whether the next request goes to the network or the
 * cache.
 */
package com.vivo.adsdk.common.web.whitelist;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * @Description 域名白名单参数管理类
 */
public class WhiteListManager {

    /**
     * Double-checked locking: volatile ensures that a thread seeing a non-null instance also sees
     * it fully constructed.
     */
    private static volatile WhiteListManager _INSTANCE;

    private WhiteListManager() {
    }

    public static WhiteListManager getInstance() {
        if (_INSTANCE == null) {
            synchronized (WhiteListManager.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new WhiteListManager();
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * The request callback compares this with the value captured when the request started; only a
     * change triggers a list update.
     */
    private String md5 = "";

    /**
     * Each directory name below is passed to WhiteListFileStore.forDir and must stay distinct,
     * since each directory keeps only its single newest file.
     */
    private String hotZoneIWhiteListDir = "hotZoneIWhiteList";
    private String pageDeeplinkBlackListDir = "pageDeeplinkBlackListDir";
    private String pageDeeplinkPackageWhiteListDir = "pageDeeplinkPackageWhiteListDir";
    private String pageDeeplinkWhiteListDir = "pageDeeplinkWhiteListDir";
    private String pageDownloadWhiteListDir = "pageDownloadWhiteListDir";
    private String insideDownloadIWhiteListDir = "insideDownloadIWhiteList";
    private String wxShareWhiteListDir = "wxShareWhiteList";

    /**
     * Wildcard host patterns in the form matchUrl expects; they are the initial content of five of
     * the lists.
     */
    private String[] defaultPageWhiteList = new String[] { "*.vivo.com", "*.vivo.com.cn" };

    /**
     * Exact package names, compared with equals in pageDeeplinkControl rather than matched as
     * patterns.
     */
    private String[] defaultPackageWhiteList = new String[] {
            "com.android.dialer",
            "com.vivo.email",
            "com.evmerel.calendar",
            "com.vivo.weather",
            "com.vivo.hybrid",
            "com.android.camera",
            "com.vivo.quickpay",
            "com.android.mms",
            "com.tencent.mm",
            "com.sina.weibo",
            "com.eg.android.AlipayGphone"
    };

    // 是否加载本地白名单参数
    volatile boolean isDefaultList = true;
    // 是否从服务器拉取过白名单
    volatile boolean mWhitelistRefreshed = false;

    // 白名单存储时间
    private long enableConfigTime = 60 * 60 * 1000;
    // 白名单保存到sp的时间
    private long saveTime = 0;

    // 下面为各个域名白名单数据
    private List<String> hotZoneIWhiteList = new CopyOnWriteArrayList<>(Arrays.asList(defaultPageWhiteList));
    /**
     * Starts empty, so until an update arrives the blacklist loop in pageDeeplinkControl never
     * returns 3.
     */
    private List<String> pageDeeplinkBlackList = new CopyOnWriteArrayList<>();
    private List<String> pageDeeplinkPackageWhiteList = new CopyOnWriteArrayList<>(Arrays.asList(defaultPackageWhiteList));
    private List<String> pageDeeplinkWhiteList = new CopyOnWriteArrayList<>(Arrays.asList(defaultPageWhiteList));
    private List<String> pageDownloadWhiteList = new CopyOnWriteArrayList<>(Arrays.asList(defaultPageWhiteList));
    private List<String> insideDownloadIWhiteList = new CopyOnWriteArrayList<>(Arrays.asList(defaultPageWhiteList));
    private List<String> wxShareWhiteList = new CopyOnWriteArrayList<>(Arrays.asList(defaultPageWhiteList));


    /**
     * Joins with commas and no spaces: [a, b] gives "a,b", and null and empty lists both give "".
     * Entries containing commas or whitespace do not survive a round trip, since load strips
     * whitespace and stringToList splits on commas.
     */
    private static String listToString(List<String> list) {
        if(list == null) {
            return "";
        }
        StringBuilder stringBuilder =  new StringBuilder();
        boolean b = true;
        for(String s : list) {
            if(b) {
                b = false;
            } else {
                stringBuilder.append(",");
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    /**
     * Inverse of listToString. The Arrays.asList result is fixed-size, which works here because
     * callers only copy it with addAll. A trailing comma adds no empty entry, since String.split
     * drops trailing empty strings; an empty entry from a leading comma is rejected by matchUrl.
     */
    private List<String> stringToList(String s) {
        if(TextUtils.isEmpty(s)) {
            return new ArrayList<String>();
        }
        return Arrays.asList(s.split(","));
    }

    public String getMd5() {
        return md5;
    }

    public boolean getWhiteListRefreshed() {
        return mWhitelistRefreshed;
    }

    /**
     * True when any hot-zone pattern matches the URL's host; an empty list yields false.
     */
    public boolean hotZoneControl(String urlStr) {
        for(int i=0; i<hotZoneIWhiteList.size();i++) {
            if(matchUrl(hotZoneIWhiteList.get(i), urlStr)) {
                return true;
            }
        }
        return false;
    }

    public boolean insideDownloadIControl(String urlStr) {
        for(int i=0; i<insideDownloadIWhiteList.size();i++) {
            if(matchUrl(insideDownloadIWhiteList.get(i), urlStr)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isDefaultList() {
        return isDefaultList;
    }

    /**
     * True when nothing has been saved in this process (saveTime 0) or when at least
     * enableConfigTime (3,600,000 ms) has passed. For example, saveTime 1,000,000 and now
     * 2,800,000 gives a gap of 1,800,000, so false. saveTime is set only after the background
     * write finishes, so this stays true until then.
     */
    public boolean needRefreshWhitelist() {
        if (saveTime == 0) {
            return true;
        }
        long curTime = System.currentTimeMillis();
        return (curTime - saveTime) < enableConfigTime ? false : true;
    }

    /**
     * Checks in a fixed order. A blacklist host match returns 3 before any allow rule, so a
     * blacklisted URL is refused even for a whitelisted package. A package name equal to an entry,
     * or a whitelisted host, returns 6, and anything else returns 4. A null pkgName never matches,
     * because equals is called on the entry.
     */
    public int pageDeeplinkControl(String urlStr, String pkgName) {
        for (int i = 0; i < pageDeeplinkBlackList.size(); i++) {
            if (matchUrl(pageDeeplinkBlackList.get(i), urlStr)) {
                return 3;
            }
        }
        for (int i = 0; i < pageDeeplinkPackageWhiteList.size(); i++) {
            if (pageDeeplinkPackageWhiteList.get(i).equals(pkgName)) {
                return 6;
            }
        }
        for (int i = 0; i < pageDeeplinkWhiteList.size(); i++) {
            if (matchUrl(pageDeeplinkWhiteList.get(i), urlStr)) {
                return 6;
            }
        }
        return 4;
    }

    public boolean pageDownloadControl(String urlStr) {
        for(int i=0; i<pageDownloadWhiteList.size();i++) {
            if(matchUrl(pageDownloadWhiteList.get(i), urlStr)) {
                return true;
            }
        }
        return false;
    }

    public void setDefaultList(boolean defaultList) {
        isDefaultList = defaultList;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setWhiteListRefreshed(boolean whitelistRefreshed) {
        mWhitelistRefreshed = whitelistRefreshed;
    }

    /**
     * Returns at once; the request or the cache load runs as a WhiteListRequestTask on a non-UI
     * executor.
     */
    public void startRequestWhitelist(Context ctx) {
        if (ctx == null) {
            return;
        }
        ThreadUtils.commonNonUiExecute(new WhiteListRequestTask(this, ctx));
    }

    /**
     * 各项白名单数据单独存， sp中只存一个标志，标志白名单文件有无更新
     */
    public void updateWhiteListFromServer(final Context ctx, final List<String> hotZoneIWhiteList, final List<String> pageDeeplinkBlackList,
                                          final List<String> pageDeeplinkPackageWhiteList, final List<String> pageDeeplinkWhiteList, final List<String> pageDownloadWhiteList,
                                          final List<String> insideDownloadIWhiteList, final List<String> wxShareWhiteList) {
        if(ctx == null) {
            return;
        }

        // The members are replaced in place before anything is persisted, so checks on other
        // threads see the new values without waiting for file writes. A null argument leaves that
        // list empty rather than restoring its defaults.
        this.hotZoneIWhiteList.clear();
        if(hotZoneIWhiteList != null) {
            this.hotZoneIWhiteList.addAll(hotZoneIWhiteList);
        }

        this.pageDeeplinkBlackList.clear();
        if(pageDeeplinkBlackList != null) {
            this.pageDeeplinkBlackList.addAll(pageDeeplinkBlackList);
        }

        this.pageDeeplinkPackageWhiteList.clear();
        if(pageDeeplinkPackageWhiteList != null) {
            this.pageDeeplinkPackageWhiteList.addAll(pageDeeplinkPackageWhiteList);
        }

        this.pageDeeplinkWhiteList.clear();
        if(pageDeeplinkWhiteList != null) {
            this.pageDeeplinkWhiteList.addAll(pageDeeplinkWhiteList);
        }

        this.pageDownloadWhiteList.clear();
        if(pageDownloadWhiteList != null) {
            this.pageDownloadWhiteList.addAll(pageDownloadWhiteList);
        }

        this.insideDownloadIWhiteList.clear();
        if(insideDownloadIWhiteList != null) {
            this.insideDownloadIWhiteList.addAll(insideDownloadIWhiteList);
        }

        this.wxShareWhiteList.clear();
        if(wxShareWhiteList != null) {
            this.wxShareWhiteList.addAll(wxShareWhiteList);
        }

        // Persists from the arguments, not the member lists; a null argument is saved as an empty
        // file via listToString. The flag and saveTime are set only after all seven save calls
        // return.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                WhiteListFileStore.forDir(hotZoneIWhiteListDir).save(ctx, listToString(hotZoneIWhiteList));
                WhiteListFileStore.forDir(pageDeeplinkBlackListDir).save(ctx, listToString(pageDeeplinkBlackList));
                WhiteListFileStore.forDir(pageDeeplinkPackageWhiteListDir).save(ctx, listToString(pageDeeplinkPackageWhiteList));
                WhiteListFileStore.forDir(pageDeeplinkWhiteListDir).save(ctx, listToString(pageDeeplinkWhiteList));
                WhiteListFileStore.forDir(pageDownloadWhiteListDir).save(ctx, listToString(pageDownloadWhiteList));
                WhiteListFileStore.forDir(insideDownloadIWhiteListDir).save(ctx, listToString(insideDownloadIWhiteList));
                WhiteListFileStore.forDir(wxShareWhiteListDir).save(ctx, listToString(wxShareWhiteList));

                if (MMKVUtils.getInstance().isMMKVInit()) {
                    // Flag read by WhiteListRequestTask to decide whether the file cache may
                    // replace the defaults; both branches use the same store id and key.
                    MMKV.mmkvWithID("whitelist_sp_id").encode("file_update", true);
                } else {
                    ctx.getSharedPreferences("whitelist_sp_id", Context.MODE_PRIVATE).edit().putBoolean("file_update", true).apply();
                }

                // Starts the one-hour window that needRefreshWhitelist checks.
                saveTime = System.currentTimeMillis();
                return null;
            }
        });
    }
    
    public void updateWhitelistFromFile(final Context ctx) {
        if(ctx == null) {
            return;
        }
        // Runs off the calling thread. Each list is cleared and refilled from its file in turn, so
        // an empty or missing file leaves that list empty rather than at its defaults.
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() {
                String hotZoneIWhiteListStr = WhiteListFileStore.forDir(hotZoneIWhiteListDir).load(ctx);
                hotZoneIWhiteList.clear();
                if(!TextUtils.isEmpty(hotZoneIWhiteListStr)) {
                    hotZoneIWhiteList.addAll(stringToList(hotZoneIWhiteListStr));
                }
                
                String pageDeeplinkBlackListStr = WhiteListFileStore.forDir(pageDeeplinkBlackListDir).load(ctx);
                pageDeeplinkBlackList.clear();
                if(!TextUtils.isEmpty(pageDeeplinkBlackListStr)) {
                    pageDeeplinkBlackList.addAll(stringToList(pageDeeplinkBlackListStr));
                }

                String pageDeeplinkPackageWhiteListStr = WhiteListFileStore.forDir(pageDeeplinkPackageWhiteListDir).load(ctx);
                pageDeeplinkPackageWhiteList.clear();
                if(!TextUtils.isEmpty(pageDeeplinkPackageWhiteListStr)) {
                    pageDeeplinkPackageWhiteList.addAll(stringToList(pageDeeplinkPackageWhiteListStr));
                }

                String pageDeeplinkWhiteListStr = WhiteListFileStore.forDir(pageDeeplinkWhiteListDir).load(ctx);
                pageDeeplinkWhiteList.clear();
                if(!TextUtils.isEmpty(pageDeeplinkWhiteListStr)) {
                    pageDeeplinkWhiteList.addAll(stringToList(pageDeeplinkWhiteListStr));
                }

                String pageDownloadWhiteListStr = WhiteListFileStore.forDir(pageDownloadWhiteListDir).load(ctx);
                pageDownloadWhiteList.clear();
                if(!TextUtils.isEmpty(pageDownloadWhiteListStr)) {
                    pageDownloadWhiteList.addAll(stringToList(pageDownloadWhiteListStr));
                }

                String insideDownloadIWhiteListStr = WhiteListFileStore.forDir(insideDownloadIWhiteListDir).load(ctx);
                insideDownloadIWhiteList.clear();
                if(!TextUtils.isEmpty(insideDownloadIWhiteListStr)) {
                    insideDownloadIWhiteList.addAll(stringToList(insideDownloadIWhiteListStr));
                }

                String wxShareWhiteListStr = WhiteListFileStore.forDir(wxShareWhiteListDir).load(ctx);
                wxShareWhiteList.clear();
                if(!TextUtils.isEmpty(wxShareWhiteListStr)) {
                    wxShareWhiteList.addAll(stringToList(wxShareWhiteListStr));
                }
                // Set only after all seven lists are loaded; from then on the isDefaultList checks
                // that guard this load no longer trigger it.
                isDefaultList = false;
                return null;
            }
        });
    }

    public boolean wxShareControl(String urlStr) {
        for(int i=0; i<wxShareWhiteList.size();i++) {
            if(matchUrl(wxShareWhiteList.get(i), urlStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a wildcard entry into a regex: dots are escaped first, then each * becomes .*, so
     * "*.example.com" becomes ".*\.example\.com". Dots are escaped first so the dot inside the
     * inserted .* is left unescaped. Pattern.matches needs the whole host to match, so
     * "a.example.com" passes while "example.com" fails for lacking the dot before it. An empty
     * entry, an empty URL or a URL with no host returns false.
     */
    public static boolean matchUrl(String whiteList, String urlString) {
        if (TextUtils.isEmpty(whiteList) || TextUtils.isEmpty(urlString)) {
            return false;
        }
        String patten = whiteList;
        patten = patten.replaceAll("\\.", "\\\\.");
        patten = patten.replaceAll("\\*", "\\.*");
        String host = Uri.parse(urlString).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return Pattern.matches(patten, host);
    }

}
