/*
 * Looks up a shared video offered through this app's own content provider, copies its file into
 * the local cache, and hands the outcome to the main-thread executor. run() first posts a
 * TimeoutTask on the owner's main handler with a 6000 ms delay. It then queries the provider and
 * parses the single text cell it returns, which is either a compact marked format or JSON. From
 * that it picks one ShareCacheable through the finder or the first list entry, and copies its file
 * through the owner's ShareCacheService. Timing for each queried package is collected in a
 * CacheQueryBean list, which the timeout, success and failure tasks all serialize into their
 * reports. On success or on any exception the timeout is removed and a SuccessTask or FailureTask
 * is queued; those tasks stay silent if the timeout already set its cancelled flag.
 */
package com.quadedor.vv.small.videoshare;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.small.videoshare.report.CacheQueryBean;

import java.util.ArrayList;
import java.util.List;

final class CacheQueryTask implements Runnable {
    /**
     * Supplies the main handler and the ShareCacheService used for the query, parsing and file
     * copy, and is read again by the result tasks.
     */
    final ShareVideoCache owner;
    final String placeholder;
    /**
     * May be null; the success, failure and timeout tasks then send no report at all.
     */
    final CacheConsumeReporter reporter;
    /**
     * Optional; when null the first entry of the parsed list is taken as the video to consume.
     */
    final VideoInfoFinder finder;

    CacheQueryTask(ShareVideoCache owner, CacheConsumeReporter reporter, VideoInfoFinder finder) {
        this.owner = owner;
        placeholder = null;
        this.reporter = reporter;
        this.finder = finder;
    }

