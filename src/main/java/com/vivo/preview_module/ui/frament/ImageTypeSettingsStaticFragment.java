/*
 * Shows the same grid of selectable image types as the dynamic fragment, built from the "dataList"
 * argument. Taps only toggle items through the adapter, and nothing is reported back to a host.
 */
package com.vivo.preview_module.ui.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.StaticTypeSettingsAdapter;
import com.vivo.preview_module.view.ScrollerGridView;

import java.util.ArrayList;
import java.util.List;

import utils.AccessibilityHelper;
import util.Logger;

public class ImageTypeSettingsStaticFragment extends Fragment {

    private List typeInfoList;

    private void setupGridView(View view) {
        // The grid view is not null-checked here, so the layout must contain settings_gridview for
        // setAdapter to succeed.
        ScrollerGridView settingsGridview = view.findViewById(R.id.settings_gridview);
        StaticTypeSettingsAdapter adapter = new StaticTypeSettingsAdapter(getContext(), typeInfoList);
        settingsGridview.setAdapter(adapter);
        settingsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View v, int position, long l) {
                adapter.toggle(position);
            }
        });
        if (AccessibilityHelper.isTalkBackEnabled(getContext())) {
            AccessibilityHelper.applyAccessibility(settingsGridview);
        }
    }

    /**
     * A missing arguments bundle throws inside the try and falls back to an empty list, so the
     * grid then shows no items.
     */
    private void loadArguments() {
        try {
            Bundle args = getArguments();
            ArrayList dataList = args.getParcelableArrayList("dataList");
            if (dataList != null) {
                typeInfoList = dataList;
            } else {
                typeInfoList = new ArrayList();
            }
        } catch (Exception e) {
            Logger.error("ImageTypeSettingsStatic", "exception.");
            typeInfoList = new ArrayList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.images_type_single_settings, container, false);
        // Loaded first, because the adapter created in setupGridView reads typeInfoList.
        loadArguments();
        setupGridView(v);
        return v;
    }
}
