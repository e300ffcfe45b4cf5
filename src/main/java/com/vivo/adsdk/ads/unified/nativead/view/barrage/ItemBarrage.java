/*
 * Inflates one barrage row and keeps its root view and its content text view.
 */
package com.vivo.adsdk.ads.unified.nativead.view.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vivo.adsdk.R;

/**
 * 弹幕单行 Item
 */

public class ItemBarrage {
    TextView textView;
    View root;

    public static ItemBarrage inflate(Context context) {
        ItemBarrage barrage = new ItemBarrage();
        // With a null parent the root's layout params are not applied; the container that adds
        // this view supplies them.
        barrage.root = LayoutInflater.from(context).inflate(R.layout.view_barrage_item_normal_layout, null);
        barrage.initView(context);
        return barrage;
    }

    public void initView(Context context) {
        // root must already be set; inflate sets it before calling this.
        textView = root.findViewById(R.id.tv_content);
    }
}
