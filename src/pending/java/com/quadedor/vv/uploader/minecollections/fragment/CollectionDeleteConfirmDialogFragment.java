/*
 * Bottom-anchored dialog that asks the user to confirm deleting one invalid collected item, then
 * sends the matching delete request. newInstance stores the CollectionBean and its list position
 * in the arguments, and initDialogView reads them back. initDialogView sets the title and wires
 * the buttons by collectionType: 10000 builds a video request, 10001 a topic request and 10002 an
 * aggregation request. requestDelete sends the chosen input through EasyNet. On success it tells
 * removeListener the position and posts collection-state events on EventBus, so setRemoveListener
 * must be called beforehand for the list to drop the row.
 */
package com.quadedor.vv.uploader.minecollections.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.CollectionStateEvent;
import com.quadedor.vv.small.network.input.AggregationDeleteInput;
import com.quadedor.vv.small.network.input.VideoCollectInput;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.net.input.TopicDeleteInput;

import i8.ItemClickHandler;

import t2.CollectionUpdateEvent;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

import api.ApiUrls;

import e3.Logger;

public class CollectionDeleteConfirmDialogFragment extends BaseDialogFragment {

    /**
     * Held only in this field and not in the arguments, so a recreated dialog has no listener
     * until it is set again; it may be null.
     */
    private ItemClickHandler removeListener;

    /**
     * Both callbacks hide loading. Failure only shows a toast and logs. Success removes the row
     * and posts three events, with collectionId passed as both the id and the related id.
     */
    private void requestDelete(UrlConfig urlConfig, Object requestInput, final int position, final String collectionId) {
        EasyNet.startRequest(urlConfig, requestInput, new INetCallback<Object>() {
            @Override
            public void onFailure(NetException exception) {
                hideLoading();
                ToastUtils.showToast(R.string.vv_share_video_delete_failed);
                Logger.e("CollectionDeleteConfirmDialogFragment", "onCancelLike exception:" + exception);
            }

            @Override
            public void onSuccess(NetResponse<Object> response) {
                hideLoading();
                ToastUtils.showToast(R.string.vv_share_video_delete_success);
                if (removeListener != null) {
                    removeListener.onItemRemoved(position);
                }
                //删除
                postCollectionUpdate(collectionId, collectionId, false);
                // Posts a not-collected state for the id, then a person-info change for
                // subscribers that show collection counts.
                EventBus.getDefault().post(new CollectionStateEvent(collectionId, false));
                EventBus.getDefault().post(new PersonInfoChangedEvent());
            }
        });
    }

    /**
     * Takes a View so it can serve as a click-listener method reference; dismissing while allowing
     * state loss avoids an exception if the host's state is already saved.
     */
    private void dismissDialog(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * The two keys must match the ones read in initDialogView; the bean is stored as a Parcelable.
     */
    public static CollectionDeleteConfirmDialogFragment newInstance(CollectionBean bean, int position) {
        CollectionDeleteConfirmDialogFragment dialogFragment = new CollectionDeleteConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("collection_bean", bean);
        bundle.putInt("collection_pos", position);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * added is false on every call here, which marks the item as removed.
     */
    private void postCollectionUpdate(String id, String albumId, boolean isCollected) {
        CollectionUpdateEvent collectionUpdateEvent = new CollectionUpdateEvent();
        collectionUpdateEvent.collectionId = id;
        collectionUpdateEvent.relatedId = albumId;
        collectionUpdateEvent.added = isCollected;
        EventBus.getDefault().post(collectionUpdateEvent);
    }

    public void setRemoveListener(ItemClickHandler removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_collection_delete_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Makes the dialog a full-width, content-height sheet at the bottom of the screen, inset
        // by the two padding dimensions on a transparent background.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            int padding = ResourceUtils.getDimensionPixelSize(R.dimen.share_dialog_margin_start);
            int paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_share_dialog_margin_bottom);
            window.getDecorView().setPadding(padding, paddingBottom, padding, paddingBottom);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    protected void initDialogView() {
        super.initDialogView();
        Bundle arguments = getArguments();
        // With no arguments or no bean, the method returns before any button is wired, so neither
        // button does anything.
        if (null == arguments) {
            return;
        }
        final CollectionBean bean = arguments.getParcelable("collection_bean");
        // Bundle.getInt returns 0 when the key is missing, so an absent position would remove the
        // first row.
        final int position = arguments.getInt("collection_pos");
        if (bean == null) {
            return;
        }

        final TextView title = (TextView) findViewById(R.id.dialog_title);
        final int collectionType = bean.collectionType;
        // The same collectionType also picks the request in the confirm listener; an unknown type
        // gets an empty title.
        switch (collectionType) {
            case 10000:
                title.setText(ResourceUtils.getString(R.string.mine_collection_video_invalid));
                break;
            case 10001:
                title.setText(ResourceUtils.getString(R.string.mine_collection_topic_invalid));
                break;
            case 10002:
                title.setText(ResourceUtils.getString(R.string.mine_collection_aggregation_invalid));
                break;
            default:
                title.setText("");
                break;
        }

        final TextView cancel = (TextView) findViewById(R.id.dialog_btn_cancel);
        final TextView confirm = (TextView) findViewById(R.id.dialog_btn_confirm);
        // Tapping the content area also dismisses the dialog.
        findViewById(R.id.content_view).setOnClickListener(this::dismissDialog);

        cancel.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Cancel hides loading and dismisses the dialog.
                hideLoading();
                dismissDialog(view);
            }
        });

        // Confirm does not dismiss the dialog; it stays open while the request runs, and an
        // unknown type only logs.
        confirm.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                switch (collectionType) {
                    case 10000:
                        UrlConfig collectVideoUrl = ApiUrls.videoDeleteUrl;
                        // Requires getOnlineVideo to be non-null; five of its fields are copied
                        // into the request.
                        OnlineVideo onlineVideo = bean.getOnlineVideo();
                        VideoCollectInput videoCollectInput = new VideoCollectInput();
                        videoCollectInput.videoId = onlineVideo.videoId;
                        videoCollectInput.source = onlineVideo.source;
                        videoCollectInput.beLikedUserId = onlineVideo.userId;
                        videoCollectInput.type = onlineVideo.type;
                        videoCollectInput.videoType = onlineVideo.videoType;

                        requestDelete(collectVideoUrl, videoCollectInput, position, bean.getCollectionId());
                        break;
                    case 10001:
                        UrlConfig topicDeleteUrl = ApiUrls.topicDeleteUrl;
                        // Topic and aggregation deletes send only the collection id.
                        TopicDeleteInput topicDeleteInput = new TopicDeleteInput(bean.getCollectionId());

                        requestDelete(topicDeleteUrl, topicDeleteInput, position, bean.getCollectionId());
                        break;
                    case 10002:
                        UrlConfig aggregationDeleteUrl = ApiUrls.aggregationDeleteUrl;
                        AggregationDeleteInput aggregationDeleteInput = new AggregationDeleteInput(bean.getCollectionId());

                        requestDelete(aggregationDeleteUrl, aggregationDeleteInput, position, bean.getCollectionId());
                        break;
                    default:
                        Logger.e("CollectionDeleteConfirmDialogFragment", "unsupported collection type");
                        break;
                }
            }
        });
    }

    @Override
    protected boolean canDismissOnBackPress() {
        // Back press dismisses the dialog.
        return true;
    }
}
