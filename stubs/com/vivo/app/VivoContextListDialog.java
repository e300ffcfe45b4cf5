package com.vivo.app;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Stand-in for the phone maker's framework context-list dialog (com.vivo.app, part of its ROM, which
 * no registry serves): a plain dialog with a title and one row per given item; a tap on a row goes
 * to the item click listener with the row's position.
 */
public class VivoContextListDialog extends Dialog {
    private final ListView listView;

    public VivoContextListDialog(Context context, List<String> items) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
