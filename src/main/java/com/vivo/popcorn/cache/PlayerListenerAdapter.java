/*
 * Turns fetcher callbacks into CacheTask events on the app's proxy listener, which is looked up
 * through PlayerService by app id on every call. The task is built on the first onStart from the
 * fetcher's segment, finished length and extras. Each event sends cacheTask.clone() rather than
 * the task itself. setFiles must be called before onStart, because the task is given files.
 * onFinish also reports the fetcher's request URL and the files cache key to the app's PCDN
 * service when one exists.
 */
package com.vivo.popcorn.cache;

import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheTask;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.DataSpec;

class PlayerListenerAdapter<T extends BytesFetcher> implements FetchListener<T> {

    private CacheTask cacheTask;
    private Files files;
    private String appId;
    private T fetcher;

    /**
     * The fetcher stored here is read only by getAvailable and getProtocol; the callbacks use the
     * fetcher passed to them.
     */
    public PlayerListenerAdapter(T fetcher, String appId) {
        this.fetcher = fetcher;
        this.appId = appId;
    }

    public void setFiles(Files files) {
        this.files = files;
    }

    /**
     * Returns -1 when there is no fetcher or it has no response info yet.
     */
    protected long getAvailable() {
        return (fetcher != null && fetcher.info() != null)
                ? fetcher.info().available() : -1L;
    }

    protected String getProtocol() {
        return
                (fetcher != null && fetcher.info() != null) ?
                        fetcher.info().protocol() : null;
    }

    @Override
    public void onError(T bytesFetcher, StateDetail stateDetail) {
        // Events other than start are dropped until onStart has built the task.
        if (null == cacheTask) {
            return;
        }
        PlayerService.get(appId).listeners().getProxyListener().onError(cacheTask.clone().setState(stateDetail));
    }

    /**
     * Repeated onStart calls reuse the first task, and each one still sends an onStart event.
     */
    @Override
    public void onStart(T bytesFetcher) {
        if (null == this.cacheTask) {  //创建缓存任务对象
            this.cacheTask = new CacheTask();
            this.cacheTask.setFiles(this.files).setSegment(bytesFetcher.getSegment()).setSize(bytesFetcher.getFinishedSegment().length())
                    // The request's extras (its tag, type, source, scene...) go with the task.
                    .setExtraParams(bytesFetcher.extras());
        }
        PlayerService.get(appId).listeners().getProxyListener().onStart(this.cacheTask.clone());
    }

    /**
     * Stores the response URL on the task, then reports through onStart again rather than through
     * a separate connect event.
     */
    @Override
    public void onConnect(T bytesFetcher) {
        if (null == this.cacheTask) {
            return;
        }
        this.cacheTask.setUrl(bytesFetcher.info().url());
        final CacheTask task = this.cacheTask.clone();
        PlayerService.get(appId).listeners().getProxyListener().onStart(task);
    }

    @Override
    public void onProgress(T bytesFetcher) {
        if (null == this.cacheTask) {
            return;
        }
        this.cacheTask.setProtocol(this.cacheTask.getProtocol());
        this.cacheTask.setSize(bytesFetcher.getFinishedSegment().length());

        // Each event carries the fetcher's current finished length, which is also kept on the task
        // for later events.
        PlayerService.get(appId).listeners().getProxyListener().onProgressChanged(this.cacheTask.clone().setSize(bytesFetcher.getFinishedSegment().length()));
    }

    @Override
    public void onSuccess(T bytesFetcher) {
        if (null == this.cacheTask) {
            return;
        }
        // The task keeps its default state (1000), the one of a fetch that went through.
        this.cacheTask.setSize(bytesFetcher.getFinishedSegment().length());
        PlayerService.get(appId).listeners().getProxyListener().onSuccess(this.cacheTask.clone());
    }

    @Override
    public void onFinish(T bytesFetcher) {
        // PCDN reporting runs before the task check, so it happens even if onStart never ran.
        reportPcdn(bytesFetcher);
        if (null == this.cacheTask) {
            return;
        }
        PlayerService.get(appId).listeners().getProxyListener().onFinish(this.cacheTask.clone());
    }
    /**
     * Returns silently when the fetcher has no data source or spec, or when no PCDN service exists
     * for the app.
     */
    private void reportPcdn(T bytesFetcher) {
        DataSource dataSource = bytesFetcher.getDataSource();
        if (dataSource == null){
            return;
        }
        DataSpec dataSpec  = dataSource.spec();
        if (dataSpec == null){
            return;
        }
        String request = dataSpec.url();
        PCDNService pcdnService = PCdnSdkManager.getInstance().getPcdnService(appId);
        if(pcdnService != null){
            pcdnService.reportInfo(files.cacheKey(),request);
        }
    }
    /**
     * Fills size and protocol from the constructor's fetcher response info (size -1 and protocol
     * null if absent) and reports them as another onStart.
     */
    @Override
    public void onPrepare(T bytesFetcher) {
        if (null == this.cacheTask) {
            return;
        }
        this.cacheTask.setSize(getAvailable());
        this.cacheTask.setProtocol(getProtocol());
        PlayerService.get(appId).listeners().getProxyListener().onStart(this.cacheTask.clone());
    }

    /**
     * Dropped like the other events when onStart has not yet built the task.
     */
    @Override
    public void onStop(T bytesFetcher) {
        if (null == cacheTask) {
            return;
        }
        PlayerService.get(appId).listeners().getProxyListener().onStop(cacheTask.clone());
    }
}
