/*
 * Decides, from touch events, whether a gesture should be taken over for the card slide feature,
 * using three secure settings whose values are cached in fields. The constructor posts reads of
 * the open style, the card area and the feature switch to the ThreadDispatcher worker, and builds
 * a RalnoRioObserver whose hooks rerun the same reads when a setting changes, once
 * registerObserver has been called. shouldIntercept stores the down point, tests it against the
 * cached area or the bottom third of the display depending on the style, and on move checks for a
 * leftward drag. The area fields are guarded by the instance lock, while the switch and style are
 * volatile.
 */
package app.ralnorio;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;

/**
 * 超级卡片 手势
 * 根据安卓的手势框架 快速 查询是否要进入超级卡片拖拽事件
 */
public class RalnoRioManager {
    private static final String TAG = "RalnoRioManager";

    private static final String SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_RANGE = "navigation_slide_card_range";
    private static final String SYSTEM_SETTINGS_BBK_LOCK_DISABLE_CARD_SLIDE_OPEN_STYLE = "bbk_lock_disable_card_slide_open_style";
    private static final String SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_FEATURE_SWITCH = "card_service_total_switch";
    /**
     * Starting value for the switch until the first read lands; since only CLOSE_VALUE disables
     * interception, gestures are still judged before the setting is known.
     */
    private static final int NO_SET = 1;
    private static final int SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_NO_ADAPT_VALUE = 1;
    private static final int CLOSE_VALUE = 0;

    /**
     * 关闭
     */
    private static final int SUPER_CARD_OPEN_STYLE_CLOSE = 0;
    /**
     * 跟随超级桌面
     */
    private static final int SUPER_CARD_OPEN_STYLE_FOLLOW_CUBE = 2;
    /**
     * 右下角
     */
    private static final int SUPER_CARD_OPEN_STYLE_RIGHT_BOTTOM = 3;


    private final Context context;
    private final RalnoRioObserver observer;
    /**
     * 是否开启超级卡片
     */
    private volatile int cardServiceSwitch = NO_SET;
    /**
     * 超级卡片 开启方式
     */
    private volatile int openStyle = 0;
    /**
     * 超级卡片开启区域
     */
    private float cardLeft = 0;
    private float cardTop = 0;
    private float cardRight = 0;
    private float cardBottom = 0;
    /**
     * Down point of the current gesture, compared against on move and reset to 0 on up or cancel.
     */
    private float initX = 0;
    private float initY = 0;

    /**
     * The three reads run later on the worker, so until then the style stays 0, the area stays all
     * zero and the switch stays NO_SET; with style 0 a down event returns false.
     */
    public RalnoRioManager(Context context) {
        this.context = context;
        updateOpenStyle();
        updateCardArea();
        scheduleServiceSwitchUpdate();
        this.observer = new RalnoRioObserver(context) {
            @Override
            protected void onOpenStyleChanged() {
                updateOpenStyle();
            }

            @Override
            protected void onServiceSwitchChanged() {
                scheduleServiceSwitchUpdate();
            }

            @Override
            protected void onCardRangeChanged() {
                updateCardArea();
            }
        };
    }

    private void updateServiceSwitch() {
        // Written to a volatile field, so the touch thread sees the worker's result without
        // locking.
        cardServiceSwitch = SystemSettingUtil.getSecureIntWithDefault(context, SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_FEATURE_SWITCH, NO_SET, SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_NO_ADAPT_VALUE);
        LogUtils2.info(TAG, "updateRalnorioServiceSwitch: " + cardServiceSwitch);
    }

    private void scheduleServiceSwitchUpdate() {
        ThreadDispatcher.getInstance().postWork(this::updateServiceSwitch);
    }

