/*
 * Shows a two-step gesture tutorial until a stored preference says it has been completed.
 * startGuide checks the preference, resets the step count and calls showNextStep. The first call
 * to showNextStep inflates the ViewStub layout, makes the whole view clickable to advance, and
 * picks landscape or portrait images. Each later click moves to the next step. After step two, the
 * next click hides the view and stores false, so later startGuide calls just hide the view. A
 * configuration change picks the images again for the new orientation.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.storage.PlayerStorage;

/**
 * 播放器手势引导提示
 */
public class PlayerGestureGuideFloatView extends FrameLayout {
    /**
     * Preference key. When it is absent the value reads as true, so the guide keeps showing until
     * the step after step two writes false.
     */
    private static final String KEY_SHOW_GUIDE = "sp_show_gesture_guide";

    public static boolean shouldShowGuide() {
        return PlayerStorage.getInstance().getDefaultPrefs().getBoolean(KEY_SHOW_GUIDE, true);
    }

    protected ViewStub guideStub;
    // showCount值为1时，显示第一步引导内容；为2时，显示第二步引导内容
    protected int showCount = 0;

    private final static int GUIDE_STEP_ONE = 1;
    private final static int GUIDE_STEP_TWO = 2;

    private ImageView gesture1View;
    private ImageView gesture2View;

    /**
     * Set once the stub is inflated. A ViewStub can be inflated only once, so this guard stops
     * showNextStep from inflating it again.
     */
    protected boolean initialized;

    public PlayerGestureGuideFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerGestureGuideFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.player_gesture_guide_view_stub, this);
        guideStub = findViewById(R.id.id_player_gesture_guide_view_stub);
    }

    protected GuideListener guideListener;

    private void onGuideClick(View v) {
        showNextStep();
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.player_gesture_guide_layout;
    }

    /**
     * The layout resource must be set before inflate, because the stub uses whatever resource it
     * holds at that moment.
     */
    private void initGuideViews() {
        guideStub.setLayoutResource(getContentLayout());
        guideStub.inflate();
        guideStub.setVisibility(VISIBLE);

        gesture1View = findViewById(R.id.iv_gesture_1st);
        gesture2View = findViewById(R.id.iv_gesture_2nd);

        // A click anywhere on this view advances the guide.
        setOnClickListener(this::onGuideClick);

        // Hides the view while it is set up. On the startGuide path, showNextStep sets it back to
        // VISIBLE right after this returns.
        setVisibility(GONE);

        refreshGuideImages();

        initialized = true;
    }

    private void showNextStep() {
        if (!initialized) {
            initGuideViews();
        }
        // Trace from startGuide: the count goes 0 to 1 and only the first image shows. A click
        // makes it 2 and only the second image shows. The next click makes it 3, which is above
        // GUIDE_STEP_TWO, so the view hides and false is stored.
        showCount++;
        setVisibility(VISIBLE);
        if (showCount <= GUIDE_STEP_TWO) {
            gesture1View.setVisibility(GONE);
            gesture2View.setVisibility(GONE);

            switch (showCount) {
                case GUIDE_STEP_ONE:
                    gesture1View.setVisibility(VISIBLE);
                    break;
                case GUIDE_STEP_TWO:
                    gesture2View.setVisibility(VISIBLE);
                    break;
            }
        } else {
            setVisibility(GONE);
            PlayerStorage.getInstance().getDefaultPrefs().putBoolean(KEY_SHOW_GUIDE, false);
        }
    }


    private void refreshGuideImages() {
        // Before the stub is inflated both views are null, so an early configuration change is
        // ignored. initGuideViews calls this again once the views have been looked up.
        if (gesture1View == null || gesture2View == null) {
            return;
        }
        gesture1View.setImageResource(ScreenUtils.isLandscape(getContext())
                ? R.drawable.player_gesture_guide_land_1 : R.drawable.player_gesture_guide_port_1);
        gesture2View.setImageResource(ScreenUtils.isLandscape(getContext())
                ? R.drawable.player_gesture_guide_land_2 : R.drawable.player_gesture_guide_port_2);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshGuideImages();
    }

    /**
     * Resets the count on every call, so restarting in the middle of the guide begins again at
     * step one.
     */
    public final void startGuide() {
        if (shouldShowGuide()) {
            showCount = 0;
            setVisibility(VISIBLE);
            showNextStep();
        } else {
            setVisibility(GONE);
        }
    }

    public interface GuideListener {
    }
}
