/*
 * Dialog that lists an ad's dislike reasons and reports the one the user taps. Callers go through
 * Builder.show. It checks the context and the model and that the model has reasons, then builds
 * the dialog, sets the wrapped show and dismiss listeners and the selection listener, and shows
 * it. The private constructor builds the whole view once: a rounded white container holding a
 * ListView backed by DislikeAdapter. The adapter gets its items only in show, from the model
 * passed to setData. Tapping a row dismisses the dialog and passes the reason's id to the
 * DislikeListener.
 */
package com.vivo.adsdk.ads.view.dislike;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.adsdk.ads.view.DismissListenerWrapper;
import com.vivo.adsdk.ads.view.ShowListenerWrapper;
import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.dialog.BaseDialog;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class DislikeDialog extends BaseDialog {
    private Context context;
    private ListView listView;
    private DislikeAdapter adapter;
    private DislikeListener listener;
    private ADModel adModel;
    private DislikeContainer container;

    public interface DislikeListener {
        void onListener(String dislikeId);
    }

    private DislikeDialog(Context context) {
        super(context);
        this.context = context;
        initContent();
    }

    private void initContent() {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // This must come before setContentView below, because the platform rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        // 背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Only an Activity context becomes the owner activity; any other context leaves it unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // The same drawable is used as the background of both the container and the list, so both
        // draw the 10dp rounded white rectangle.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 10));

        container = new DislikeContainer(context, DensityUtils.dp2px(context, 270));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(drawable);

        adapter = new DislikeAdapter(context);
        listView = new ListView(context);
        listView.setScrollBarSize(DensityUtils.dp2px(context, 100));
        listView.setBackground(drawable);
        // A divider height of 0 removes the ListView's own dividers, because each row draws its
        // own.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes straight into the adapter's list, since this ListView adds no
                // header rows.
                ADDislikeInfo item = adapter.getItem(i);
                if (item != null) {
                    dismiss();
                    if (listener != null) {
                        listener.onListener(item.getId());
                    }
                }
            }
        });

        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content is fixed at 320dp wide, and its height follows the list.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(DislikeListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before show, which reads the dislike reasons from this model.
     */
    public void setData(ADModel adModel, String sourceAppend) {
        this.adModel = adModel;
    }

    @Override
    public void show() {
        // Any exception from filling the adapter or showing the window is caught and ignored. For
        // example, a null model leaves the dialog unshown and the caller gets no signal.
        try {
            adapter.setItems(adModel.getADDislikeInfos());
            super.show();
        } catch (Exception ignored) {}
    }

    /**
     * Collects the dialog's inputs; nothing is created until show is called.
     */
    public static class Builder {
        private Context context;
        private DislikeListener listener;
        private ADModel adModel;
        private String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdModel(ADModel adModel) {
            this.adModel = adModel;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setListener(DislikeListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, without any signal, when the context is null, the Activity is finishing,
         * or the model is null or has no dislike reasons.
         */
        public void show() {
            if (context == null) {
                return;
            }

            // A finishing Activity can no longer host a new window, so showing is skipped.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }

            if (adModel == null) {
                return;
            }

            List<ADDislikeInfo> items = adModel.getADDislikeInfos();

            if (items != null && !items.isEmpty()) {
                DislikeDialog dialog = new DislikeDialog(context);
                dialog.setData(adModel, sourceAppend);
                dialog.setOnDismissListener(new DismissListenerWrapper<DialogInterface.OnDismissListener>(dismissListener));
                dialog.setOnShowListener(new ShowListenerWrapper<DialogInterface.OnShowListener>(showListener));
                dialog.setListener(listener);
                dialog.show();
            }
        }
    }
}
