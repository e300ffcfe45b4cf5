/*
 * Serves cached share videos to other apps through a ContentProvider. query returns a one-row
 * cursor with JSON describing cached videos, openAssetFile hands out a read-only descriptor for
 * one cached file, and delete removes a cached video by id. Each of the three first checks that
 * share caching is enabled in MagazineConfig and then that the caller passes isCallerAllowed.
 * Services come from ShareServiceRegistry, matched by the cachekey or videotype query parameter,
 * and the matching ShareVideoCache instance supplies the data. attachInfo stores the application
 * context in GlobalContext, which the signature check reads later.
 */
package com.quadedor.vv.small.videoshare;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ShareCacheProvider extends ContentProvider {

    /**
     * Callers whose package name is in this list are admitted on the name alone.
     */
    private static final String[] knownPackages = new String[]{"com.android.VideoPlayer", "com.vivo.browser", "com.android.bbkmusic", "com.evmerel.launcher2", "com.vivo.magazine"};
    /**
     * Callers in this list are admitted only when their first signing certificate hashes the same
     * as this app's.
     */
    private static final String[] signaturePackages = new String[]{"com.vivo.news", "com.kaixinkan.ugc.video", "com.kaixinkan.ugc.video.atom"};

    public ShareCacheProvider() {
    }


    /**
     * Both delete overloads ignore their extra arguments and only use the cachekey and videoid
     * query parameters.
     */
    @Override
    public int delete(Uri uri, Bundle extras) {
        return this.deleteCachedVideo(uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return this.deleteCachedVideo(uri);
    }

    /**
     * Returns 0 when caching is disabled, the caller is refused, or no service or cache instance
     * exists for the key. Otherwise it returns 1.
     */
    private int deleteCachedVideo(Uri uri) {
        boolean allowConsumeCache = MagazineConfig.getInstance().isShareCacheEnabled();
        if (!allowConsumeCache) {
            VideoLog.info("video_share", "cursor delete canConsumeCacheShareVideo false");
            return 0;
        } else if (!this.isCallerAllowed()) {
            VideoLog.info("video_share", "delete fail checkInWhiteList not ok");
            return 0;
        } else {
            String cacheKey = uri.getQueryParameter("cachekey");
            // The service is only checked for presence here; the deletion itself runs through the
            // ShareVideoCache registered under the same cachekey.
            ShareCacheService videoInfoHandler = ShareServiceRegistry.getInstance().getService(cacheKey);
            if (videoInfoHandler == null) {
                VideoLog.info("video_share", "delete fail videoInfoHandler not found");
                return 0;
            } else {
                String videoId = uri.getQueryParameter("videoid");
                ShareVideoCache shareCacheManager = ShareVideoCache.getInstance(cacheKey);
                if (shareCacheManager == null) {
                    VideoLog.info("video_share", "delete fail shareCacheManager not found");
                    return 0;
                } else {
                    shareCacheManager.deleteVideoById(videoId);
                    VideoLog.info("video_share", "VideoCacheProvider: delete videoId " + videoId);
                    // Returns 1 whenever deleteVideoById is reached, whatever that call removed.
                    return 1;
                }
            }
        }
    }

    private static Cursor buildResultCursor(String result) {
        return new ShareVideoCursor(result);
    }

    /**
     * Returns null for an empty package name or a null context. It returns an empty string when no
     * signature can be read, and otherwise the hex digest of the first signature only.
     */
    private static String getPackageSignatureHash(Context context, String packageName, String algorithm) {
        if (!TextUtils.isEmpty(packageName) && context != null) {
            Signature[] signatures = getPackageSignatures(context, packageName);
            String hash = "";
            if (signatures != null && signatures.length > 0 && signatures[0] != null) {
                hash = digestSignature(signatures[0], algorithm);
            }

            return hash;
        } else {
            return null;
        }
    }

    private static String digestSignature(Signature signature, String algorithm) {
        if (signature == null) {
            return null;
        } else {
            byte[] bytes = signature.toByteArray();

            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                bytes = digest.digest(bytes);
                StringBuilder builder = new StringBuilder();
                byte[] digestBytes = bytes;
                int length = bytes.length;

                for(int index = 0; index < length; ++index) {
                    byte value = digestBytes[index];
                    // The & binds tighter than |, so each byte becomes 256 plus its unsigned
                    // value, always three hex digits with a leading 1. For example, byte 0x0a
                    // gives 266, written as "10a", so a SHA-256 digest yields 96 characters. Both
                    // hashes that get compared are built the same way, so the comparison is still
                    // exact.
                    builder.append(Integer.toHexString(256 | value & 255));
                }

                return builder.toString();
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
                return null;
            }
        }
    }

    /**
     * Checks run in this order and the first match decides: this app's own package, then an empty
     * calling package, then the name-only list, then the signature list. Anything else is refused.
     */
    private boolean isCallerAllowed() {
        String callingPackage = this.getCallingPackage();
        String[] packages;
        int count;
        if (TextUtils.equals(callingPackage, this.getContext().getPackageName())) {
            VideoLog.info("video_share", "checkInWhiteList ok in currentPackage");
            return true;
        }
        if (TextUtils.isEmpty(callingPackage)) {
            // With no calling package, the caller is admitted only if its Binder uid is this
            // process's own uid.
            if (Binder.getCallingUid() == Process.myUid()) {
                VideoLog.info("video_share", "checkInWhiteList ok  package empty");
                return true;
            }
            VideoLog.info("video_share", "checkInWhiteList not ok  package empty");
            return false;
        }

        packages = knownPackages;
        for (String s : packages) {
            if (TextUtils.equals(callingPackage, s)) {
                VideoLog.info("video_share", "checkInWhiteList ok  in known_list");
                return true;
            }
        }

        packages = signaturePackages;
        count = packages.length;

        for(int index = 0; index < count; ++index) {
            String packageName = packages[index];
            if (TextUtils.equals(callingPackage, packageName)) {
                VideoLog.info("video_share", "checkInNeedSignatureWhiteList ok  in known_list");
                // A name found in the signature list ends the search with the result of the
                // certificate comparison; it never falls through to a plain refusal.
                return isSignatureMatched(callingPackage);
            }
        }

        Utils.isEmpty(ShareRestrictions.getRestrictedPackages());

        VideoLog.info("video_share", "checkInWhiteList not in");
        return false;
    }

    /**
     * GET_SIGNATURES fills PackageInfo.signatures. Any lookup failure, such as a package that is
     * not installed, is logged and gives null.
     */
    private static Signature[] getPackageSignatures(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    private static boolean isSignatureMatched(String packageName) {
        if (StringUtils2.isEmpty(packageName)) {
            return false;
        } else {
            try {
                String callerHash = getPackageSignatureHash(GlobalContext.get(), packageName, "SHA-256");
                String hostHash = getPackageSignatureHash(GlobalContext.get(), AppInfoUtils.getPackageName(), "SHA-256");
                // An empty caller hash is refused so that two failed lookups, both giving empty
                // strings, cannot count as a match.
                if (StringUtils2.isEmpty(callerHash)) {
                    return false;
                } else {
                    return TextUtils.equals(callerHash, hostHash);
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
                return false;
            }
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // GlobalContext is set before super.attachInfo, which goes on to call onCreate. The
        // context is therefore in place before any provider call, and isSignatureMatched reads it
        // later.
        GlobalContext.set(context.getApplicationContext());
        super.attachInfo(context, info);
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type is just the last path segment, so a URI ending in /video reports "video".
        return uri.getLastPathSegment();
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        // Inserts are not supported; no row is ever created.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up here, since the context is already stored in attachInfo.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        boolean allowConsumeCache = MagazineConfig.getInstance().isShareCacheEnabled();

        if (!allowConsumeCache) {
            VideoLog.info("video_share", "cusor openAssetFile canConsumeCacheShareVideo false");
            return null;
        } else if (!this.isCallerAllowed()) {
            VideoLog.info("video_share", "openFile fail checkInWhiteList not ok");
            return null;
        } else {
            String cacheKey = uri.getQueryParameter("cachekey");
            ShareCacheService videoInfoHandler = ShareServiceRegistry.getInstance().getService(cacheKey);
            if (videoInfoHandler == null) {
                VideoLog.info("video_share", "Cursor query fail videoInfoHandler not found");
                return null;
            } else {
                ShareVideoCache shareCacheManager = ShareVideoCache.getInstance(cacheKey);
                if (shareCacheManager == null) {
                    VideoLog.info("video_share", "Cursor query fail shareCacheManager not found");
                    return null;
                } else {
                    String videoId = uri.getQueryParameter("videoid");
                    String queryWhat = uri.getQueryParameter("querywhat");
                    File shareFile = null;
                    if (TextUtils.isEmpty(videoId)) {
                        VideoLog.info("video_share", "openFile videoID is empty");
                        return null;
                    } else {

                        try {
                            File cacheDirectory = shareCacheManager.getCacheDirectory();
                            // resolveCacheFile may return null; that case is logged and null is
                            // returned.
                            shareFile = videoInfoHandler.resolveCacheFile(videoId, queryWhat, cacheDirectory);
                            if (shareFile != null) {
                                VideoLog.info("video_share", "openFile end  shareFile:" + shareFile.getAbsolutePath());
                            } else {
                                VideoLog.info("video_share", "openFile end  shareFile empty");
                                return null;
                            }
                            // Offset 0 with length -1 (unknown length) makes the descriptor cover
                            // the whole file, opened read-only.
                            return new AssetFileDescriptor(ParcelFileDescriptor.open(shareFile, ParcelFileDescriptor.MODE_READ_ONLY), 0L, -1L);
                        } catch (CopyFileException e) {
                            VideoLog.info("video_share", "openFile end  CopyFileException:" + e.getMessage());
                            return null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            boolean allowConsumeCache = MagazineConfig.getInstance().isShareCacheEnabled();

            if (!allowConsumeCache) {
                throw new CopyFileException(30, "cursor query canConsumeCacheShareVideo false");
            } else {
                // Created before the checks so the default branch below can fill in keyName, data
                // and code.
                QueryResult queryResult = new QueryResult();
                if (!isCallerAllowed()) {
                    throw new CopyFileException(31, "Cursor query fail checkInWhiteList not ok");
                } else {
                    VideoLog.info("video_share", "Cursor query start");
                    String videoType = uri.getQueryParameter("videotype");
                    String dataType = uri.getQueryParameter("datatype");
                    List<ShareCacheService> matchedServices = new ArrayList<>();
                    ShareServiceRegistry registry = ShareServiceRegistry.getInstance();
                    List cachedVideos = null;
                    Collection<ShareCacheService> services = registry.services.values();
                    if (!Utils.isEmpty(services)) {

                        for (ShareCacheService videoInfoHandler : services) {
                            // Services are matched on cache name against the videotype parameter.
                            // A missing videotype therefore matches only services whose cache name
                            // is also null.
                            if (TextUtils.equals(videoInfoHandler.getCacheName(), videoType)) {
                                matchedServices.add(videoInfoHandler);
                            }
                        }
                    }

                    if (Utils.isEmpty(matchedServices)) {
                        throw new CopyFileException(32, "Cursor query fail videoInfoHandlers empty");
                    } else if (TextUtils.equals(dataType, "contact")) {

                        for (ShareCacheService service : matchedServices) {
                            if (service == null) {
                                VideoLog.info("video_share", "Cursor query  videoInfoHandler is none");
                                continue;
                            }

                            // Here the cache instance is looked up by the service's package name,
                            // while openAssetFile and delete look it up by the cachekey parameter.
                            ShareVideoCache shareCacheManager = ShareVideoCache.getInstance(service.getPackageName());
                            if (shareCacheManager == null) {
                                VideoLog.info("video_share", "Cursor query  shareCacheManager is none");
                                continue;
                            }
                            String jsonInfo = ShareVideoCache.getCachedVideosJson();
                            if (TextUtils.isEmpty(jsonInfo)) {
                                VideoLog.info("video_share", "Cursor query  videoInfoHandler  has no data:  key=" + service.getPackageName());
                                continue;
                            }
                            String key = service.getPackageName();
                            VideoLog.info("video_share", "Cursor query  videoInfoHandler  ok: info.length =" + jsonInfo.length() + " ; " + " key=" + key);
                            // With key "k1", the text is the marker "result_params_mark:contact:",
                            // then "k1", then the "_split_k+x+k_split_" separator, then the JSON.
                            // A reader splits on that separator to get the key and the payload.
                            return buildResultCursor("result_params_mark:contact:" + key + "_split_k+x+k_split_"  + jsonInfo);
                        }
                        // Reached when no matched service yielded any JSON.
                        throw new CopyFileException(33, "Cursor query fail videoInfoHandlers empty");
                    } else {
                        // The first matched service with a non-empty cached video list wins, and
                        // its package name becomes keyName. Null services, missing cache instances
                        // and empty lists are skipped.
                        Iterator<ShareCacheService> iterator = matchedServices.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                ShareCacheService service = iterator.next();
                                if (service == null) {
                                    VideoLog.info("video_share", "Cursor query  videoInfoHandler is none");
                                    continue;
                                }

                                ShareVideoCache shareCacheManager = ShareVideoCache.getInstance(service.getPackageName());
                                if (shareCacheManager == null) {
                                    VideoLog.info("video_share", "Cursor query  shareCacheManager is none");
                                    continue;
                                }
                                cachedVideos = shareCacheManager.getCachedVideos();
                                if (Utils.isEmpty(cachedVideos)) {
                                    VideoLog.info("video_share", "Cursor query  videoInfoHandler  has no data:  key=" + service.getPackageName());
                                    continue;
                                }
                                String key = service.getPackageName();
                                queryResult.keyName = key;
                                VideoLog.info("video_share", "Cursor query  videoInfoHandler  ok: size =" + cachedVideos.size() + " ; " + " key=" + key);
                                break;
                            }
                            // Leaves the loop once the iterator is exhausted without a match.
                            break;
                        }

                        // cachedVideos is still null or empty when no service supplied data.
                        if (Utils.isEmpty(cachedVideos)) {
                            throw new CopyFileException(33, "Cursor query fail videoInfoHandlers empty");
                        } else {
                            // The list is serialized into data first, then again as part of the
                            // whole QueryResult, so a reader parses the outer JSON and then the
                            // data string.
                            queryResult.data = JsonUtils2.toJson(cachedVideos);
                            queryResult.code = 1;
                            String jsonText = JsonUtils2.toJson(queryResult);
                            if (TextUtils.isEmpty(jsonText)) {
                                VideoLog.info("video_share", "video json is empty");
                                throw new CopyFileException(34, "Cursor query fail videoInfoHandlers empty");
                            }
                            VideoLog.info("video_share", "Cursor return video size: " + cachedVideos.size());
                            return buildResultCursor(jsonText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Coded failures keep their own code and message; any other exception becomes code 35
            // with its message.
            QueryResult errorQueryResult = new QueryResult();
            if (e instanceof CacheFileException) {
                CacheFileException cacheFileException = (CacheFileException) e;
                errorQueryResult.code = cacheFileException.errorCode;
                errorQueryResult.errMsg = cacheFileException.getMessage();
            } else {
                errorQueryResult.code = 35;
                errorQueryResult.errMsg = e.getMessage();
            }
            return buildResultCursor(JsonUtils2.toJson(errorQueryResult));
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }
}
