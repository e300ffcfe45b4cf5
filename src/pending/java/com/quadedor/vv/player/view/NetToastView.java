/*
 * Shows a network hint toast with a confirm button and dismisses it on a horizontal swipe across
 * the hint text. The confirm button looks up a helper class and static method by name through
 * reflection and calls it with the application context. It logs instead of throwing when the
 * lookup or call fails. setString updates the hint text through the text view's message queue.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.view.ToastView;
import com.quadedor.vv.player.R;

import log.Logger;

import java.lang.reflect.Method;

import com.vivo.base_library.AppContextHolder;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class NetToastView extends FrameLayout implements ToastView {
    private static final String TAG = "NetToastView";
    private Context mContext;
    private View mToastView;
    private TextView mHintText;
    private Button mConfirmButton;
    private static final int TOUCH_DISTANCE = 80;

    public NetToastView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // During construction the view has no parent, so getRootView() is this view; the layout is
        // attached to it and inflate returns that root, so mToastView is this view and hiding it
        // hides the whole toast.
        mToastView = LayoutInflater.from(mContext).inflate(R.layout.net_toast_view, (ViewGroup) getRootView());
        mHintText = findViewById(R.id.net_hint_text);
        mConfirmButton = findViewById(R.id.net_wifi_button);
        mConfirmButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClicked(View view) {
                handleFreeWifiJump();
            }
        });

        mHintText.setOnTouchListener(new OnTouchListener() {
            // Kept across events so ACTION_UP can compare against the matching ACTION_DOWN
            // position.
            float downX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // TOUCH_DISTANCE is compared against MotionEvent x in pixels; e.g. down at
                        // 100 and up at 190 moves 90, above 80, and hides the toast, while up at
                        // 150 moves 50 and leaves it.
                        if (Math.abs(event.getX() - downX) > TOUCH_DISTANCE) {
                            mToastView.setVisibility(GONE);
                        }
                        break;
                    }
                }
                // Consumes every touch on the hint text, so it receives the full gesture through
                // ACTION_UP.
                return true;
            }
        });
    }

    public void setString(String mString) {
        // post defers setText to the view's UI thread queue, so callers on other threads can use
        // it.
        mHintText.post(() -> mHintText.setText(mString));
    }

    private void handleFreeWifiJump() {
        try {
            // The class and method are resolved by name at runtime; if either is missing, the
            // exception is caught below and only a warning is logged.
            Class<?> clazz = Class.forName("com.vivo.video.freewifi.FreeWifiJumpHelper");
            Method jumpMethod = clazz.getDeclaredMethod("jump", Context.class, boolean.class);
            jumpMethod.setAccessible(true);
            // The null receiver works because jump is invoked as a static method; the arguments
            // are the application context and false.
            jumpMethod.invoke(null, AppContextHolder.getApplication(), false);
            Logger.info(TAG, "handleFreeWifiJump success");
        } catch (Exception e) {
            Logger.warn(TAG, "handleFreeWifiJump failed : %s", e.getMessage());
        }
    }
}
