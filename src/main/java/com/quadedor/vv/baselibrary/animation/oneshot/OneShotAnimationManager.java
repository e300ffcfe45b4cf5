package com.quadedor.vv.baselibrary.animation.oneshot;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.RomVersionUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 一镜到底动画: on ROM 16 and later a page opened from a clicked item scales up from that item, and
 * its first finish is handed back here so it closes the same way. A page is tracked by the
 * "clickItemFlag" extra of its Intent.
 */
public final class OneShotAnimationManager {
    private static final String EXTRA_CLICK_ITEM_FLAG = "clickItemFlag";
    private static final OneShotAnimationManager INSTANCE = new OneShotAnimationManager();

    public final Set<String> clickItemFlags = new HashSet<>();

    public static OneShotAnimationManager getInstance() {
        return INSTANCE;
    }

    public boolean startIfSupported(Context context, View clickView, Intent intent) {
        if (!RomVersionUtils.isRom16OrLater() || clickView == null || intent == null) {
            return false;
        }
        String flag = String.valueOf(System.identityHashCode(clickView)) + System.currentTimeMillis();
        intent.putExtra(EXTRA_CLICK_ITEM_FLAG, flag);
        clickItemFlags.add(flag);
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(clickView, 0, 0,
                clickView.getWidth(), clickView.getHeight());
        context.startActivity(intent, options.toBundle());
        return true;
    }

    /**
     * Takes over the first finish of a page it opened: the flag is dropped, so the finish called
     * here goes through to the activity.
     */
    public boolean interceptFinish(Activity activity) {
        Intent intent = activity.getIntent();
        String flag = intent != null ? intent.getStringExtra(EXTRA_CLICK_ITEM_FLAG) : null;
        if (flag == null || !clickItemFlags.remove(flag)) {
            return false;
        }
        activity.finish();
        activity.overridePendingTransition(0, android.R.anim.fade_out);
        return true;
    }
}
