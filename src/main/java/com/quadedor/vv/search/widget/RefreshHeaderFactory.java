/*
 * Supplies the header view for the horizontal refresh layout by inflating one fixed layout with
 * the context given at construction.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.export.R;
import com.quadedor.vv.horizontalrefreshlayout.callback.ViewFactory;

public final class RefreshHeaderFactory implements ViewFactory {
    private Context context;

    public RefreshHeaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // Passing false for attachToRoot returns the view unattached; parent only supplies its
        // layout params, and the caller adds the view itself.
        return LayoutInflater.from(context).inflate(R.layout.search_refreshead, parent, false);
    }
}
