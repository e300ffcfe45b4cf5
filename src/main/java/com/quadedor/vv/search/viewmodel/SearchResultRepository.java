/*
 * Holds the search result paging state for one SearchResultInput and runs three CommonModel
 * pipelines over SearchResultModel. initialModel is started by refresh and delivers with mode 0,
 * loadMoreModel is started by loadNext and delivers with mode 2, and refreshModel is a public
 * pull-refresh model, not started here, that delivers with mode 4. Each success handler updates
 * SearchReportCounter, advances searchInput.offset, converts server items into OnlineVideo objects
 * by search type, and replaces or appends to onlineVideos before notifying the registered
 * SearchNetCallback listeners. The listener list is always iterated while its own lock is held.
 * Callers set currentSearchType before refresh, because refresh skips the load when the input's
 * type differs.
 */
package com.quadedor.vv.search.viewmodel;

import android.util.SparseIntArray;

import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.net.SearchNetCallback;
import com.quadedor.vv.search.net.SearchPagingController;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.report.SearchReportCounter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class SearchResultRepository implements SearchPagingController {
  /**
   * Registered callbacks. Adding, removing and every notification synchronize on this list, and
   * addCallback keeps nulls and duplicates out of it.
   */
  private final List listeners;
  
  /**
   * Converted videos returned by getItems. The list is replaced on an initial load for types 1 and
   * 9 and on a successful type-1 pull refresh. It is appended to on load-more for types 1, 9 and
   * 11.
   */
  public final List onlineVideos;
  
  private Model loadMoreModel;
  
  /**
   * refresh only issues a request when this equals searchInput.searchType.
   */
  public int currentSearchType;
  
  /**
   * Reported by hasMore(); loadNext never reads it, so callers must check it before asking for
   * another page.
   */
  private boolean hasMore = true;
  
  private int selectedIndex;
  
  /**
   * Offset that a type-1 pull refresh rolls searchInput.offset back to when it fails, returns
   * nothing or converts nothing. It is only read here, so the caller sets it.
   */
  public int refreshOffset;
  
  private Model initialModel;
  
  public SearchResultInput searchInput;
  
  /**
   * Chooses the pull-way value sent with reportPull: 0 gives "1", and any other value gives "2".
   */
  public int loadMode;
  
  /**
   * Pull-refresh pipeline. It is public and never loaded inside this class, and it delivers
   * results with mode 4 for search type 1 only.
   */
  public Model refreshModel;
  
  /**
   * Flattens server items into OnlineVideo objects, testing each item's branches in order: user
   * videos, a type 6 horizontal video, type 16 related words, hot videos, then a single video. The
   * first match wins. position counts source items, not outputs, so videos expanded from one item
   * share its index: a user item with 2 videos followed by a plain video yields three entries with
   * positions 0, 0 and 1. Conversions that return null are skipped, and items matching no branch
   * add nothing.
   */
  static List convertToOnlineVideos(List<SearchVideos> items) {
    ArrayList<OnlineVideo> onlineVideoList = new ArrayList();
    int position = 0;
    for (SearchVideos searchVideos : items) {
      if (searchVideos.user != null && !Utils.isEmpty(searchVideos.user.videos)) {
        for (Videos videos : searchVideos.user.videos) {
          OnlineVideo onlineVideo = toOnlineVideo(videos, position);
          if (onlineVideo != null) {
            // For items with several videos, mOnlineVideo is overwritten on each pass and ends up
            // pointing at the last converted video.
            searchVideos.mOnlineVideo = onlineVideo;
            // Each converted video gets a fresh clickid from the hash of a random UUID, so
            // converting the same data again yields new ids.
            searchVideos.mOnlineVideo.clickid = String.valueOf(UUID.randomUUID().hashCode());
            onlineVideoList.add(searchVideos.mOnlineVideo);
            InterestManager.getInstance().recordVideoId(searchVideos.mOnlineVideo.videoId);
          } 
        } 
      } else if (searchVideos.type == 6) {
        if (searchVideos.horizontalVideo != null) {
          OnlineVideo onlineVideo = toOnlineVideo(searchVideos.horizontalVideo, position);
          if (onlineVideo != null) {
            searchVideos.mOnlineVideo = onlineVideo;
            searchVideos.mOnlineVideo.searchVideoType = 6;
            searchVideos.mOnlineVideo.clickid = String.valueOf(UUID.randomUUID().hashCode());
            onlineVideoList.add(searchVideos.mOnlineVideo);
            InterestManager.getInstance().recordVideoId(searchVideos.mOnlineVideo.videoId);
          } 
        } 
      } else if (searchVideos.type == 16) {
        // related words item
        OnlineVideo onlineVideo = new OnlineVideo();
        // The related-words entry is built directly rather than through toOnlineVideo, so clickid
        // and positionInData are not set here and it is not recorded with InterestManager.
        onlineVideo.videoType = 16;
        onlineVideo.relatedWords = searchVideos.relatedWords;
        searchVideos.mOnlineVideo = onlineVideo;
        onlineVideoList.add(onlineVideo);
      } else if (searchVideos.hotVideo != null && !Utils.isEmpty(searchVideos.hotVideo.videos)) {
        for (Videos videos : searchVideos.hotVideo.videos) {
          OnlineVideo onlineVideo = toOnlineVideo(videos, position);
          if (onlineVideo != null) {
            searchVideos.mOnlineVideo = onlineVideo;
            // Hot videos are tagged with searchVideoType 7 and the isSearchHotVideo flag.
            searchVideos.mOnlineVideo.searchVideoType = 7;
            searchVideos.mOnlineVideo.clickid = String.valueOf(UUID.randomUUID().hashCode());
            searchVideos.mOnlineVideo.isSearchHotVideo = true;
            onlineVideoList.add(searchVideos.mOnlineVideo);
            InterestManager.getInstance().recordVideoId(searchVideos.mOnlineVideo.videoId);
          } 
        } 
      } else if (searchVideos.video != null) {
        OnlineVideo onlineVideo = toOnlineVideo(searchVideos.video, position);
        if (onlineVideo != null) {
          searchVideos.mOnlineVideo = onlineVideo;
          searchVideos.mOnlineVideo.clickid = String.valueOf(UUID.randomUUID().hashCode());
          onlineVideoList.add(searchVideos.mOnlineVideo);
          InterestManager.getInstance().recordVideoId(searchVideos.mOnlineVideo.videoId);
        } 
      } 
      position++;
    } 
    return onlineVideoList;
  }
  
  /**
   * Maps searchInput.searchType to the code passed to reportRefreshFinish: 1 gives "1", 9 gives
   * "2" and 10 gives "3". Any other type, or a null input, gives an empty string.
   */
  final String getSearchTypeCode() {
    if (this.searchInput == null)
      return ""; 
    int searchType = this.searchInput.searchType;
    if (searchType == 1)
      return "1"; 
    if (searchType == 9)
      return "2"; 
    if (searchType == 10)
      return "3"; 
    return "";
  }
  
  /**
   * Delivers a page to every listener. mode is 0 for the initial load, 2 for load-more and 4 for
   * pull refresh.
   */
  final void notifyResult(SearchResultOutput searchResultOutput, int mode) {
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onResult(searchResultOutput, mode); 
    } 
  }
  
  /**
   * Marks the end of paging; hasMore stays false until refresh() resets it.
   */
  final void notifyNoMoreData() {
    this.hasMore = false;
    // Each listener receives onLoadStart as the no-more-data signal.
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onLoadStart(); 
    } 
  }
  
  /**
   * Calls onEmptyResult on each listener; used only when a type-1 pull refresh yields nothing or
   * fails to convert.
   */
  final void notifyRefreshEmpty() {
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onEmptyResult(); 
    } 
  }
  
  /**
   * Calls onRefreshEnd on each listener; used when the initial load returns no items for types 1,
   * 9, 10 or 11.
   */
  final void notifyEmptyResult() {
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onRefreshEnd(); 
    } 
  }
  
  /**
   * Every success and failure handler of the three models calls this before its result, empty or
   * page-changed notification.
   */
  private void notifyRefreshStart() {
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onRefreshStart(); 
    } 
  }
  
  /**
   * Signals a failed load; mode matches the pipeline that failed (0, 2 or 4).
   */
  private void notifyPageChanged(int mode) {
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext())
        iterator.next().onPageChanged(mode); 
    } 
  }
  
  public SearchResultRepository(SearchResultInput searchInput) {
    this.listeners = new ArrayList();
    this.onlineVideos = new ArrayList();
    this.searchInput = searchInput;
    // Initial-load pipeline, started by refresh. Its results replace the shown list and are
    // delivered with mode 0.
    this.initialModel = new CommonModel(new LoadingCallback() {
          @Override
          public final boolean isActive() {
            return true;
          }
          
          @Override
          public final void onSuccess(Object data, int loadType) {
            SearchResultOutput searchResultOutput = (SearchResultOutput)data;
            SearchResultRepository.this.notifyRefreshStart();
            SparseIntArray brushStates = AlgDataManager.getInstance().feedbackStates;
            // The initial load resets the feedback state stored under key -6 to 0, while load-more
            // and pull refresh call updateFeedbackState(-6) instead.
            if (brushStates != null)
              brushStates.put(-6, 0); 
            // brushTimes records the offset this response was requested with, before it is
            // advanced. An empty page reports refresh finish with the type code instead of setting
            // a count.
            SearchReportCounter.getInstance().brushTimes = SearchResultRepository.this.searchInput.offset;
            if (!Utils.isEmpty(searchResultOutput.getData())) {
              SearchReportCounter.getInstance().refreshCount = searchResultOutput.getData().size();
            } else {
              SearchReportCounter.getInstance().reportRefreshFinish(SearchResultRepository.this.getSearchTypeCode());
            } 
            // The offset advances after every successful response, empty or not, so the next
            // request asks for the following page.
            SearchResultRepository.this.searchInput.offset++;
            int searchType = SearchResultRepository.this.searchInput.searchType;
            if (searchType == 1) {
              List<SearchVideos> list = searchResultOutput.getData();
              if (!Utils.isEmpty(list)) {
                // drop a related words item among the first three entries
                int relatedIndex = -1;
                // Only indices 0 to 2 can match, and only the first match is removed. For [video,
                // related words, video], relatedIndex is 1 and that entry is dropped; a
                // related-words item at index 3 or later stays.
                for (int i = 0; i < list.size(); i++) {
                  if (i < 3 && list.get(i).type == 16) {
                    relatedIndex = i;
                    break;
                  } 
                } 
                if (relatedIndex != -1)
                  list.remove(relatedIndex); 
              } 
              // The removal can empty a one-item page, which then takes the empty-result path.
              if (Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.notifyEmptyResult();
                return;
              } 
              List videoList = SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData());
              if (!Utils.isEmpty(videoList)) {
                searchResultOutput.setOnlineVideos(videoList);
                SearchResultRepository.this.onlineVideos.clear();
                SearchResultRepository.this.onlineVideos.addAll(videoList);
                SearchResultRepository.this.notifyResult(searchResultOutput, 0);
              } else if (!Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.onlineVideos.clear();
                SearchResultRepository.this.notifyResult(searchResultOutput, 0);
              } else if (DebugUtils2.isDebug()) {
                ToastUtils.showToast("no data changed");
              } 
              return;
            } 
            // Type 10 delivers the raw output without conversion and leaves onlineVideos
            // untouched. Type 11 converts but also leaves onlineVideos untouched. Any type other
            // than 1, 9, 10 and 11 stops after the counters without notifying a listener.
            if (searchType != 9) {
              if (searchType != 10) {
                if (searchType != 11)
                  return; 
                if (Utils.isEmpty(searchResultOutput.getData())) {
                  SearchResultRepository.this.notifyEmptyResult();
                  return;
                } 
                searchResultOutput.setOnlineVideos(SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData()));
                SearchResultRepository.this.notifyResult(searchResultOutput, 0);
                return;
              } 
              if (Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.notifyEmptyResult();
                return;
              } 
              SearchResultRepository.this.notifyResult(searchResultOutput, 0);
              return;
            } 
            if (Utils.isEmpty(searchResultOutput.getData())) {
              SearchResultRepository.this.notifyEmptyResult();
              return;
            } 
            // Type 9 converts the items, replaces onlineVideos and delivers with mode 0.
            searchResultOutput.setOnlineVideos(SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData()));
            SearchResultRepository.this.onlineVideos.clear();
            SearchResultRepository.this.onlineVideos.addAll(searchResultOutput.getOnlineVideos());
            SearchResultRepository.this.notifyResult(searchResultOutput, 0);
          }
          
          @Override
          public final void onFailure(int loadType, NetException exception) {
            // A failed initial load leaves offset and onlineVideos unchanged.
            SearchResultRepository.this.notifyRefreshStart();
            SearchResultRepository.this.notifyPageChanged(0);
          }
        }, new ModelAdapter(SearchResultModel.getInstance()));
    // Load-more pipeline, started by loadNext. Results are appended and delivered with mode 2, and
    // an empty page for types 1, 9, 10 or 11 ends paging through notifyNoMoreData.
    this.loadMoreModel = new CommonModel(new LoadingCallback() {
          @Override
          public final boolean isActive() {
            return true;
          }
          
          @Override
          public final void onSuccess(Object data, int loadType) {
            SearchResultOutput searchResultOutput = (SearchResultOutput)data;
            SearchResultRepository.this.notifyRefreshStart();
            AlgDataManager.getInstance().updateFeedbackState(-6);
            SearchReportCounter.getInstance().brushTimes = SearchResultRepository.this.searchInput.offset;
            if (!Utils.isEmpty(searchResultOutput.getData())) {
              SearchReportCounter.getInstance().refreshCount = searchResultOutput.getData().size();
            } else {
              SearchReportCounter.getInstance().reportRefreshFinish(SearchResultRepository.this.getSearchTypeCode());
            } 
            SearchResultRepository.this.searchInput.offset++;
            int searchType = SearchResultRepository.this.searchInput.searchType;
            if (searchType == 1) {
              if (Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.notifyNoMoreData();
                return;
              } 
              List list = SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData());
              // Type 1 also ends paging when items arrived but none converted, whereas types 9 and
              // 11 append whatever converted, even nothing.
              if (Utils.isEmpty(list)) {
                SearchResultRepository.this.notifyNoMoreData();
                return;
              } 
              searchResultOutput.setOnlineVideos(list);
              SearchResultRepository.this.onlineVideos.addAll(list);
            } else if (searchType == 9) {
              if (Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.notifyNoMoreData();
                return;
              } 
              searchResultOutput.setOnlineVideos(SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData()));
              SearchResultRepository.this.onlineVideos.addAll(searchResultOutput.getOnlineVideos());
            } else if (searchType == 11) {
              if (Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.notifyNoMoreData();
                return;
              } 
              searchResultOutput.setOnlineVideos(SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData()));
              SearchResultRepository.this.onlineVideos.addAll(searchResultOutput.getOnlineVideos());
            } else {
              // Type 10 delivers the raw page without conversion or appending; any other unlisted
              // type returns without notifying.
              if (searchType != 10)
                return; 
              if (Utils.isEmpty(searchResultOutput.getData())) {
                SearchResultRepository.this.notifyNoMoreData();
                return;
              } 
            } 
            SearchResultRepository.this.notifyResult(searchResultOutput, 2);
          }
          
          @Override
          public final void onFailure(int loadType, NetException exception) {
            // A failure leaves hasMore and offset unchanged, so a later loadNext requests the same
            // offset.
            SearchResultRepository.this.notifyRefreshStart();
            SearchResultRepository.this.notifyPageChanged(2);
          }
        }, new ModelAdapter(SearchResultModel.getInstance()));
    this.refreshModel = new CommonModel(new LoadingCallback() {
          @Override
          public final boolean isActive() {
            return true;
          }
          
          @Override
          public final void onSuccess(Object data, int loadType) {
            SearchResultOutput searchResultOutput = (SearchResultOutput)data;
            SearchResultRepository.this.notifyRefreshStart();
            String pullWay = (SearchResultRepository.this.loadMode == 0) ? "1" : "2";
            AlgDataManager.getInstance().updateFeedbackState(-6);
            SearchReportCounter.getInstance().brushTimes = SearchResultRepository.this.searchInput.offset;
            if (!Utils.isEmpty(searchResultOutput.getData())) {
              SearchReportCounter.getInstance().refreshCount = searchResultOutput.getData().size();
            } else {
              SearchReportCounter.getInstance().reportRefreshFinish(SearchResultRepository.this.getSearchTypeCode());
            } 
            // The offset is advanced first and rolled back to refreshOffset below whenever the
            // refresh yields nothing. With refreshOffset 3 and offset 3, it goes to 4 and then
            // back to 3.
            SearchResultRepository.this.searchInput.offset++;
            // Only type 1 is handled; for other types the handler stops after the counters and the
            // offset increment without notifying anyone.
            if (SearchResultRepository.this.searchInput.searchType == 1) {
              // A non-empty page still counts as empty when the server's refreshCount is 0.
              if (Utils.isEmpty(searchResultOutput.getData()) || searchResultOutput.refreshCount == 0) {
                SearchReportCounter.getInstance().reportPull("1", 0, SearchResultRepository.this.searchInput.pullDownNumber, pullWay); 
                SearchResultRepository.this.searchInput.offset = SearchResultRepository.this.refreshOffset;
                SearchResultRepository.this.notifyRefreshEmpty();
                return;
              } 
              List list = SearchResultRepository.convertToOnlineVideos(searchResultOutput.getData());
              if (Utils.isEmpty(list)) {
                SearchReportCounter.getInstance().reportPull("1", 0, SearchResultRepository.this.searchInput.pullDownNumber, pullWay); 
                SearchResultRepository.this.searchInput.offset = SearchResultRepository.this.refreshOffset;
                SearchResultRepository.this.notifyRefreshEmpty();
                return;
              } 
              // reportPull receives the server's refreshCount, not the number of converted videos.
              SearchReportCounter.getInstance().reportPull("1", searchResultOutput.refreshCount, SearchResultRepository.this.searchInput.pullDownNumber, pullWay); 
              searchResultOutput.setOnlineVideos(list);
              SearchResultRepository.this.onlineVideos.clear();
              SearchResultRepository.this.onlineVideos.addAll(list);
              SearchResultRepository.this.notifyResult(searchResultOutput, 4);
            } 
          }
          
          @Override
          public final void onFailure(int loadType, NetException exception) {
            String pullWay;
            if (SearchResultRepository.this.loadMode == 0) {
              pullWay = "1";
            } else {
              pullWay = "2";
            } 
            SearchReportCounter.getInstance().reportPull("1", 0, SearchResultRepository.this.searchInput.pullDownNumber, pullWay);
            // A failure rolls the offset back like an empty refresh, but then reports page-changed
            // with mode 4 instead of onEmptyResult.
            SearchResultRepository.this.searchInput.offset = SearchResultRepository.this.refreshOffset;
            SearchResultRepository.this.notifyRefreshStart();
            SearchResultRepository.this.notifyPageChanged(4);
          }
        }, new ModelAdapter(SearchResultModel.getInstance()));
  }
  
  @Override
  public final void setPageNumber(int pageNumber) {
    // Stores the page number for getPageNumber; nothing else here reads it.
    this.selectedIndex = pageNumber;
  }
  
  @Override
  public final List getItems() {
    // Returns the live list, not a copy, so callers see later replacements and appends.
    return this.onlineVideos;
  }
  
  @Override
  public final void release() {
    synchronized (this.listeners) {
      // Iterates over a snapshot copy of the listeners, calling onLoadFinish on each.
      Iterator<SearchNetCallback> iterator = (new ArrayList(this.listeners)).iterator();
      while (iterator.hasNext())
        iterator.next().onLoadFinish(); 
    } 
  }
  
  /**
   * Reports an error to every listener at an index: the first onlineVideos entry whose video id
   * equals videoId, or position when there is no match. With position 5 and the id found at index
   * 2, each listener gets onError(2, videoId); a null videoId or an empty list keeps 5.
   */
  @Override
  public final void loadPage(int position, String videoId) {
    synchronized (this.listeners) {
      Iterator<SearchNetCallback> iterator = this.listeners.iterator();
      while (iterator.hasNext()) {
        // prefer the position of the video with the given id
        int index = position;
        if (videoId != null && !Utils.isEmpty(this.onlineVideos)) {
          for (int i = 0; i < this.onlineVideos.size(); i++) {
            if (videoId.equals(((OnlineVideo)this.onlineVideos.get(i)).getVideoId())) {
              index = i;
              break;
            } 
          } 
        } 
        iterator.next().onError(index, videoId);
      } 
    } 
  }
  
  @Override
  public final void addCallback(SearchNetCallback callback) {
    if (callback == null)
      return; 
    synchronized (this.listeners) {
      if (!this.listeners.contains(callback))
        this.listeners.add(callback); 
    } 
  }
  
  /**
   * Requests the page at the current offset without checking hasMore. getSessionIdFor(-6) is
   * called before the scene id is read into reqId, the same order refresh uses.
   */
  @Override
  public final void loadNext() {
    AlgDataManager.getInstance().getSessionIdFor(-6);
    this.searchInput.reqId = AlgDataManager.getInstance().getSceneId(-6);
    this.loadMoreModel.load(this.searchInput, -1);
  }
  
  @Override
  public final int getPageNumber() {
    return this.selectedIndex;
  }
  
  @Override
  public final void removeCallback(SearchNetCallback callback) {
    if (callback == null)
      return; 
    synchronized (this.listeners) {
      this.listeners.remove(callback);
    } 
  }
  
  @Override
  public final boolean hasMore() {
    return this.hasMore;
  }
  
  /**
   * Restarts paging at offset 1 and re-enables hasMore, even when the load is skipped because
   * searchInput.searchType differs from currentSearchType.
   */
  @Override
  public final void refresh() {
    this.searchInput.offset = 1;
    this.hasMore = true;
    if (this.searchInput.searchType == this.currentSearchType) {
      // Type 1 also resets pullDownNumber to 0.
      if (this.searchInput.searchType == 1)
        this.searchInput.pullDownNumber = 0; 
      AlgDataManager.getInstance().getSessionIdFor(-6);
      this.searchInput.reqId = AlgDataManager.getInstance().getSceneId(-6);
      this.initialModel.load(this.searchInput, -1);
    } 
  }
  
  /**
   * Converts one server video using a VideoMeta stamped with pageIndex 2, channelType -6 and the
   * current time. It copies requestId, serverTraceId and url from the SearchResultModel singleton
   * as they stand at conversion time. positionInData is set only when conversion returns a video.
   */
  private static OnlineVideo toOnlineVideo(Videos videos, int position) {
    VideoMeta videoMeta = new VideoMeta();
    videoMeta.pageIndex = 2;
    videoMeta.channelType = -6;
    videoMeta.subtitle = AccountState.openIdValue;
    videoMeta.authorId = SearchResultModel.getInstance().requestId;
    videoMeta.source = SearchResultModel.getInstance().serverTraceId;
    videoMeta.cursor = SearchResultModel.getInstance().url;
    videoMeta.timestamp = System.currentTimeMillis();
    OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(videos, videoMeta);
    if (onlineVideo != null)
      onlineVideo.positionInData = position; 
    return onlineVideo;
  }
}
