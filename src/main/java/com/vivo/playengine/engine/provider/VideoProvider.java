/*
 * Singleton provider that turns media-store video rows into VideoBean objects. Each finder builds
 * a URI, projection, selection and sort order from VideoOrignalUtil and hands them to the
 * inherited find. That call either returns a list or reports through a callback. extractData is
 * the per-row mapping: it reads each known column when present and stores a fixed default when the
 * column is absent. The single-item finders return the first row of the result, or null when the
 * list is null or empty.
 */
package com.vivo.playengine.engine.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoProvider extends BaseProvider<VideoBean> {
    private static VideoProvider mInstance;

    /**
     * Looks up each column by name, so it works whatever the projection, including the all-column
     * case. Absent numeric columns become -1 and absent text columns become null. bucket_id is
     * never read, even when the projection includes it.
     */
    @Override
    public VideoBean extractData(Context context, Cursor cursor) {
        int index;
        VideoBean videoBean = new VideoBean();

        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore._ID);
        if (index != -1) {
            videoBean.setVideoId(cursor.getInt(index));
        } else {
            videoBean.setVideoId(-1);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.SIZE);
        if (index != -1) {
            videoBean.setVideoSize(cursor.getLong(index));
        } else {
            videoBean.setVideoSize(-1);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.PATH);
        if (index != -1) {
            videoBean.setData(cursor.getString(index));
        } else {
            videoBean.setData(null);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.RESOLUTION);
        if (index != -1) {
            videoBean.setResolution(cursor.getString(index));
        } else {
            videoBean.setResolution(null);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.DISPLAY_NAME);
        if (index != -1) {
            videoBean.setDiaplayName(cursor.getString(index));
        } else {
            videoBean.setDiaplayName(null);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.DURATION);
        if (index != -1) {
            videoBean.setDuration(cursor.getInt(index));
        } else {
            videoBean.setDuration(-1L);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.MIME_TYPE);
        if (index != -1) {
            videoBean.setMimeType(cursor.getString(index));
        } else {
            videoBean.setMimeType(null);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.LIVEPHOTO);
        if (index != -1) {
            videoBean.setLivePhoto(cursor.getString(index));
        } else {
            videoBean.setLivePhoto(null);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.ORIENTATION);
        if (index != -1) {
            videoBean.setOrientation(cursor.getInt(index));
        } else {
            videoBean.setOrientation(-1);
        }
        index =  cursor.getColumnIndex(VideoOrignalUtil.VideoStore.QUANPIN);
        if (index != -1) {
            videoBean.setQuanPin(cursor.getString(index));
        } else {
            videoBean.setQuanPin(null);
        }
        return videoBean;
    }

    private VideoProvider() {

    }

    /**
     * Lazily creates the single instance, rechecking inside the lock so two first callers can't
     * each construct one.
     */
    public static VideoProvider getInstance() {
        if (mInstance == null) {
            synchronized (VideoProvider.class) {
                if (mInstance == null) {
                    mInstance = new VideoProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Passes false for live-photo exclusion, so live-photo videos stay in the results for every
     * file type.
     */
    public void findDifTypeVideoListAsyn(Context context, int fileType, ListDataCallBack<VideoBean> listDataCallBack) {
        find(context, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI, VideoOrignalUtil.findVideoProjection(), VideoOrignalUtil.findVideoWhereClause(fileType, false),
                null, VideoOrignalUtil.convertVideoSortOrderToStr(), listDataCallBack);
    }

    /**
     * The result of find is cast to ArrayList, so the returned list is whatever concrete list find
     * produced under that cast.
     */
    public List<VideoBean> findDifTypeVideoListSyn(Context context, int fileType) {
        return (ArrayList<VideoBean>) find(context, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI, VideoOrignalUtil.findVideoProjection(), VideoOrignalUtil.findVideoWhereClause(fileType, false),
                null, VideoOrignalUtil.convertVideoSortOrderToStr());
    }

    /**
     * The id is bound as a selection argument rather than inlined, so no quoting is needed; the
     * sort order barely matters for a single id.
     */
    public void findSingleVideoByIdAsyn(Context context, String VideoId, ListDataCallBack<VideoBean> listDataCallBack) {
        String selection = "_id=?";
        find(context, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI, VideoOrignalUtil.findVideoProjection(), selection + "",
                new String[]{VideoId}, VideoOrignalUtil.convertVideoSortOrderToStr(), listDataCallBack);
    }

    public VideoBean findSingleVideoByIdSyn(Context context, String VideoId) {
        String selection = "_id=?";
        // Passes a null projection instead of findVideoProjection(), so the projection handling is
        // left to find.
        List<VideoBean> dataList = find(context, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI, null, selection + "",
                new String[]{VideoId}, VideoOrignalUtil.convertVideoSortOrderToStr());
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * The path must equal the stored _data value exactly; when several rows match, the most
     * recently modified comes first.
     */
    public VideoBean findSingleVideoByPathSyn(Context context, String path) {
        String selection = "_data=?";
        List<VideoBean> dataList = find(context, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI, VideoOrignalUtil.findVideoProjection(), selection + "",
                new String[]{path}, VideoOrignalUtil.convertVideoSortOrderToStr());
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Matches on the end of the stored path, so the first matching row is returned when more than
     * one file shares that ending.
     */
    public VideoBean findSingleVideoByProviderPath(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Drops everything up to the first '/' after index 0. For "/root/a%20b.mp4" the text kept
        // is "a%20b.mp4", which decodes to "a b.mp4". With no such slash, indexOf returns -1 and
        // the whole string is kept.
        int commaIndex = content.indexOf('/', 1);
        String params = content.substring(commaIndex + 1);
        params = Uri.decode(params);
        String selection;
        // The leading % turns the LIKE into a suffix match on the decoded path.
        String selectionArgs[] = {"%"+params};
        selection = "_data like ?";

        List<VideoBean> dataList = find(context, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI, null , selection,
                selectionArgs,null);
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Queries the given URI directly with no selection, so a collection URI returns its
     * newest-modified row and an item URI returns that item.
     */
    public VideoBean findSingleVideoByUri(Context context, Uri uri) {
        List<VideoBean> dataList = find(context, uri,null , null,
                null,  VideoOrignalUtil.convertVideoSortOrderToStr());
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

}
