/*
 * Asks the user to confirm deleting a list of invalid items, then deletes them remotely in batches
 * of at most REMOVE_MAX_COUNT. show builds an AlertDialog around a custom layout, and confirm
 * leads to deleteAll, which slices the list into batches. Each batch goes to submitDelete, which
 * runs deleteRemote on BackgroundExecutor. The item list is shared with the caller, and every
 * successful batch clears it before telling the InvalidDeleteListener.
 */
package com.quadedor.vv.online.invalid;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.R;

import java.util.ArrayList;
import java.util.List;

import invalid.InvalidItem;

/**
 * 失效内容删除确认弹窗
 */
public class InvalidDeleteDialog {

    // 每批移除的数量
    private static final int REMOVE_MAX_COUNT = 200;

    private TextView messageView;

    private TextView cancelView;

    private TextView confirmView;

    private AlertDialog dialog;

    private Context context;

    private InvalidDeleteListener listener;

    /**
     * The same list object the caller passed in; its elements are cast to InvalidItem when a batch
     * is sent.
     */
    private List invalidList;

    // 类型，用于弹窗文案和上报
    private int type;

    public InvalidDeleteDialog(Context context, InvalidDeleteListener listener, List invalidList, int type) {
        this.context = context;
        this.listener = listener;
        this.invalidList = invalidList;
        this.type = type;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View parentView = LayoutInflater.from(context).inflate(R.layout.invalid_delete_dialog, null);
        bindViews(parentView);
        bindClickListeners();

        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The later setGravity(BOTTOM) replaces this CENTER_HORIZONTAL gravity, so y ends up
            // as the distance from the bottom edge.
            params.y = ResourceUtils.getDimensionPixelOffset(R.dimen.dialog_height_default);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            window.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.invalid_delete_dialog_bg));
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The content is set after show() so it replaces the content AlertDialog installs when it
        // is first shown.
        dialog.getWindow().setContentView(parentView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void bindViews(View parentView) {
        messageView = (TextView) parentView.findViewById(R.id.dialog_message);
        messageView.setText(InvalidReport.getDeleteMessage(type));
        cancelView = (TextView) parentView.findViewById(R.id.dialog_cancel);
        confirmView = (TextView) parentView.findViewById(R.id.dialog_confirm);
    }

    public void bindClickListeners() {
        cancelView.setOnClickListener(v -> onCancelClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onCancelClick(View v) {
        InvalidReport.reportCancelClick(type);
        dialog.dismiss();
    }

    private void onConfirmClick(View v) {
        InvalidReport.reportConfirmClick(type);
        // The dialog is dismissed before deleting starts; deleteAll returns at once because the
        // requests run on the background executor.
        dialog.dismiss();
        deleteAll();
    }

    /**
     * 全部删除入口
     */
    public void deleteAll() {
        int size = invalidList.size();
        // For 450 items, count = 2 and rem = 50, so the loop sends [0,200), then [200,400), then
        // [400,450). For 400 items rem is 0, so the last pass returns without a request, and an
        // empty list sends nothing at all.
        int count = size / REMOVE_MAX_COUNT; // 整批移除的次数
        int rem = size % REMOVE_MAX_COUNT; // 最后一次移除（可能，也可能不需要移除）
        // Batches are views over this copy, so clearing invalidList when an earlier batch succeeds
        // leaves later batches intact.
        List subList = new ArrayList(invalidList);
        for (int i = 0; i <= count; i++) {
            List childList;
            if (i != count) {
                childList = subList.subList(i * REMOVE_MAX_COUNT, (i + 1) * REMOVE_MAX_COUNT);
            } else {
                if (rem == 0) {
                    return;
                }

                childList = subList.subList(i * REMOVE_MAX_COUNT, i * REMOVE_MAX_COUNT + rem);
            }

            submitDelete(childList);
        }
    }

    /**
     * 按批次提交删除请求。
     *
     * @param batchList 待删除的某批次数据
     */
    private void submitDelete(List batchList) {
        List removeList = new ArrayList();
        for (Object object : batchList) {
            InvalidItem item = (InvalidItem) object;
            removeList.add(item.getInvalidBean());
        }

        // The first item supplies the request input and the URL for the whole batch. deleteAll
        // never passes an empty batch, so get(0) always has an element.
        InvalidItem item = (InvalidItem) batchList.get(0);
        BackgroundExecutor.getInstance().execute(() -> {
            deleteRemote(removeList, item, batchList);
        });
    }

    private void deleteRemote(List removeList, InvalidItem item, List temp) {
        String jsonStr = JsonUtils.encode(removeList);
        InvalidInput input = item.getInvalidInput();
        input.setInputStr(jsonStr);
        EasyNet.startRequest(item.getInvalidDeleteUrl(), input, new INetCallback<Object>() {
            @Override
            public void onSuccess(NetResponse<Object> response) {
                // Any batch's success clears the whole shared list but reports only that batch's
                // size, so the listener is called once per successful batch.
                invalidList.clear();
                listener.onDeleteSuccess(temp.size());
            }

            @Override
            public void onFailure(NetException e) {
                // A failure leaves the list untouched and passes the NetException on.
                listener.onDeleteFailed(e);
            }
        });
    }

}
