package com.vivo.preview_module.ui;

import android.content.Context;

import com.vivo.base_library.beans.TypeInfo;

import java.util.List;

/**
 * The grid of the image (not video) types: a toggle changes the entry and tells the page (its context) which type
 * was chosen or left, so that the page stores it.
 */
public class StaticTypeSettingsAdapter extends TypeSettingsAdapter {

    /** The page that stores each chosen or left type. */
    public interface SettingsCallback {
        void onTypeSelected(TypeInfo typeInfo);

        void onTypeDeselected(TypeInfo typeInfo);
    }

    public StaticTypeSettingsAdapter(Context context, List typeInfoList) {
        super(context, typeInfoList);
    }

    @Override
    public void toggle(int position) {
        TypeInfo typeInfo = getItem(position);
        typeInfo.mIsChoice = !typeInfo.mIsChoice;
        notifyDataSetChanged();
        if (context instanceof SettingsCallback) {
            if (typeInfo.mIsChoice) {
                ((SettingsCallback) context).onTypeSelected(typeInfo);
            } else {
                ((SettingsCallback) context).onTypeDeselected(typeInfo);
            }
        }
    }
}
