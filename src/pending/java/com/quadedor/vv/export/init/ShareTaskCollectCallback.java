/*
 * Handles the server's answer to a collect request. A failure only shows a toast. A success tells
 * the listener the collect state is now 1 and, when the context is an Activity, shows a collect
 * popup on its window whose action opens CollectDialog, then posts PersonInfoChangedEvent.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quadedor.vv.aggregation.dialog.CollectDialog;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.widget.CollectPopupHelper;

import org.greenrobot.eventbus.EventBus;
import com.quadedor.vv.share.ShareDataChangeListener;

class ShareTaskCollectCallback implements INetCallback<Object> {
    final ShareTask shareTask;
    final Context context;
    final ShareDataChangeListener listener;

    ShareTaskCollectCallback(ShareTask shareTask, ShareDataChangeListener listener, Context context) {
        this.shareTask = shareTask;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(NetException e) {
        ToastUtils.showToast(R.string.video_collect_failed);
    }

    @Override
    public void onSuccess(NetResponse<Object> netResponse) {
        ShareDataChangeListener changeListener = this.listener;
        // Without a listener nothing happens on success, not even the popup or the event.
        if (changeListener != null) {
            changeListener.onCollectStateChanged(1);
            Context currentContext = this.context;
            // A non-Activity context only gets the state change; the popup needs a window's decor
            // view to anchor to.
            if (currentContext instanceof Activity) {
                Activity activity =  (Activity)context;
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        CollectPopupHelper.showCollectPopup(activity, decorView, true, new CollectPopupHelper.OnPopupActionListener() {
                            public void onAction() {
                                CollectDialog.show(activity, 1);
                            }
                        });
                    }
                }

                // Posted only in the Activity branch, even when the window or decor view is
                // missing and no popup was shown.
                EventBus.getDefault().post(new PersonInfoChangedEvent());
            }
        }
    }
}
