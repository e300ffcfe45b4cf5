package com.vivo.preview_module.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.vivo.base_library.beans.TypeInfo;

import java.util.List;

/**
 * The grid of wallpaper types on the image-type settings page: one checked box per type, checked while the type
 * is chosen. A toggle changes the entry of the list it was given and tells the page (its context) that the type
 * list changed.
 */
public class TypeSettingsAdapter extends BaseAdapter {

    /** The page that stores the types' choices. */
    public interface ImageTypeChangeListener {
        void onTypeListChanged();
    }

    protected final Context context;
    protected final List typeInfoList;

    public TypeSettingsAdapter(Context context, List typeInfoList) {
        this.context = context;
        this.typeInfoList = typeInfoList;
    }

    public void toggle(int position) {
        TypeInfo typeInfo = getItem(position);
        typeInfo.mIsChoice = !typeInfo.mIsChoice;
        notifyDataSetChanged();
        if (context instanceof ImageTypeChangeListener) {
            ((ImageTypeChangeListener) context).onTypeListChanged();
        }
    }

    @Override
    public int getCount() {
        return typeInfoList == null ? 0 : typeInfoList.size();
    }

    @Override
    public TypeInfo getItem(int position) {
        return (TypeInfo) typeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox item = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        // The grid takes the click, so the box itself only shows the state.
        item.setClickable(false);
        item.setFocusable(false);
        TypeInfo typeInfo = getItem(position);
        item.setText(typeInfo.mTypeName);
        item.setChecked(typeInfo.mIsChoice);
        // A rebound box shows its type's state at once, not a transition from the state of the type it showed before.
        item.jumpDrawablesToCurrentState();
        return item;
    }
}
