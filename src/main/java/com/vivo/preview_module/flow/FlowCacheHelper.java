/*
 * Mirrors a list of FlowImage objects into rows of a content-provider table and rebuilds them from
 * it. save swaps the table's contents in one batch, and load reads every row back sorted by the id
 * column. The column keys save writes must stay the same strings load reads, or load fails at
 * getColumnIndexOrThrow. Provider errors in either direction are logged and swallowed, so callers
 * never see an exception from them.
 */
package com.vivo.preview_module.flow;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.preview_module.column.bean.FlowDataResponse.FlowImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's first page kept in the magazine provider's flow-image table (t_app_flow_img), so a
 * feed opened offline shows the last page it had. The columns are the ones FlowImage gives through
 * IFlowDbFieldProvider.
 */
public class FlowCacheHelper {
    private static final String TAG = "FlowCacheHelper";

    /**
     * Receives the list that load returned; StatsHelper calls it on the worker thread that ran the
     * load.
     */
    public interface CacheCallback {
        void onCacheLoaded(List<FlowImage> list);
    }

    /** Replaces the cached page with the given images. */
    static void save(Context context, List<FlowImage> images) {
        // The delete comes first in the batch so the inserts after it replace the old rows; with
        // no usable images the batch is only the delete and the table ends empty.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newDelete(MagazineContentProvider.appFlowImgUri).build());
        for (FlowImage image : images) {
            // Null entries and ads are skipped, so the table can hold fewer rows than the list
            // had.
            if (image == null || image.isAd()) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("imgId", image.getImgIdField());
            values.put("title", image.getTitleField());
            values.put("content", image.getContentField());
            values.put("imgUrl", image.getImgUrlField());
            values.put("linkUrl", image.getLinkUrlField());
            values.put("thumbUp", image.getThumbUpField());
            values.put("cpName", image.getCpNameField());
            values.put("linkType", image.getLinkTypeField());
            values.put("cpId", image.getCpIdField());
            values.put("share_type", image.getShareTypeField());
            values.put("data_type", image.getDataTypeField());
            values.put("video_url", image.getVideoUrlField());
            operations.add(ContentProviderOperation.newInsert(MagazineContentProvider.appFlowImgUri).withValues(values).build());
        }
        try {
            // applyBatch needs the provider's authority, taken here from the table URI; a failure
            // is only logged and the method returns normally.
            context.getContentResolver().applyBatch(MagazineContentProvider.appFlowImgUri.getAuthority(), operations);
        } catch (Exception e) {
            LogUtils.e(TAG, "save " + e);
        }
    }

    /** The cached images in the order they were saved; empty when there are none. */
    static List<FlowImage> load(Context context) {
        List<FlowImage> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns every column, and "id" is the sort order.
            cursor = context.getContentResolver().query(MagazineContentProvider.appFlowImgUri, null, null, null, "id");
            while (cursor != null && cursor.moveToNext()) {
                FlowImage image = new FlowImage();
                image.setImgId(cursor.getString(cursor.getColumnIndexOrThrow("imgId")));
                // id is filled from imgId, so a reloaded image's id equals its image id.
                image.setId(image.getImgId());
                image.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                image.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                image.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("imgUrl")));
                // Column and setter names differ: imgUrl fills the image URL, linkUrl the click
                // target and cpName the service name.
                image.setClick(cursor.getString(cursor.getColumnIndexOrThrow("linkUrl")));
                image.setThumbUp(cursor.getString(cursor.getColumnIndexOrThrow("thumbUp")));
                image.setCpServiceName(cursor.getString(cursor.getColumnIndexOrThrow("cpName")));
                image.setLinkType(cursor.getInt(cursor.getColumnIndexOrThrow("linkType")));
                image.setCpId(cursor.getString(cursor.getColumnIndexOrThrow("cpId")));
                image.setShareType(cursor.getInt(cursor.getColumnIndexOrThrow("share_type")));
                image.setDataType(cursor.getInt(cursor.getColumnIndexOrThrow("data_type")));
                image.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                images.add(image);
            }
        } catch (Exception e) {
            // An error after some rows were read keeps those rows, so the returned list can be
            // partial rather than empty.
            LogUtils.e(TAG, "load " + e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return images;
    }
}
