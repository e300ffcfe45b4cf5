/*
 * Loads the column tabs for the main page by requesting them from the server and, at the same
 * time, reading the copy cached in a content provider, then hands one list to the presenter. Both
 * results are posted back to the main thread, where the two list fields are set and compared.
 * Whichever result arrives second triggers the comparison, and a server list that differs replaces
 * the cached rows on a background task. When the request fails, the cached list is used if it has
 * already loaded, otherwise the resource defaults are; loadColumnData is the only entry point.
 */
package com.vivo.preview_module.column.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.vivo.base_library.utils.TaskRunner;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.bean.ColumnInfoResponseBean;
import com.vivo.preview_module.pager.view.WallpaperHost;
import service.router.ServiceRouter;

import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import java.util.ArrayList;
import java.util.List;

import app.alvalio.FfpmReportHelper;
import app.alvalio.MagazineServiceProvider;

import com.quadedor.vv.baselibrary.handler.MainThreadHandler;

public class MainPageInfoFetcher {
    private static final String TAG = "MainPageInfoFetcher";
    /**
     * Both lists are replaced only inside runnables posted to the main thread. Each starts empty,
     * which compareListAndSaveNew treats as not yet loaded.
     */
    private List<MainPageInfo> mMainPageInfoListFromLocal = new ArrayList<MainPageInfo>();
    private List<MainPageInfo> mMainPageInfoListFromServer = new ArrayList<MainPageInfo>();
    private Context mContext;
    private IColumnInfoPresenter mColumnInfoPresenter;

    public MainPageInfoFetcher(Context context, IColumnInfoPresenter presenter) {
        mContext = context;
        mColumnInfoPresenter = presenter;
    }

    /**
     * Prepends a recommend tab with id 0 and a localized name, so a server list [A, B] becomes
     * [recommend, A, B]. That full list is what the presenter receives and what gets written back
     * to the database.
     */
    private void appendRecommendInfo(List<MainPageInfo> list) {
        MainPageInfo main = new MainPageInfo();
        main.setId(0);
        main.setName(mContext.getResources().getString(R.string.vivo_magazine_recommend));
        list.add(0, main);
    }

