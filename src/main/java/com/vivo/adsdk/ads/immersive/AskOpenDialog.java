/*
 * Shows a bottom-anchored picker dialog listing the given choices and reports the user's choice
 * through AskOpenCallback. The open button passes the index last reported by the picker's scroll
 * listener, and the cancel button calls onCancel. The dialog also closes itself on an outside
 * touch or when its window loses focus.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.dialog.BaseDialog;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

/**
 * 询问打开弹窗
 */

public class AskOpenDialog extends BaseDialog {

    /**
     * Index last reported by onItemScrolled; it stays 0 if the user never scrolls, so pressing
     * open at once passes 0.
     */
    private int scrollPosition;

    public AskOpenDialog(Context context, List<String> chooseList, final AskOpenCallback callback) {
        super(context);
        setContentView(R.layout.dialog_picker_layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.5f);
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With bottom gravity, y offsets the dialog 29dp up from the bottom edge;
            // setAttributes on the next line applies it.
            attributes.y = DensityUtils.dp2px(context, 29);
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(true);

        EasyPickerView pickerView = (EasyPickerView) findViewById(R.id.pickerView);
        // chooseList must not be null; an empty list leaves the picker with whatever data it
        // already holds.
        if (!chooseList.isEmpty() && chooseList.size() > 0) {
            pickerView.setDataList(chooseList);
        }

        TextView askOpenBtn = (TextView) findViewById(R.id.tv_ask_open);

        askOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before onOpen runs, while the cancel button below calls
                // back first and cancels after.
                cancel();
                if (callback != null) {
                    callback.onOpen(scrollPosition);
                }
            }
        });

        findViewById(R.id.tv_ask_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                cancel();
            }
        });

        pickerView.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onItemScrolled(int position) {
                scrollPosition = position;
            }

            @Override
            public void onItemSelected(int position) {
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus cancels the dialog, and, like an outside touch, it does so without calling
        // either callback method in this class.
        super.onWindowFocusChanged(hasFocus);
        // 不需要点击，窗口没焦点即消失
        if (!hasFocus) {
            cancel();
        }
    }

    /**
     * Only the two buttons call these methods; position is the picker index kept in
     * scrollPosition.
     */
    public interface AskOpenCallback {
        void onOpen(int position);

        void onCancel();
    }
}
