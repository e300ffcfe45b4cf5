/*
 * Shows collection sections (videos, aggregations, music, props, templates, locations, topics) in
 * a list, and lets the user delete entries the server marks invalid. A load starts from onResume
 * or onVisible through requestCollections; the presenter calls back onDataLoaded or onLoadError.
 * showCollections then rebuilds collectionBeans, with each add*Beans method adding at most one
 * section bean and moving invalid items into the six invalid lists. Those lists are also read by
 * deleteInvalidCollections on a background thread, so the rebuild and that read both lock on the
 * fragment. The delete dialog's confirm button starts that request, and a success reports the
 * invalid total to the collection count listener.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadedor.vv.baselibrary.model.DataPresenter;
import com.quadedor.vv.baselibrary.model.VisibleAware;
import com.quadedor.vv.baselibrary.model.DataLoadView;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ConfigUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.widget.recyclerview.OnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.InvalidCollectionUtils;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsLoader;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsManager;
import com.quadedor.vv.uploader.minecollections.secondpager.VideoCollectionsQueryInput;
import com.quadedor.vv.uploader.net.input.MineCollectionDeleteInvalidInput;
import com.quadedor.vv.uploader.net.input.MineCollectionsInput;
import com.quadedor.vv.uploader.net.output.MineCollectionsOutput;
import com.quadedor.vv.uploader.uploaderdetail.adapter.MineCollectionAdapter;
import com.quadedor.vv.uploader.uploaderdetail.bean.UploaderCollectionBean;
import com.quadedor.vv.uploader.uploaderdetail.model.MineCollectionsModel;

import collectioncount.CollectionCountListener;

import configcenter.AppConfigCenter;

import com.quadedor.vv.small.SmallVideoFacade;

import itemhandler.ItemClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import minedata.MineNetDataSource;

import com.quadedor.vv.report.alg.AlgDataManager;

import uploadurl.UploaderUrlConfig;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class UploaderCollectionFragment extends BaseFragment implements DataLoadView, ItemClickHandler {
    /**
     * Section beans from the last showCollections, in display order. The adapter is refilled from
     * this list, and removeCollectionsOfType edits it in place. Null until the first successful
     * load.
     */
    private List<UploaderCollectionBean> collectionBeans;

    private MineCollectionAdapter adapter;

    private OnlineVideoRecyclerView recyclerView;

    private View divideLine;

    /**
     * Replaced by a new DataPresenter on every requestCollections call.
     */
    private VisibleAware collectionPresenter;

    private MineCollectionsInput requestInput;

    private LinearLayout noDataLayout;

    private LinearLayout netErrorLayout;

    private TextView netErrorText;

    private View refreshPage;

    private VideoCollectionsQueryInput queryInput;

    private VideoCollectionsLoader pageQuery;

    private int pageNum;

    /**
     * Set true when the mine_collections config value is 0 at view setup. It puts a tip bean,
     * built with type 0, at the head of the list, and is turned off when that bean is removed.
     */
    private boolean showMineTip = false;

    /**
     * Stops a second request when both onResume and onVisible fire for one appearance. onPause and
     * onInvisible clear it so the next appearance reloads.
     */
    private boolean dataLoaded = false;

    /**
     * Only the first requestCollections shows the refresh page; later calls, retries included, do
     * not.
     */
    private boolean firstLoad = true;

    /**
     * Invalid items found by the last build, one list per kind. showCollections clears and refills
     * them under the fragment lock, and deleteInvalidCollections reads them under the same lock
     * from a background thread.
     */
    private List<Videos> invalidVideos = new ArrayList<Videos>();

    private List<AggregationDetailBean> invalidAggregations = new ArrayList<AggregationDetailBean>();

    private List<TopicDetailBean> invalidTopics = new ArrayList<TopicDetailBean>();

    private List<AggregateMusicOutput> invalidMusics = new ArrayList<AggregateMusicOutput>();

    private List<AggregateOutput> invalidProps = new ArrayList<AggregateOutput>();

    private List<AggregateOutput> invalidTemplates = new ArrayList<AggregateOutput>();

    /**
     * Maps a video id to the first-cover URL used in the previous build, so a video that stays in
     * the list keeps the same cover URL across reloads.
     */
    private HashMap<String, String> coverUrlCache = new HashMap<String, String>();

    /**
     * Checked for null before use, so a missing listener only skips the count update.
     */
    private CollectionCountListener collectionCountListener;

    /**
     * Resets paging to page 1 and submits the loader to VideoCollectionsManager. The query input
     * and the loader are created on the first call and reused on later ones.
     */
    private void startQuery() {
        if (queryInput == null) {
            queryInput = new VideoCollectionsQueryInput();
        }
        pageNum = 1;
        queryInput.pageNum = 1;
        if (pageQuery == null) {
            pageQuery = new VideoCollectionsLoader(queryInput);
        }
        VideoCollectionsManager.getInstance().submit(pageQuery);
    }

    /**
     * Pins cover URLs across reloads in two passes. First, each video already in the cache gets
     * its first cover's URL replaced by the cached one; then the cache is cleared and refilled
     * from these videos. Example: load 1 has video A with cover u1, so the cache becomes {A: u1}.
     * Load 2 returns A with u2; the first pass sets it back to u1, and the cache stays {A: u1}. A
     * video missing from one build loses its entry and takes its new URL the next time it appears.
     */
    private void syncCoverUrls(List<Videos> videos) {
        for (Videos video : videos) {
            if (!coverUrlCache.containsKey(video.getVideoId())) {
                continue;
            }
            List<Cover> covers = video.cover;
            if (ListUtils.isEmpty(covers)) {
                continue;
            }
            // 同步 cover 封面
            Cover cover = covers.get(0);
            if (cover == null) {
                continue;
            }
            String videoId = video.getVideoId();
            if (videoId == null) {
                continue;
            }
            String cacheCoverUrl = coverUrlCache.get(videoId);
            cover.setUrl(cacheCoverUrl);
        }
        // Clearing here drops ids not passed to this call, so the cache only ever holds the videos
        // of the latest build that have a first cover and an id.
        coverUrlCache.clear();
        // 将 video 的封面 url 缓存
        for (Videos video : videos) {
            List<Cover> covers = video.cover;
            if (ListUtils.isEmpty(covers)) {
                continue;
            }
            Cover cover = covers.get(0);
            if (cover == null) {
                continue;
            }
            String videoId = video.getVideoId();
            if (videoId == null) {
                continue;
            }
            coverUrlCache.put(videoId, cover.getUrl());
        }
    }

    /**
     * Must run before each rebuild. The add*Beans methods only append to these lists, so without
     * it, entries from earlier loads would pile up and be sent for deletion again.
     */
    private void clearInvalidLists() {
        invalidVideos.clear();
        invalidAggregations.clear();
        invalidTopics.clear();
        invalidMusics.clear();
        invalidProps.clear();
        invalidTemplates.clear();
    }

    /**
     * Runs deleteInvalidCollections on BackgroundExecutor instead of the click handler's thread.
     */
    private void requestDeleteInvalid() {
        BackgroundExecutor.getExecutor().execute(() -> deleteInvalidCollections());
    }

    /**
     * Collects ids from the six invalid lists, encodes each non-empty id list as JSON and sends
     * all six strings in one delete request. An empty list becomes an empty string, not an encoded
     * empty array. On success it shows a toast and passes the sum of the invalid list sizes to the
     * count listener; on failure it only shows a toast.
     */
    private void deleteInvalidCollections() {
        List<String> videoIds;
        List<String> aggregateIds;
        List<String> topicIds;
        List<String> musicIds;
        List<String> propIds;
        List<String> templateIds;
        // Same lock as showCollections, so the ids come from one finished build and not from lists
        // that are being cleared or refilled.
        synchronized (this) {
            videoIds = InvalidCollectionUtils.getVideoIds(invalidVideos);
            aggregateIds = InvalidCollectionUtils.getAggregationIds(invalidAggregations);
            topicIds = InvalidCollectionUtils.getTopicIds(invalidTopics);
            musicIds = InvalidCollectionUtils.getMusicIds(invalidMusics);
            propIds = InvalidCollectionUtils.getPropIds(invalidProps);
            templateIds = InvalidCollectionUtils.getTemplateIds(invalidTemplates);
        }
        String videoIdsStr = ListUtils.isEmpty(videoIds) ? "" : JsonUtils.encode(videoIds);
        String aggregateIdsStr = ListUtils.isEmpty(aggregateIds) ? "" : JsonUtils.encode(aggregateIds);
        String topicIdsStr = ListUtils.isEmpty(topicIds) ? "" : JsonUtils.encode(topicIds);
        String musicIdsStr = ListUtils.isEmpty(musicIds) ? "" : JsonUtils.encode(musicIds);
        String propIdsStr = ListUtils.isEmpty(propIds) ? "" : JsonUtils.encode(propIds);
        String templateIdsStr = ListUtils.isEmpty(templateIds) ? "" : JsonUtils.encode(templateIds);
        MineCollectionDeleteInvalidInput deleteInvalidInput = new MineCollectionDeleteInvalidInput(videoIdsStr, aggregateIdsStr, topicIdsStr, musicIdsStr, propIdsStr, templateIdsStr);
        EasyNet.startRequest(UploaderUrlConfig.MINE_COLLECTION_DELETE_INVALID, deleteInvalidInput, new INetCallback<Object>() {
            @Override
            public void onFailure(NetException e) {
                ToastUtils.show(ResourceUtils.getString(R.string.mine_collection_invalid_data_delete_fail));
            }

            @Override
            public void onSuccess(NetResponse<Object> netResponse) {
                ToastUtils.show(ResourceUtils.getString(R.string.mine_collection_invalid_data_delete_success));
                // The sizes are read when the callback runs. Example: 2 invalid videos and 1
                // invalid topic give a count of 3.
                int videoSize = invalidVideos.size();
                int aggregateSize = invalidAggregations.size();
                int topicSize = invalidTopics.size();
                int musicSize = invalidMusics.size();
                int propSize = invalidProps.size();
                int templateSize = invalidTemplates.size();
                if (collectionCountListener != null) {
                    collectionCountListener.onCountChanged(videoSize + aggregateSize + topicSize + musicSize + propSize + templateSize);
                }
            }
        });
    }

    /**
     * Handler for the retry link in the error text. It reloads without showing the refresh page,
     * because an earlier load has already set firstLoad to false.
     */
    private void onRetryClicked(View v) {
        requestCollections();
    }

    /**
     * Reports the cancel event and closes the dialog without touching the invalid lists.
     */
    private static void onCancelDeleteClicked(AlertDialog dialog, View v) {
        ReportFacade.onTraceImmediateEvent("012|035|01|156", null);
        dialog.dismiss();
    }

    /**
     * Reports the confirm event, queues the background delete, then closes the dialog.
     */
    private void onConfirmDeleteClicked(AlertDialog dialog, View v) {
        ReportFacade.onTraceImmediateEvent("012|034|01|156", null);
        requestDeleteInvalid();
        dialog.dismiss();
    }

    /**
     * Builds the request from config page sizes (defaults: 40 videos, 40 aggregations, 3
     * locations, 40 topics) plus the user model string from AlgDataManager. It loads through a
     * fresh DataPresenter over MineCollectionsModel. The request type 1 given to loadData reaches
     * onDataLoaded as reqType.
     */
    private void requestCollections() {
        if (firstLoad) {
            firstLoad = false;
            refreshPage.setVisibility(View.VISIBLE);
        }
        int collectionLimit = ConfigUtils.getInt("videoPageSize", 40);
        int aggregateCollectionLimit = ConfigUtils.getInt("aggregationPageSize", 40);
        int locationCollectionLimit = ConfigUtils.getInt("locationPageSize", 3);
        int topicCollectionLimit = ConfigUtils.getInt("topicPageSize", 40);
        String filterString = AlgDataManager.getInstance().getUserModelData(true, false);
        collectionPresenter = new DataPresenter(this, MineCollectionsModel.getInstance());
        int filterNum = 1;
        requestInput = new MineCollectionsInput(filterNum, 3, collectionLimit,
                locationCollectionLimit, aggregateCollectionLimit, topicCollectionLimit, filterString);
        collectionPresenter.loadData(requestInput, 1);
    }

    /**
     * Removes the first bean of the given type, if there is one. The loop breaks right after the
     * remove, because going on with a for-each over the ArrayList after removing from it can throw
     * ConcurrentModificationException.
     */
    private void removeCollectionsOfType(int type) {
        for (UploaderCollectionBean bean : collectionBeans) {
            int beanType = bean.getType();
            if (beanType != type) {
                continue;
            }
            // Removing the tip bean also turns showMineTip off, so later rebuilds leave the tip
            // out.
            if (bean.getType() == 0) {
                showMineTip = false;
            }
            collectionBeans.remove(bean);
            break;
        }
    }

    /**
     * Builds the confirm dialog for deleting invalid collections from a custom layout. The button
     * lambdas capture the dialog so their handlers can dismiss it.
     */
    private void showDeleteInvalidDialog() {
        Context context = UploaderCollectionFragment.this.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(com.quadedor.vv.online.R.layout.invalid_delete_dialog, null);
        TextView message = dialogView.findViewById(com.quadedor.vv.online.R.id.dialog_message);
        TextView cancelBtn = dialogView.findViewById(com.quadedor.vv.online.R.id.dialog_cancel);
        TextView confirmBdn = dialogView.findViewById(com.quadedor.vv.online.R.id.dialog_confirm);
        message.setText(ResourceUtils.getString(R.string.is_delete_invalid_mine_collection));
        AlertDialog dialog = builder.create();
        cancelBtn.setOnClickListener(v -> onCancelDeleteClicked(dialog, v));
        confirmBdn.setOnClickListener(v -> onConfirmDeleteClicked(dialog, v));
        Window window = dialog.getWindow();
        if (window != null) {
            // Vertical offset, horizontal centering and background are applied to the window
            // before the dialog is shown.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = ResourceUtils.getDimension(R.dimen.dialog_height_default);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            window.setBackgroundDrawable(ResourceUtils.getDrawable(com.quadedor.vv.online.R.drawable.invalid_delete_dialog_bg));
            window.setAttributes(layoutParams);
        }
        // Tapping outside the dialog cancels it, the same as the cancel button but without its
        // report event.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // AlertDialog installs its own content the first time it is shown, so the custom view is
        // set after show to replace it. Bottom gravity and fullscreen flags follow.
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Adds at most one aggregation section, built with type 3, and returns whether it holds any
     * valid item. Nothing is added or recorded when the block or its list is null, or when the
     * list is empty and hasMore is false. Items with status 1 are valid, and only the first three
     * are kept; a fourth valid item forces hasMore on. All other items go to invalidAggregations.
     * Example: 5 valid and 2 invalid give a section of 3 with hasMore true, plus 2 invalid
     * entries. A section with no valid items is still added when hasMore is set, but the method
     * returns false.
     */
    private boolean addAggregationBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.AggregationCollections aggregationCollections = collectionsOutput.getAggregationsInfo();
        if (aggregationCollections == null) {
            return false;
        }
        List<AggregationDetailBean> validAggregationItems = new ArrayList<AggregationDetailBean>();
        List<AggregationDetailBean> aggregationItems = aggregationCollections.aggregations;
        if (aggregationItems == null) {
            return false;
        }
        if (aggregationItems.size() <= 0 && !aggregationCollections.hasMore) {
            return false;
        }
        boolean hasMore = aggregationCollections.hasMore;
        for (AggregationDetailBean aggregationItem : aggregationCollections.aggregations) {
            if (aggregationItem.getStatus() == 1) {
                // 有效集合
                if (validAggregationItems.size() < 3) {
                    validAggregationItems.add(aggregationItem);
                } else {
                    hasMore = true;
                }
            } else {
                // 无效集合
                invalidAggregations.add(aggregationItem);
            }
        }
        boolean hasAggregation = validAggregationItems.size() > 0;
        if (hasAggregation || hasMore) {
            UploaderCollectionBean aggregateCollections = new UploaderCollectionBean(3);
            aggregateCollections.setAggregationCollections(validAggregationItems);
            aggregateCollections.hasMore = hasMore;
            finalBeanList.add(aggregateCollections);
        }
        return hasAggregation;
    }

    /**
     * Builds the display list in a fixed order: optional tip, then videos, aggregations, music,
     * props, templates, locations and topics. Last comes a bar built with type 9 when any invalid
     * list is non-empty. The invalid lists must be cleared first, as showCollections does, because
     * the add*Beans calls append to them.
     */
    private List<UploaderCollectionBean> buildCollectionBeans(MineCollectionsOutput collectionsOutput) {
        List<UploaderCollectionBean> finalBeanList = new ArrayList<UploaderCollectionBean>();
        if (showMineTip) {
            UploaderCollectionBean mineTip = new UploaderCollectionBean(0);
            finalBeanList.add(mineTip);
        }
        boolean hasVideo = addVideoBeans(collectionsOutput, finalBeanList);
        boolean hasAggregate = addAggregationBeans(collectionsOutput, finalBeanList);
        boolean hasMusic = addMusicBeans(collectionsOutput, finalBeanList);
        boolean hasProp = addPropBeans(collectionsOutput, finalBeanList);
        boolean hasTemplate = addTemplateBeans(collectionsOutput, finalBeanList);
        boolean hasLocation = addLocationBeans(collectionsOutput, finalBeanList);
        boolean hasTopic = addTopicBeans(collectionsOutput, finalBeanList);
        if (invalidVideos.size() > 0 || invalidAggregations.size() > 0 || invalidTopics.size() > 0
                || invalidMusics.size() > 0 || invalidProps.size() > 0 || invalidTemplates.size() > 0) {
            UploaderCollectionBean invalidCollections = new UploaderCollectionBean(9);
            // isAllInvalid holds when no section reported valid content. Example: a load with only
            // invalid videos and nothing else sets it. A location section counts as valid whenever
            // it is added.
            invalidCollections.isAllInvalid = !hasVideo && !hasAggregate && !hasLocation && !hasTopic && !hasMusic && !hasProp && !hasTemplate;
            finalBeanList.add(invalidCollections);
        }
        return finalBeanList;
    }

    /**
     * Unlike the other sections, locations are not filtered by status and not capped at three. The
     * method returns true whenever it adds the section, even for an empty list that only has
     * hasMore set.
     */
    private boolean addLocationBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.LocationCollections locationCollections = collectionsOutput.getLocationsInfo();
        if (locationCollections == null) {
            return false;
        }
        if (locationCollections.locationDetailDTOList != null && (locationCollections.locationDetailDTOList.size() > 0 || locationCollections.hasMore)) {
            UploaderCollectionBean aggregateCollections = new UploaderCollectionBean(4);
            aggregateCollections.setLocationCollections(locationCollections.locationDetailDTOList);
            aggregateCollections.hasMore = locationCollections.hasMore;
            finalBeanList.add(aggregateCollections);
            return true;
        }
        return false;
    }

    /**
     * Same rules as addAggregationBeans, for music. The section is built with type 6, and invalid
     * items go to invalidMusics.
     */
    private boolean addMusicBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.MusicCollections musicCollections = collectionsOutput.getMusic();
        if (musicCollections == null) {
            return false;
        }
        List<AggregateMusicOutput> validMusics = new ArrayList<AggregateMusicOutput>();
        List<AggregateMusicOutput> musics = musicCollections.music;
        if (musics == null) {
            return false;
        }
        if (musics.size() <= 0 && !musicCollections.hasMore) {
            return false;
        }
        boolean hasMore = musicCollections.hasMore;
        for (AggregateMusicOutput musicOutput : musicCollections.music) {
            if (musicOutput.getStatus() == 1) {
                // 有效集合
                if (validMusics.size() < 3) {
                    validMusics.add(musicOutput);
                } else {
                    hasMore = true;
                }
            } else {
                // 无效集合
                invalidMusics.add(musicOutput);
            }
        }
        boolean hasMusic = validMusics.size() > 0;
        if (hasMusic || hasMore) {
            UploaderCollectionBean musicCollectionsBean = new UploaderCollectionBean(6);
            musicCollectionsBean.setMusicCollections(validMusics);
            musicCollectionsBean.hasMore = hasMore;
            finalBeanList.add(musicCollectionsBean);
        }
        return hasMusic;
    }

    /**
     * Same rules as addAggregationBeans, for props. The section is built with type 7, and invalid
     * items go to invalidProps.
     */
    private boolean addPropBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.PropCollections propCollections = collectionsOutput.getProp();
        if (propCollections == null) {
            return false;
        }
        List<AggregateOutput> validProps = new ArrayList<AggregateOutput>();
        List<AggregateOutput> props = propCollections.propList;
        if (props == null) {
            return false;
        }
        if (props.size() <= 0 && !propCollections.hasMore) {
            return false;
        }
        boolean hasMore = propCollections.hasMore;
        for (AggregateOutput propOutput : propCollections.propList) {
            if (propOutput.getStatus() == 1) {
                // 有效集合
                if (validProps.size() < 3) {
                    validProps.add(propOutput);
                } else {
                    hasMore = true;
                }
            } else {
                // 无效集合
                invalidProps.add(propOutput);
            }
        }
        boolean hasProp = validProps.size() > 0;
        if (hasProp || hasMore) {
            UploaderCollectionBean propCollectionsBean = new UploaderCollectionBean(7);
            propCollectionsBean.setPropCollections(validProps);
            propCollectionsBean.hasMore = hasMore;
            finalBeanList.add(propCollectionsBean);
        }
        return hasProp;
    }

    /**
     * Same rules as addAggregationBeans, for templates, built with type 8. Validity is read from
     * getTopicStatus instead of getStatus.
     */
    private boolean addTemplateBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.TemplateCollections templateCollections = collectionsOutput.getTemplate();
        if (templateCollections == null) {
            return false;
        }
        List<AggregateOutput> validTemplates = new ArrayList<AggregateOutput>();
        List<AggregateOutput> templates = templateCollections.templates;
        if (templates == null) {
            return false;
        }
        if (templates.size() <= 0 && !templateCollections.hasMore) {
            return false;
        }
        boolean hasMore = templateCollections.hasMore;
        for (AggregateOutput templateOutput : templateCollections.templates) {
            if (templateOutput.getTopicStatus() == 1) {
                // 有效集合
                if (validTemplates.size() < 3) {
                    validTemplates.add(templateOutput);
                } else {
                    hasMore = true;
                }
            } else {
                // 无效集合
                invalidTemplates.add(templateOutput);
            }
        }
        boolean hasTemplate = validTemplates.size() > 0;
        if (hasTemplate || hasMore) {
            UploaderCollectionBean templateCollectionsBean = new UploaderCollectionBean(8);
            templateCollectionsBean.setTemplateCollections(validTemplates);
            templateCollectionsBean.hasMore = hasMore;
            finalBeanList.add(templateCollectionsBean);
        }
        return hasTemplate;
    }

    /**
     * Same rules as addAggregationBeans, for topics. The section is built with type 5, and invalid
     * items go to invalidTopics.
     */
    private boolean addTopicBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.TopicCollections topicCollections = collectionsOutput.getTopicsInfo();
        if (topicCollections == null) {
            return false;
        }
        List<TopicDetailBean> validTopics = new ArrayList<TopicDetailBean>();
        List<TopicDetailBean> topics = topicCollections.topics;
        if (topics == null) {
            return false;
        }
        if (topics.size() <= 0 && !topicCollections.hasMore) {
            return false;
        }
        boolean hasMore = topicCollections.hasMore;
        for (TopicDetailBean topicDetail : topicCollections.topics) {
            if (topicDetail.getStatus() == 1) {
                // 有效集合
                if (validTopics.size() < 3) {
                    validTopics.add(topicDetail);
                } else {
                    hasMore = true;
                }
            } else {
                // 无效集合
                invalidTopics.add(topicDetail);
            }
        }
        boolean hasTopic = validTopics.size() > 0;
        if (hasTopic || hasMore) {
            UploaderCollectionBean topicCollectionsBean = new UploaderCollectionBean(5);
            topicCollectionsBean.setTopicCollections(validTopics);
            topicCollectionsBean.hasMore = hasMore;
            finalBeanList.add(topicCollectionsBean);
        }
        return hasTopic;
    }

    /**
     * Video form of the section rule described at addAggregationBeans, built with type 1. Here
     * hasMore arrives as an int, and only 1 counts as true.
     */
    private boolean addVideoBeans(MineCollectionsOutput collectionsOutput, List<UploaderCollectionBean> finalBeanList) {
        MineCollectionsOutput.VideoCollections videoCollections = collectionsOutput.getLikedVideo();
        if (videoCollections == null) {
            return false;
        }
        List<Videos> validVideos = new ArrayList<Videos>();
        List<Videos> videos = videoCollections.videos;
        if (videos == null) {
            return false;
        }
        if (videos.size() <= 0 && videoCollections.hasMore != 1) {
            return false;
        }
        boolean hasMore = videoCollections.hasMore == 1;
        for (Videos video : videos) {
            // && binds tighter than ||, so a video is invalid when its status is not 1, or when
            // its privacy status is -1 and its user id differs from
            // MineNetDataSource.currentUserId. Example: status 1, privacy -1 and another user's id
            // make it invalid; the same values with the current user's id make it valid.
            boolean isInvalidVideo = video.getStatus() != 1 || video.getPrivacyStatus() == -1 && !TextUtils.equals(video.getUserId(), MineNetDataSource.currentUserId);
            if (isInvalidVideo) {
                // 无效集合
                invalidVideos.add(video);
            } else {
                // 有效集合
                if (validVideos.size() < 3) {
                    validVideos.add(video);
                } else {
                    hasMore = true;
                }
            }
        }
        boolean hasVideo = validVideos.size() > 0;
        if (hasVideo || hasMore) {
            UploaderCollectionBean videoCollectionsBean = new UploaderCollectionBean(1);
            // Only the kept videos, at most three, go through the cover cache, so the cache
            // follows what the section shows.
            syncCoverUrls(validVideos);
            videoCollectionsBean.setVideoCollections(validVideos);
            videoCollectionsBean.hasMore = hasMore;
            finalBeanList.add(videoCollectionsBean);
        }
        return hasVideo;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_mine_collections_tab;
    }

    /**
     * Joins text1 and text2 into one spannable. text1 gets color1, and everything after it becomes
     * a clickable span drawn in color2 that forwards taps to listener. Example: a text1 of length
     * 5 and a text2 of length 4 give a color span over 0–5 and a clickable span over 5–9.
     */
    public Spannable buildNetErrorText(String text1, int color1, String text2, int color2, View.OnClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text1)) {
            ssb.append(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            ssb.append(text2);
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // updateDrawState runs whenever the span is drawn, so this replaces the link color
                // and underline that ClickableSpan applies by default.
                ds.setColor(color2);
                ds.setUnderlineText(false);
            }
        };

        ssb.setSpan(foregroundColorSpan, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan, text1.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Ignores a null result and leaves the current view as it is. Otherwise it rebuilds the beans
     * and hides the refresh and error views. It then shows the no-data view (empty list, or only
     * the tip bean) or refills the adapter with the new sections.
     */
    public void showCollections(MineCollectionsOutput mineCollectionData, int pageNum) {
        if (mineCollectionData == null) {
            return;
        }
        // Clearing and rebuilding happen in one locked block, so a delete running on another
        // thread never reads lists that are half filled.
        synchronized (this) {
            clearInvalidLists();
            collectionBeans = buildCollectionBeans(mineCollectionData);
        }
        refreshPage.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        adapter.clearData();
        if (ListUtils.isEmpty(collectionBeans)
                || collectionBeans.size() == 1 && collectionBeans.get(0).getType() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.addData(collectionBeans);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(int msgCode, NetException exception) {
        if (ListUtils.isEmpty(adapter.getData())) {
            refreshPage.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        recyclerView = (OnlineVideoRecyclerView) findViewById(R.id.recycler);
        divideLine = findViewById(R.id.divide_line);
        ViewUtils2.applyViewStyle(divideLine);
        noDataLayout = (LinearLayout) findViewById(R.id.uploader_video_no_data);
        netErrorLayout = (LinearLayout) findViewById(R.id.mine_collection_net_error);
        netErrorText = (TextView) findViewById(R.id.net_error_tv);
        refreshPage = findViewById(R.id.refresh_page);
        if (ConfigUtils.getInt("mine_collections", 0) == 0) {
            showMineTip = true;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        netErrorText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // LinkMovementMethod routes taps to the ClickableSpan built by buildNetErrorText; it
        // replaces the scrolling method set on the line before.
        netErrorText.setMovementMethod(LinkMovementMethod.getInstance());
        netErrorText.setText(buildNetErrorText(ResourceUtils.getString(R.string.mine_collection_net_error_text), ResourceUtils.getColor(R.color.mine_collection_net_error_tv),
                ResourceUtils.getString(R.string.mine_collection_net_error_load_data), ResourceUtils.getColor(com.quadedor.vv.online.R.color.vv_base_ugc_lib_theme_color), this::onRetryClicked));
        Context mContext = UploaderCollectionFragment.this.getContext();
        RequestHost activityWrapper = new RequestHost(this);
        adapter = new MineCollectionAdapter(mContext, activityWrapper, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewUtils.bindDivideLine(recyclerView, layoutManager, divideLine);
        // Runs once per view setup, apart from the collections request that onResume and onVisible
        // make.
        startQuery();
        AppConfigCenter.getInstance().getStorage().putInt("mine_collections", 1);
    }

    /**
     * The adapter is always cleared and refilled from collectionBeans, so removed sections
     * disappear from the view. A list that is empty or holds only the tip bean shows the no-data
     * view instead.
     */
    @Override
    public void onCollectionTypeRemoved(int cancelType) {
        // Only the first bean of that type is removed; collectionBeans must already be built,
        // because the loop reads it directly.
        removeCollectionsOfType(cancelType);
        adapter.clearData();
        if (ListUtils.isEmpty(collectionBeans)
                || collectionBeans.size() == 1 && collectionBeans.get(0).getType() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.addData(collectionBeans);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActive() {
        return !isDetached() && isAdded() && !isRemoving();
    }

    @Override
    public void onDataLoaded(Object data, int reqType) {
        showCollections((MineCollectionsOutput) data, reqType);
    }

    @Override
    public void onPause() {
        super.onPause();
        dataLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataLoaded) {
            return;
        }
        if (getUserVisibleHint()) {
            dataLoaded = true;
            requestCollections();
            SmallVideoFacade.getInstance().tryInitLongVideoTask();
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        dataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SmallVideoFacade.getInstance().tryInitLongVideoTask();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (dataLoaded) {
            return;
        }
        if (getUserVisibleHint()) {
            dataLoaded = true;
            requestCollections();
            SmallVideoFacade.getInstance().tryInitLongVideoTask();
        }
    }

    @Override
    public void onDeleteInvalidClicked() {
        showDeleteInvalidDialog();
    }
}
