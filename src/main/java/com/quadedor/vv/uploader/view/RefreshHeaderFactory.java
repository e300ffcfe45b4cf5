/*
 * Builds the header view for a horizontal refresh layout by inflating a fixed layout, optionally
 * overriding its title text.
 */
package com.quadedor.vv.uploader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.horizontalrefreshlayout.callback.ViewFactory;

public final class RefreshHeaderFactory implements ViewFactory {
    private Context context;
    private String title;

    public RefreshHeaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        // Passing false for attachToRoot returns the view unattached. The parent only supplies
        // layout parameters.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.uploader_collection_refreshead, viewGroup, false);
        // When title is empty, the title view keeps the text set in the layout.
        if (!StringUtils2.isEmpty(this.title)) {
            ((TextView) inflate.findViewById(R.id.title)).setText(this.title);
        }
        return inflate;
    }
}
