/*
 * RelativeLayout that inflates the mobile network notice layout into itself when constructed and
 * adds no behaviour of its own.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.quadedor.vv.export.R;

public final class MobileNetNotifyView extends RelativeLayout {

    public MobileNetNotifyView(Context context) {
        super(context);
        inflate(context, R.layout.mobile_net_work_notify_view_without_choice, this);
    }

}
