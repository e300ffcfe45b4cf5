/*
 * Shows a small, centred, draggable dialog that lists actions for a comment as rows of a
 * RecyclerView and forwards taps to a CommentActionListener. initListeners turns the public flags
 * into a list of string resource ids. The inner adapter shares that same list and uses each id
 * both as the row label and as the key that picks which listener method a tap calls. The dialog
 * closes itself when its cancel text is tapped, on a configuration change, or when a
 * DialogDismissEvent arrives over EventBus; it is registered on the bus from onCreate to
 * onDestroy.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.dialog.DraggableDialogFragment;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CommentCopyDialog extends DraggableDialogFragment {
    protected RecyclerView recyclerView;
    /**
     * item点击事件监听器
     */
    protected CommentActionListener listener;

    /**
     * Raw list of Integer string resource ids, one per row in display order. The adapter holds
     * this same list object, so refilling it here changes what the adapter reads.
     */
    private List items = new ArrayList<>();

    /**
     * These flags are read only when initListeners builds the rows, so they must be set before
     * that runs. canDelete takes precedence over canAccuse, so at most one of delete and
     * accusation is shown.
     */
    public boolean canCopy = true;
    public boolean canDelete;
    public boolean canAccuse;

    public static CommentCopyDialog newInstance() {
        return new CommentCopyDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vv_base_text_copy_dialog;
    }

    @Override
    public boolean isBottomAligned() {
        return false;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The cancel text sits outside the list, and tapping it only dismisses the dialog; it does
        // not call the listener itself.
        final TextView cancelText = (TextView) findContentView(R.id.tv_cancel);
        cancelText.setTextColor(HostColorUtils.getHostColor());
        TextViewUtils.applyBoldStyle(cancelText, 1.05f);
        ViewUtils2.setPressDimClickListener(cancelText, cancelText,
                new BaseClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        super.onSingleClick(v);
                        dismissSafely();
                    }
                });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView = (RecyclerView) findContentView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Clearing first stops rows from piling up if this runs again on the same instance. Reply
        // is always first; for example, canCopy true, canDelete false and canAccuse true give
        // reply, copy, accusation.
        items.clear();
        items.add(R.string.base_ugc_comment_reply);
        if (canCopy) {
            items.add(R.string.base_comment_copy);
        }
        if (canDelete) {
            items.add(R.string.base_ugc_comment_delete);
        } else if (canAccuse) {
            items.add(R.string.vv_base_comment_accusation);
        }
        CommentActionAdapter adapter = new CommentActionAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled, such as by back or an outside touch; with no listener
        // set, the cancel goes unreported.
        if (listener == null) {
            return;
        }
        listener.onCancelClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 直接关闭
        dismissSafely();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus throwing on a second register of the same
        // subscriber. onDestroy undoes it so the bus keeps no reference after the fragment is
        // destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The checks skip dismissing when the fragment is not attached
     * to an activity or is already being removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent msg) {
        if (!isDetached() && isAdded() && !isRemoving()) {
            dismissSafely();
            VideoLog.debug("CommentCopyDialog", "onReceivedDismissEvent:," + "CommentCopyDialog is dismiss");
        }
    }

    /**
     * 长按评论事件监听
     */
    public interface CommentActionListener {
        /**
         * 回复actiion
         * 回复按钮点击事件
         */
        void onReplyClick();

        /**
         * 复制action
         * 复制按钮点击事件
         */
        void onCopyClick();

        /**
         * 取消按钮点击事件
         */
        void onCancelClick();

        /**
         * 删除按钮点击
         */
        void onDeleteClick();

        /**
         * 举报按钮点击
         */
        void onAccuseClick();
    }

    /**
     * Binds each id in the shared list to one inflated row and attaches a click listener that
     * carries that row's position.
     */
    public final class CommentActionAdapter extends RecyclerView.Adapter {
        List items;

        public CommentActionAdapter(List items) {
            this.items = items;
            notifyDataSetChanged();
        }
        /**
         * 菜单项视图
         */
        public class ActionViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleText;
            public final LinearLayout container;
            public ActionViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.comment_text_dialog_tv);
                container = (LinearLayout) itemView.findViewById(R.id.container_layout);
                // 夜间模式
                NightModeUtils.resetViewNightMode(itemView);
            }
        }
        @Override
        public int getItemCount() {
            // A null list yields zero rows rather than an exception.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
            if (items != null) {
                // The stored value is a string resource id, so setText(int) looks up the label
                // text.
                actionViewHolder.titleText.setText((Integer) items.get(position));
                if (actionViewHolder.container != null) {
                    // A new listener on each bind captures the current position; the tap handler
                    // later reads the id at that position back from the list.
                    actionViewHolder.container.setOnClickListener(new ItemClickListener(position));
                }
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vv_base_text_copy_dialog_item,
                    parent, false);
            return new ActionViewHolder(view);
        }

        /**
         * 点击处理逻辑
         */
        private final class ItemClickListener extends BaseClickListener {

            final int position;
            ItemClickListener(int pos) {
                position = pos;
            }

            @Override
            public void onSingleClick(final View v) {
                // Taps are ignored when no listener is set. The id at the stored position selects
                // the callback, so rows keep working whatever order or subset the flags produced,
                // and an id with no matching branch does nothing.
                if (listener == null) {
                    return;
                }
                if ((Integer) items.get(position) == R.string.base_ugc_comment_reply) {
                    listener.onReplyClick();
                } else if ((Integer) items.get(position) == R.string.base_comment_copy) {
                    listener.onCopyClick();
                } else if ((Integer) items.get(position) == R.string.vv_base_comment_accusation) {
                    listener.onAccuseClick();
                } else if ((Integer) items.get(position) == R.string.kxk_sdk_lib_cancel) {
                    listener.onCancelClick();
                } else if ((Integer) items.get(position) == R.string.base_ugc_comment_delete) {
                    listener.onDeleteClick();
                }
            }
        }
    }
}