    /**
     * Runs after each source arrives and returns early until both lists are non-empty, so the
     * comparison only happens once both have loaded. When the lists differ, the server list
     * overwrites the cached rows off the main thread.
     */
    private void compareListAndSaveNew() {
        if (mMainPageInfoListFromServer == null || mMainPageInfoListFromServer.size() == 0) {
            return;
        }
        if (mMainPageInfoListFromLocal == null || mMainPageInfoListFromLocal.size() == 0) {
            return;
        }
        if (!listEquals(mMainPageInfoListFromLocal, mMainPageInfoListFromServer)) {
            TaskRunner.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the field when it executes on the worker, not when it is
                    // submitted.
                    updateDatabaseInThread(mMainPageInfoListFromServer);
                }
            });
        }
    }

    /**
     * Builds the fallback list from two parallel resource arrays, pairing ids[i] with names[i].
     * The names array must have at least as many entries as ids, or the loop throws.
     */
    private List<MainPageInfo> getDefaultColumnInfoList() {
        List<MainPageInfo> list = new ArrayList<MainPageInfo>();
        int[] ids = mContext.getResources().getIntArray(R.array.main_page_info_ids);
        String[] names = mContext.getResources().getStringArray(R.array.main_page_info_names);
        for (int i = 0; i < ids.length; i++) {
            MainPageInfo info = new MainPageInfo();
            info.setId(ids[i]);
            info.setName(names[i]);
            list.add(info);
        }
        return list;
    }

    /**
     * Compares element by element using MainPageInfo.equals, so order matters: [A, B] and [B, A]
     * differ. A null list, or a null element in first, gives false; the identity check only skips
     * the loop.
     */
    @MainThread
    private boolean listEquals(List<MainPageInfo> first, List<MainPageInfo> second) {
        if (first == null || second == null) {
            return false;
        }
        if (first.size() != second.size()) {
            return false;
        }
        if (first == second) {
            return true;
        }
        for (int i = 0; i < first.size(); i++) {
            MainPageInfo firstInfo = first.get(i);
            MainPageInfo secondInfo = second.get(i);
            if (firstInfo == null || !firstInfo.equals(secondInfo)) {
                return false;
            }
        }
        return true;
    }

    private void notifyColumnInfoGot() {
        mColumnInfoPresenter.onObtainColumnInfos(mMainPageInfoListFromServer);
    }

    /**
     * Falls back on the main thread, so tryUseLocalColumnInfo reads the local list on the same
     * thread that assigns it.
     */
    private void onErrorResponseInThread() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                tryUseLocalColumnInfo();
            }
        });
    }

    /**
     * Called on the network callback thread, where the list is mutated before it is handed over.
     * The main thread then publishes it, notifies the presenter and compares, in that order, so
     * the presenter is never held up by the database comparison.
     */
    private void onSuccessResponseInThread(final List<MainPageInfo> mainPageInfoListFromNet) {
        appendRecommendInfo(mainPageInfoListFromNet);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "Use column title from server.");
                mMainPageInfoListFromServer = mainPageInfoListFromNet;
                notifyColumnInfoGot();
                compareListAndSaveNew();
            }
        });
    }

    private void queryColumnInfoFromDbAsync() {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                queryColumnInfoFromDbInThread();
            }
        });
    }

    /**
     * Reads tab_id and name from every row. Any exception, including a missing column whose index
     * is -1, is logged and the rows read so far are kept. An empty result, whether from an empty
     * table or a failure on the first row, becomes the resource defaults, so the local list is
     * never empty.
     */
    private void queryColumnInfoFromDbInThread() {
        List<MainPageInfo> list = new ArrayList<MainPageInfo>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    MagazineContentProvider.mainPageUri,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MainPageInfo info = new MainPageInfo();
                    int id = cursor.getInt(cursor.getColumnIndex("tab_id"));
                    info.setId(id);
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    info.setName(name);

                    list.add(info);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, " " + e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        if (list.size() == 0) {
            list = getDefaultColumnInfoList();
        }
        final List<MainPageInfo> mainPageInfoListFromDb = list;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mMainPageInfoListFromLocal = mainPageInfoListFromDb;
                compareListAndSaveNew();
            }
        });
    }

    /**
     * Sends a remote event with the fixed arguments shown, resolving the magazine service through
     * WallpaperHost on tablets and through ServiceRouter otherwise. It is called only for a null
     * body or a missing or empty type list; a non-zero code or a transport failure is not
     * reported.
     */
    private void reportFFPMOnResponseReturnNull() {
        FfpmReportHelper.INSTANCE.reportRemoteEvent("10051_39", 2, 0, new MagazineServiceProvider() {
            @Override
            public IMagazineService getService() {
                if (ScreenUtils.isPad(AppContextHolder.getContext())) {
                    return WallpaperHost.getMagazineService();
                }
                return ServiceRouter.getMagazineService();
            }
        })
                .setExpose("com.vivo.magazine")
                .setExposeSource("com.vivo.magazine").report();
    }

    private void requestColumnInfoAndCompare() {
        String url = ActivityRequestBuilder.getColumnInfoUrl();
        OkHttpProxy.get().enequeRequest(url, ColumnInfoResponseBean.class,
                new OkHttpProxy.Callback<ColumnInfoResponseBean>() {
                    @Override
                    public void onResponse(ColumnInfoResponseBean response) {
                        // Only code "0" counts as success; any other code, or a null body, falls
                        // back to local data.
                        if (response == null
                                || !"0".equals(response.getCode())) {
                            LogUtils.i(TAG, "get column info response failed!");
                            onErrorResponseInThread();
                            if (response == null) {
                                reportFFPMOnResponseReturnNull();
                            }
                            return;
                        }
                        ColumnInfoResponseBean.Data data = response.getData();
                        if (data == null || data.getTypeList() == null || data.getTypeList().isEmpty()) {
                            LogUtils.i(TAG, "get column info list failed!");
                            onErrorResponseInThread();
                            reportFFPMOnResponseReturnNull();
                            return;
                        }
                        List<MainPageInfo> typeList = data.getTypeList();
                        if (typeList != null && typeList.size() != 0) {
                            // success
                            onSuccessResponseInThread(typeList);
                        } else {
                            LogUtils.i(TAG, "get type list info list failed!");
                            onErrorResponseInThread();
                            reportFFPMOnResponseReturnNull();
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A transport failure falls back to local data without sending the report.
                        LogUtils.e(TAG, "request column info failed! error message: " + errMsg);
                        onErrorResponseInThread();
                    }
                });
    }

    /**
     * Uses the cached list if the database query has already finished, copying it into the server
     * field so notifyColumnInfoGot sends it. If the query has not finished yet, the defaults go to
     * the presenter and the field is left unchanged.
     */
    private void tryUseLocalColumnInfo() {
        if (mMainPageInfoListFromLocal != null && mMainPageInfoListFromLocal.size() > 0) {
            LogUtils.i(TAG, "Use column title from database.");
            mMainPageInfoListFromServer = mMainPageInfoListFromLocal;
        } else {
            LogUtils.i(TAG, "Use column title from default.");
            mColumnInfoPresenter.onObtainColumnInfos(getDefaultColumnInfoList());
            return;
        }
        notifyColumnInfoGot();
    }

    @WorkerThread
    private void updateDatabaseInThread(List<MainPageInfo> list) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            operations.add(ContentProviderOperation.newDelete(
                    MagazineContentProvider.mainPageUri).build());
            for (int i = 0; i < list.size(); i++) {
                MainPageInfo column = list.get(i);
                ContentValues values = new ContentValues();
                values.put("tab_id", column.getId());
                values.put("name", column.getName());
                operations.add(ContentProviderOperation
                        .newInsert(MagazineContentProvider.mainPageUri)
                        .withValues(values)
                        .build());
            }
            mContext.getContentResolver().applyBatch(MagazineContentProvider.mainPageUri.getAuthority(), operations);
        } catch (Exception e) {
            LogUtils.e(TAG, "updateDatabaseInThread " + e);
        }
    }

    /**
     * Starts both loads without waiting for either, and no order of completion is assumed because
     * compareListAndSaveNew waits for both lists. A null presenter makes this call do nothing.
     */
    public void loadColumnData() {
        if (mColumnInfoPresenter == null) {
            return;
        }
        // 1. request server and compare, if changed then update both list and database
        requestColumnInfoAndCompare();
        // 2. query column info from database
        queryColumnInfoFromDbAsync();
    }

    /**
     * Receives the chosen list on the main thread: the server list with the recommend tab, the
     * cached list, or the defaults.
     */
    public interface IColumnInfoPresenter {

        void onObtainColumnInfos(List<MainPageInfo> list);

    }

}