    @Override
    public void run() {
        List<CacheQueryBean> infos = new ArrayList<>();
        // The same list object is handed to the timeout task, which serializes whatever entries
        // have been added by the time it fires.
        TimeoutTask timeoutTask = new TimeoutTask(this, infos);
        // Posted before any work, so a query that hangs past 6000 ms is still reported; both exit
        // paths below remove it again.
        owner.mainHandler.postDelayed(timeoutTask, 6000);
        try {
            // 计时
            long startTime = System.currentTimeMillis();
            String currentPkgName = GlobalContext.get().getPackageName();
            String[] restrictedPackages = ShareRestrictions.getRestrictedPackages();
            // Only the current app's package is added, so the loop below makes a single provider
            // query.
            List<String> packageNames = new ArrayList<>();
            packageNames.add(currentPkgName);

            if (finder == null || !finder.isReady()) {
                Utils.isEmpty(restrictedPackages);
            }

            if (Utils.isEmpty(packageNames)) {
                throw new CopyFileException(21, "app packageName not found");
            }

            CopyFileException copyFileException = null;
            String cachePkgName = null;
            ShareCacheable consumePkgVideoInfo = null;
            String cacheKeyName = null;
            // copyFileException keeps the last failure across iterations, and the finally block
            // copies it into each package's bean.
            for (String pkgName : packageNames) {
                long query = System.currentTimeMillis();
                CacheQueryBean pkgInfo = new CacheQueryBean(pkgName, query);
                try {
                    cachePkgName = pkgName;
                    String videoType = owner.exposer.getCacheName();
                    String authorityString = ShareVideoCache.LEAD_PART + pkgName + ShareVideoCache.TAIL_PART;
                    Uri.Builder builder = Uri.parse(authorityString).buildUpon();
                    builder.appendQueryParameter(ShareVideoCache.VIDEO_TYPE, videoType);
                    builder.appendQueryParameter(ShareVideoCache.DATA_TYPE, ShareVideoCache.TYPE_CONTACT);

                    Uri cacheUri = builder.build();
                    ContentResolver remoteContentResolver = GlobalContext.get().getContentResolver();
                    // Only the first row's share_video column is read from the returned cursor.
                    Cursor cursor = remoteContentResolver.query(cacheUri, null, null, null, null);
                    pkgInfo.contentResolverQueryTime = System.currentTimeMillis();
                    if (cursor == null) {
                        throw new CopyFileException(17, "Cursor empty");
                    }
                    if (!cursor.moveToNext()) {
                        cursor.close();
                        throw new CopyFileException(18, "Cursor " +
                                "moveToNext fail");
                    }
                    int indexOf = cursor.getColumnIndexOrThrow(ShareVideoCache.SHARE_VIDEO);
                    String queryData = cursor.getString(indexOf);
                    cursor.close();
                    VideoLog.info(ShareVideoCache.TAG_SHARE, "getProcessOnlineVideo" + queryData);

                    if (TextUtils.isEmpty(queryData)) {
                        throw new CopyFileException(19, "videoShare is empty");
                    }

                    // 2.解析JSON
                    QueryResult queryResult;
                    // Compact form, e.g. "result_params_mark:x:k1" + SPLIT + "{...}": param is
                    // "result_params_mark:x:k1", data is "{...}", and the key name becomes "k1".
                    if (queryData.startsWith(ShareVideoCache.PARAM_STR)) {
                        // 精简体
                        int dataIndex = queryData.indexOf(ShareVideoCache.SPLIT);
                        // indexOf gives -1 when the separator is missing; 0 cannot occur after the
                        // startsWith check, so this rejects a reply without the separator.
                        if (dataIndex <= 0) {
                            throw new CopyFileException(44,
                                    "split word_for data is empty");
                        }

                        String param = queryData.substring(0, dataIndex);
                        String data = queryData.substring(dataIndex + ShareVideoCache.SPLIT.length());
                        if (TextUtils.isEmpty(data)) {
                            throw new CopyFileException(46,
                                    "split data empty");
                        }

                        if (TextUtils.isEmpty(param) || !param.contains(":")) {
                            throw new CopyFileException(45,
                                    "split param_wrong:" + param);
                        }

                        // The marker itself ends with a colon, so split[0] is the marker text; at
                        // least two more fields must follow, and only the one at index 2 is used
                        // as the key name.
                        String[] split = param.split(":");
                        if (split == null || split.length < 3) {
                            throw new CopyFileException(47,
                                    "split param_size_wrong:" + param);
                        }
                        // 转化为放在json中
                        queryResult = new QueryResult();
                        queryResult.data = data;
                        // Code 1 is the same success code expected from the JSON form below.
                        queryResult.code = 1;
                        queryResult.keyName = split[2];

                    } else {
                        // If fromJson returns null, both branches below are skipped and the video
                        // stays null, ending as error 20.
                        queryResult = JsonUtils2.fromJson(queryData, QueryResult.class);
                    }

                    ShareCacheable consumeInfo = null;
                    if (queryResult != null && queryResult.code == 1) {
                        // The service turns the data string into a list of cache entries for this
                        // key name; the finder or first-entry rule then picks one.
                        List onlineVideoJsonObject = owner.exposer.queryCacheList(queryResult.data,
                                queryResult.keyName);
                        if (finder != null) {
                            consumeInfo = finder.findVideoInfo(onlineVideoJsonObject, queryResult.keyName);
                        } else {
                            if (!Utils.isEmpty(onlineVideoJsonObject)) {
                                consumeInfo = (ShareCacheable) onlineVideoJsonObject.get(0);
                            }
                        }
                        if (consumeInfo != null) {
                            consumeInfo.setCacheKeyName(queryResult.keyName);
                        }
                    } else {
                        if (queryResult != null) {
                            // A non-1 code from the provider becomes this task's error code and
                            // message.
                            throw new CopyFileException(queryResult.code, queryResult.errMsg);
                        }
                    }

                    pkgInfo.getOnlineVideoTime = System.currentTimeMillis();
                    if (consumeInfo == null) {
                        throw new CopyFileException(20, "videoShare: " +
                                queryData);
                    }

                    // The flag is set before the copy, so the instance is already marked even if
                    // copyCacheFile throws.
                    consumeInfo.setShareCached(true);
                    VideoLog.info(ShareVideoCache.TAG_SHARE, "getProcessOnlineVideo copy file");
                    owner.exposer.copyCacheFile(pkgName, remoteContentResolver, consumeInfo, authorityString);
                    pkgInfo.copyFileTime = System.currentTimeMillis();
                    pkgInfo.keyName = consumeInfo.getCacheKeyName();
                    consumePkgVideoInfo = consumeInfo;
                    cacheKeyName = consumeInfo.getCacheKeyName();
                } catch (CopyFileException e) {
                    copyFileException = e;
                } finally {
                    pkgInfo.queryEndTime = System.currentTimeMillis();
                    // errCode 0 with the text "null" marks a package that did not fail.
                    pkgInfo.errorMsg = (copyFileException != null ? copyFileException.getMessage() : "null");
                    pkgInfo.errCode = (copyFileException != null ? copyFileException.errorCode : 0);
                    infos.add(pkgInfo);
                }

                // 如果消耗成功则不继续寻找
                if (consumePkgVideoInfo != null) {
                    break;
                }
            }

            // Without a video the last recorded failure is rethrown; code 28 only applies when no
            // package produced an exception.
            if (consumePkgVideoInfo == null) {
                if (copyFileException != null) {
                    throw copyFileException;
                }
                throw new CopyFileException(28, "other app video not found");
            }

            long endTime = System.currentTimeMillis();
            // Removing the timeout before queuing SuccessTask stops a second report if 6000 ms
            // have not yet passed; if it already ran, SuccessTask sees cancelled and stays silent.
            if (owner.mainHandler != null) {
                owner.mainHandler.removeCallbacks(timeoutTask);
            }
            ExecutorUtils.getMainThreadExecutor().execute(new SuccessTask(this, timeoutTask, consumePkgVideoInfo,
                    cachePkgName, endTime, startTime, cacheKeyName, infos));

        } catch (Exception e) {
            VideoLog.info(ShareVideoCache.TAG_SHARE, "getCachedOnlineVideo：exception: " + e.getMessage());
            if (owner.mainHandler != null) {
                owner.mainHandler.removeCallbacks(timeoutTask);
            }
            // Every exception, including those rethrown above, ends in FailureTask, which reports
            // anything other than CopyFileException as code 10.
            ExecutorUtils.getMainThreadExecutor().execute(new FailureTask(this, timeoutTask, e, infos));
        }
    }
}
