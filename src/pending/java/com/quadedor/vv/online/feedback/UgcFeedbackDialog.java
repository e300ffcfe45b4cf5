/*
 * Dialog that stores which feedback item was picked, then recolors and relabels its title and
 * redraws the list. Between onCreate and dismiss it is registered on the default EventBus. An
 * IndexEventR posted from any thread therefore closes it on the main thread, and the close-dialog
 * callback closes it too.
 */
package com.quadedor.vv.online.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.accusation.AccusationCloseListener;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.event.IndexEventR;

public class UgcFeedbackDialog extends Dialog implements
        AccusationCloseListener, FeedbackSelectListener {

    private TextView titleView;
    private int selectedIndex;

    private FeedbackAdapter adapter;

    @Override
    public void onItemSelected(int index) {
        selectedIndex = index;
        // Indices above 1 are shifted up by one: 0 and 1 stay, 2 becomes 3 and 3 becomes 4, so 2
        // is never stored.
        if (index > 1) {
            selectedIndex = index + 1;
        }
        int themeInt = theme.ThemeManager.getInstance().getThemeColorResId();
        // A theme color id of 0 falls back to the default confirm text color.
        titleView.setTextColor(ResourceUtils.getColor(themeInt == 0
                ? R.color.vv_base_dialog_confirm_text_color
                : themeInt));
        titleView.setText(ResourceUtils.getString(R.string.vv_base_lib_submit));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered checks let onCreate and dismiss run more than once without registering
        // or unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(IndexEventR event) {
        dismiss();
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }

    protected UgcFeedbackDialog() {
        super(null);
    }
}