    /**
     * Returns false for every action while the switch reads 0, before the down point is even
     * recorded.
     */
    public boolean shouldIntercept(MotionEvent event, boolean isDragPointValid) {
        if (cardServiceSwitch == CLOSE_VALUE) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initX = event.getX();
                initY = event.getY();
                LogUtils2.debug(TAG, "intercept: mInitX=" + initX + ", mInitY=" + initY + ", status=" + openStyle);
                // Style 2 needs the down point strictly inside the cached area; with left 0 and
                // right 100 px, x = 100 is outside.
                if (openStyle == SUPER_CARD_OPEN_STYLE_FOLLOW_CUBE) {
                    final boolean b;
                    synchronized (this) {
                        b = initX > cardLeft && initX < cardRight && initY > cardTop && initY < cardBottom;
                    }
                    LogUtils2.debug(TAG, "SUPER_CARD_OPEN_STYLE_FOLLOW_CUBE = " + b);
                    return b;
                } else if (openStyle == SUPER_CARD_OPEN_STYLE_RIGHT_BOTTOM) {
                    // Style 3 uses the area's left and right only; vertically the point must lie
                    // in the bottom third, so with a display height of 2400 it needs y > 1600.
                    float height = CommonUtil2.getDisplayHeight(context);
                    boolean b;
                    synchronized (this) {
                        b = initX > cardLeft && initX < cardRight && initY > height - height / 3f;
                    }
                    LogUtils2.debug(TAG, "SUPER_CARD_OPEN_STYLE_RIGHT_BOTTOM = " + b);
                    return b;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Style 1 always checks move, and style 0 only when the caller reports a valid
                // drag point; intercept when x is left of the down point, e.g. down 500, move 480
                // gives true. Styles 2 and 3 never intercept on move.
                if (openStyle == 1 || (openStyle == SUPER_CARD_OPEN_STYLE_CLOSE && isDragPointValid)) {
                    LogUtils2.debug(TAG, "intercept: " + event.getX());
                    return event.getX() < initX;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so a move without a fresh down compares against 0 and cannot report a
                // leftward drag.
                initX = 0;
                initY = 0;
                return false;
        }
        return false;
    }

    /**
     * Both calls forward to the observer, which posts the resolver work to the worker thread.
     */
    public void registerObserver() {
        observer.register();
    }

    public void unregisterObserver() {
        observer.unregister();
    }

    public void updateCardArea() {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // Expects "left;top;right;bottom" in dp, converted to pixels; the default "0"
                // splits into one part, so it is logged as an error and the previous area is kept.
                // Unparseable parts become 0 and parts past the fourth are ignored.
                String rect = SystemSettingUtil.getSecureString(context, SYSTEM_SETTINGS_NAVIGATION_SLIDE_CARD_RANGE, "0");
                String[] area = new String[0];
                if (rect != null) {
                    area = rect.split(";");
                }
                if (area.length >= 4) {
                    // Locks the outer instance, the same monitor shouldIntercept takes, so a down
                    // event never sees a half-written rectangle.
                    synchronized (RalnoRioManager.this) {
                        cardLeft = DimenUtil2.dpToPixels(context.getResources(), NumberUtil.parseFloatOrDefault(area[0], 0.0F));
                        cardTop = DimenUtil2.dpToPixels(context.getResources(), NumberUtil.parseFloatOrDefault(area[1], 0.0F));
                        cardRight = DimenUtil2.dpToPixels(context.getResources(), NumberUtil.parseFloatOrDefault(area[2], 0.0F));
                        cardBottom = DimenUtil2.dpToPixels(context.getResources(), NumberUtil.parseFloatOrDefault(area[3], 0.0F));
                        LogUtils2.debug(TAG, " card area: left = " + cardLeft + " ; "
                                + "top = " + cardTop + " ; "
                                + "right = " + cardRight + " ; "
                                + "bottom = " + cardBottom);
                    }
                } else {
                    LogUtils2.debug(TAG, " card area is error");
                }
            }
        });
    }

    public void updateOpenStyle() {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // A missing setting gives 0, the close style, so down events are not intercepted.
                openStyle = SystemSettingUtil.getSecureInt(context, SYSTEM_SETTINGS_BBK_LOCK_DISABLE_CARD_SLIDE_OPEN_STYLE, 0);
                LogUtils2.info(TAG, "updateRalnoRioStatus: " + openStyle);
            }
        });
    }
}
