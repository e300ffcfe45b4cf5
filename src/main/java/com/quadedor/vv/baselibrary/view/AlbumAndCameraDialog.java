/*
 * Bottom-anchored dialog fragment with album, camera and cancel buttons. The base class inflates
 * the layout from getLayoutId and calls initViews to wire the views. In the shown handlers, each
 * of the three buttons only dismisses the dialog through dismissSafely, and both dividers get the
 * shared divider style.
 */
package com.quadedor.vv.baselibrary.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.dialog.BaseOs2DialogFragment;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class AlbumAndCameraDialog extends BaseOs2DialogFragment {
    public AlbumAndCameraDialog() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_album_and_camera;
    }

    /**
     * Adds nothing to the base class's dialog; it returns it unchanged.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView btnAlbum = (TextView) findView(R.id.btn_open_album);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        TextView btnCamera = (TextView) findView(R.id.btn_open_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        TextView btnCancel = (TextView) findView(R.id.btn_cancel);
        // Cancel goes through ViewUtils.setClickListener with a BaseClickListener, unlike the two
        // plain listeners above.
        ViewUtils.setClickListener(btnCancel, btnCancel, new BaseClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        ViewUtils2.applyDividerStyle(findView(R.id.v_divider1));
        ViewUtils2.applyDividerStyle(findView(R.id.v_divider2));
    }

    /**
     * Returning true to the base class's bottom-gravity hook places the sheet at the bottom.
     */
    @Override
    protected boolean isGravityBottom() {
        return true;
    }

    /**
     * Declares no methods, and this class never references it.
     */
    public interface AlbumCameraListener {
    }
}
