/*
 * Shows a grid of selectable image types taken from the fragment arguments and tells the host
 * whether the current selection differs from the starting one. When the view is created, the
 * argument list is loaded and each entry's choice flag is copied. The grid is then given an
 * adapter over that same list. Each tap toggles an item through the adapter and then compares the
 * list against the copied flags. The result goes to the hosting context if it implements the
 * listener interface.
 */
package com.vivo.preview_module.ui.frament;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.vivo.base_library.beans.TypeInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.TypeSettingsAdapter;
import com.vivo.preview_module.view.ScrollerGridView;

import java.util.ArrayList;
import java.util.List;

import utils.AccessibilityHelper;
import util.Logger;
import util.ProgressBarSupportChecker;

public class ImageTypeSettingsDynamicFragment extends Fragment {

    /**
     * Entries shown in the grid. The adapter is given this same list, so the comparison below sees
     * a tap only if toggling updates mIsChoice on these objects.
     */
    private List typeInfoList;
    /**
     * Choice flags copied at view creation, one per entry and in the same order. Recreating the
     * view takes a new copy and so resets the baseline.
     */
    private List initialChoices;

    private void setupGridView(View view) {
        ScrollerGridView settingsGridview = view.findViewById(R.id.settings_gridview);
        if (settingsGridview != null) {
            TypeSettingsAdapter adapter = new TypeSettingsAdapter(getContext(), typeInfoList);
            settingsGridview.setAdapter(adapter);
            settingsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View v, int position, long l) {
                    adapter.toggle(position);
                    notifyIfChanged();
                }
            });
            if (AccessibilityHelper.isTalkBackEnabled(getContext())) {
                AccessibilityHelper.applyAccessibility(settingsGridview);
            }
        }
    }

    /**
     * If the arguments bundle is absent, the call on it throws inside the try and is caught, so
     * the fragment falls back to an empty list instead of crashing.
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
        initialChoices = new ArrayList();
        for (TypeInfo typeInfo : (List<TypeInfo>) typeInfoList) {
            initialChoices.add(Boolean.valueOf(typeInfo.mIsChoice));
        }
    }

    // Reports whether any choice now differs from the one loaded from the arguments
    private void notifyIfChanged() {
        boolean isChanged = false;
        if (getContext() != null && ProgressBarSupportChecker.isSupported(getContext())) {
            if (initialChoices != null && typeInfoList != null) {
                int initSize = initialChoices.size();
                int currentSize = typeInfoList.size();
                // An empty or resized list counts as unchanged. Example: stored flags [true,
                // false] against current flags [true, true] stop at index 1 with isChanged true,
                // and toggling that item back gives false.
                if (initSize > 0 && initSize == currentSize) {
                    for (int i = 0; i < initSize; i++) {
                        TypeInfo typeInfo = (TypeInfo) typeInfoList.get(i);
                        boolean initialChoice = (boolean) initialChoices.get(i);
                        if (typeInfo != null && initialChoice != typeInfo.mIsChoice) {
                            isChanged = true;
                            break;
                        }
                    }
                }
            }
        }
        // The host is notified even when the support check fails, and in that case it always
        // receives false.
        if (getContext() instanceof OnSettingsChangedListener) {
            ((OnSettingsChangedListener) getContext()).onSettingsChanged(isChanged);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.images_type_single_settings, container, false);
        // Must run before setupGridView, because the adapter is built over typeInfoList.
        loadArguments();
        setupGridView(v);
        return v;
    }

    public interface OnSettingsChangedListener {
        void onSettingsChanged(boolean changed);
    }
}
