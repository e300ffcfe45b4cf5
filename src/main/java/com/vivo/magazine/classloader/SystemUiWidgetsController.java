/*
 * Keeps one main-thread registry of lock-screen views that the host UI hands over under fixed
 * names, and uses it to drive their layout, fading and horizontal swipe motion. Views arrive
 * either directly or as ids. Ids are resolved inside the notification panel view, whether the id
 * or the panel is registered first. A settings observer tracks the fingerprint-unlock flag. That
 * flag, the dialer settings and the lock-guide flag choose the bottom margins of the face-unlock
 * container and the unlock indicator. create() starts tracking, and destroy() restores the dialer
 * shortcut, empties the registry and stops observing.
 */
package com.vivo.magazine.classloader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.magazine.classloader.description.DescriptionContainer;
import com.vivo.magazine.classloader.proxy.BaseSystemUIProxy;
import com.vivo.magazine.classloader.proxy.KeyguardMagazineProxy;
import com.vivo.magazine.classloader.proxy.SystemUiProxyManager;
import com.vivo.magazine.classloader.util.LockScreenSettings;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.SystemPropertiesFacade;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton handed out by get(), which is the only method that checks the thread; state changes
 * from the settings observer reach the fields through mUiHandler posts.
 */
public class SystemUiWidgetsController {
    private static final String TAG = "SystemUiWidgetsController";
    private static final String KEY_SETTING_FINGERPRINT_TOUCH_GESTURE = "fingerprint_touch_gesture";
    private static SystemUiWidgetsController sInstance;
    private MagazineHostView mHostView;
    /**
     * Replaced by the real display width in the constructor and used as the divisor in
     * onTranslationUpdate, so the fade distance scales with the screen.
     */
    private float mKeyguardViewWidth = 1080;
    private Context mContext;
    /**
     * Name-to-view registry; the first registration of a name wins, and a null view stored under a
     * name still counts as registered because containsKey sees it.
     */
    private HashMap<String, View> mWidgetIndices = new HashMap<String, View>();
    /**
     * Name-to-id registry; each id is looked up with findViewById inside the view registered as
     * NOTIFICATION_PANEL.
     */
    private HashMap<String, Integer> mWidgetIdIndices = new HashMap<String, Integer>();
    private Handler mUiHandler;
    private Callback mCallback;
    private boolean mEnableDialer;
    private boolean mForceShowDialer;
    /**
     * Parent the left shortcut was removed from, kept so the same view can be added back to it
     * when the dialer is shown again.
     */
    private ViewGroup mLeftShortCutParent;
    /**
     * Tag key under which the host marks a view as animating; -1 means no key has been received
     * and alpha is always applied.
     */
    private int mAnimTagIdFromSystemUI = -1;
    private boolean mFingerUnlockOpen;
    private View mFaceUnlockView;
    private View mUnlockIndicator;
    /**
     * Face-unlock container height in pixels, read once it is non-zero; 0 means it has not been
     * measured yet.
     */
    private int mFaceUnlockH;
    private float mDensity;
    private boolean mShowLockGuide = false;
    private View mKeyguardBlurView;
    private SystemUiProxyManager mSystemUiProxyManager;
    private View mHeaderView;
    private View mLockTipView;

    private DescriptionContainer mDescriptionContainer;

    /**
     * Throws IllegalThreadStateException off the main thread; the context from the first call is
     * kept for the lifetime of the instance and later contexts are ignored.
     */
    public static SystemUiWidgetsController get(Context context) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalThreadStateException("use this in UI thread");
        }
        if (sInstance == null) {
            sInstance = new SystemUiWidgetsController(context);
        }
        return sInstance;
    }

    private SystemUiWidgetsController(Context context) {
        mSystemUiProxyManager = new SystemUiProxyManager();
        mUiHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mKeyguardViewWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDensity = context.getResources().getDisplayMetrics().density;
        mForceShowDialer = LockScreenSettings.getInstance(mContext).isForceShowDialer();
    }

    public boolean isFingerUnlockOpen() {
        return mFingerUnlockOpen;
    }

    /**
     * Registers the observer and immediately processes the current setting value, so
     * mFingerUnlockOpen is valid without waiting for a change.
     */
    public void create() {
        observeSystemSetting(FINGER_UNLOCK_OPEN);
    }

    /**
     * Passing true re-adds a removed left shortcut to its remembered parent; this must run before
     * the maps are cleared because it looks the shortcut up in mWidgetIndices.
     */
    public void destroy() {
        onLockScreenDialerSettingChanged(true);
        mWidgetIndices.clear();
        mWidgetIdIndices.clear();
        mLeftShortCutParent = null;
        unobserveSettings();
        mHeaderView = null;
    }

    /**
     * Called from the observer's thread and from create(); the setting is read on the calling
     * thread, but the field update and layout work are posted to the main looper. A value of 1
     * means open, and a missing setting reads as 0.
     */
    private void handleSettingChanges(Uri uri) {
        if (Settings.System.getUriFor(FINGER_UNLOCK_OPEN).equals(uri)) {
            boolean open = 1 == SystemSettingUtil.getSystemInt(mContext, FINGER_UNLOCK_OPEN, 0);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFingerUnlockOpen = open;
                    if (mDescriptionContainer != null) {
                        mDescriptionContainer.checkBottomGapDp(true);
                    }
                    // The margin choice depends on isFingerUDFPOpen(), so it is recomputed
                    // whenever the flag changes.
                    adjustMiddleBottomViewsIndicatorPosition();
                }
            });
            MSLog.i(TAG, "handleSettingChanges >> open = " + open);
        }
    }

    /**
     * The effective state is enable || mForceShowDialer. Showing re-adds the shortcut to its
     * remembered parent; hiding records the current parent and detaches the view. mEnableDialer is
     * stored even when no shortcut is registered, but the callback is told only when one is.
     */
    public void onLockScreenDialerSettingChanged(boolean enable) {
        MSLog.i(TAG, "onLockScreenDialerSettingChanged >> enable=" + enable + " mForceShowDialer=" + mForceShowDialer);
        mEnableDialer = enable;
        View view = mWidgetIndices.get(KEYGUARD_MAGAZINE_LEFT_SHORTCUT);
        if (mDescriptionContainer != null) {
            mDescriptionContainer.setForbid(enable || mForceShowDialer);
        } else {
            MSLog.d(TAG, "mDescriptionContainer is null");
        }
        if (null != view) {
            if (enable || mForceShowDialer) {
                // The shortcut is added only when it has no parent, because ViewGroup.addView
                // throws for a child that is already attached elsewhere.
                if (null != mLeftShortCutParent && -1 == mLeftShortCutParent.indexOfChild(view) && null == view.getParent()) {
                    MSLog.i(TAG, "Add left shortcut.");
                    mLeftShortCutParent.addView(view);
                }
            } else {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent && -1 != parent.indexOfChild(view)) {
                    MSLog.i(TAG, "Remove left shortcut.");
                    mLeftShortCutParent = parent;
                    parent.removeView(view);
                }
            }
        } else {
            MSLog.d(TAG, "leftShortcut is null, return. mForceShowDialer = " + mForceShowDialer);
            return;
        }
        if (null != mCallback) {
            mCallback.lockScreenDialer(enable || mForceShowDialer);
        }
    }

    /**
     * Names the host uses in both registerKeyguardWidget and registerKeyguardWidgetId; the same
     * string keys both maps.
     */
    public static final String KEYGUARD_MAGAZINE = "keyguard_magazine";
    public static final String VIVO_KEYGUARD_HOST_CONTAINER = "vivo_keyguard_host_container";
    public static final String KEYGUARD_MAGAZINE_MAIN_CONTENT = "keyguard_magazine_main_content";
    public static final String KEYGUARD_MAGAZINE_LEFT_SHORTCUT = "keyguard_magazine_left_shortcut";
    public static final String KEYGUARD_MAGAZINE_RIGHT_SHORTCUT = "keyguard_magazine_right_shortcut";
    public static final String KEYGUARD_MAGAZINE_MUSIC_PANEL = "keyguard_magazine_music_panel";
    public static final String KEYGUARD_MAGAZINE_WALLPAPER_CONTAINER = "keyguard_magazine_wallpaper_container";
    public static final String NOTIFICATION_PANEL = "notification_panel";
    public static final String NOTIFICATION_STACK_SCROLLER = "notification_stack_scroller";
    public static final String KEYGUARD_MAGAZINE_SCRIM_NOTIFICATION = "keyguard_magazine_scrim_notification";
    public static final String KEYGUARD_MAGAZINE_BLUR_VIEW = "keyguard_magazine_blur_view";
    public static final String KEYGUARD_MAGAZINE_FACE_UNLOCK_CONTAINER = "keyguard_magazine_face_unlock_container";
    public static final String KEYGUARD_MAGAZINE_UNLOCK_INDICATOR = "keyguard_magazine_unlock_indicator";
    public static final String KEYGUARD_HEADER = "keyguard_header";
    public static final String FINGER_UNLOCK_OPEN = "finger_unlock_open";

    /**
     * Duplicate names are ignored. Some names also trigger side effects, so registering them
     * applies the stored dialer state, margins, blur tracking, proxy or header right away.
     */
    public void registerKeyguardWidget(String name, View widget) {
        MSLog.i(TAG, "registerKeyguardWidget >> name = " + name + " widget = " + widget);
        if (mWidgetIndices.containsKey(name)) {
            return;
        }

        mWidgetIndices.put(name, widget);

        if (NOTIFICATION_PANEL.equals(name)) {
            // Any ids registered before the panel arrived are resolved now against the panel, each
            // under its own registered name.
            Iterator<Map.Entry<String, Integer>> iterator = mWidgetIdIndices.entrySet().iterator();
            // The recursive calls write only to mWidgetIndices, so iterating mWidgetIdIndices here
            // is not disturbed; an id the panel lacks is registered as null.
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                Integer id = entry.getValue();
                if (id != null) {
                    registerKeyguardWidget(entry.getKey(), widget.findViewById(id));
                }
            }
        } else if (KEYGUARD_MAGAZINE_LEFT_SHORTCUT.equals(name)) {
            // Applies the persisted dialer preference as soon as the shortcut exists, which may
            // detach it straight away.
            onLockScreenDialerSettingChanged(LockScreenSettings.getInstance(mContext).isLockScreenDialerEnable());
        } else if (KEYGUARD_MAGAZINE_UNLOCK_INDICATOR.equals(name)) {
            // Margins need this view, so they are recomputed on its arrival; they are also
            // recomputed for the face container.
            adjustMiddleBottomViewsIndicatorPosition();
        } else if (KEYGUARD_MAGAZINE_FACE_UNLOCK_CONTAINER.equals(name)) {
            adjustMiddleBottomViewsIndicatorPosition();
        } else if (KEYGUARD_MAGAZINE_BLUR_VIEW.equals(name)) {
            mKeyguardBlurView = widget;
        } else if (KEYGUARD_MAGAZINE.equals(name)) {
            // Wraps the magazine root in a proxy stored under "KeyguardMagazine", the same key
            // getKeyguardMagazineProxy reads.
            mSystemUiProxyManager.registerProxy("KeyguardMagazine", widget);
        }else if (KEYGUARD_HEADER.equals(name)) {
            mHeaderView = widget;
        }
    }

    public View getKeyguardHeader(){
        return mHeaderView;
    }

    /**
     * Returns null when nothing is registered under the key or the stored proxy is of another
     * type.
     */
    public KeyguardMagazineProxy getKeyguardMagazineProxy() {
        BaseSystemUIProxy proxy = mSystemUiProxyManager.getProxy("KeyguardMagazine");
        if (proxy instanceof KeyguardMagazineProxy) {
            return (KeyguardMagazineProxy) proxy;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the name has no id registered.
     */
    public int getWidgetId(String tag) {
        Integer id = mWidgetIdIndices.get(tag);
        return null == id ? 0 : id;
    }

    /**
     * The anim tag id is taken before the duplicate check, so even a repeated name updates it; -1
     * keeps the previous key. Without a panel, the id waits in the map until the panel registers.
     */
    public void registerKeyguardWidgetId(String name, int id, int animTagId) {
        MSLog.i(TAG, "registerKeyguardWidgetId >> name = " + name + " viewId = " + id + ", animTagId = " + animTagId);
        if (animTagId != -1){
            mAnimTagIdFromSystemUI = animTagId;
        }
        if (mWidgetIdIndices.containsKey(name)) {
            return;
        }

        mWidgetIdIndices.put(name, id);

        View panelViewGroup = mWidgetIndices.get(NOTIFICATION_PANEL);
        if (null != panelViewGroup) {
            registerKeyguardWidget(name, panelViewGroup.findViewById(id));
        }
    }

    /**
     * Does nothing until the panel is known. Both views are looked up fresh by id on every call.
     * Each margin is a dp height times density minus the view's own pixel height. For example, at
     * density 3 with a 60 px indicator on the plain Android 8+ path, the indicator margin is
     * 110*3-60 = 270 px.
     */
    public void adjustMiddleBottomViewsIndicatorPosition() {
        View panelViewGroup = mWidgetIndices.get(NOTIFICATION_PANEL);
        if (null == panelViewGroup) {
            return;
        }
        Integer id = mWidgetIdIndices.get(KEYGUARD_MAGAZINE_FACE_UNLOCK_CONTAINER);
        mFaceUnlockView = null == id ? null : panelViewGroup.findViewById(id);
        id = mWidgetIdIndices.get(KEYGUARD_MAGAZINE_UNLOCK_INDICATOR);
        mUnlockIndicator = null == id ? null : panelViewGroup.findViewById(id);
        // Before layout getHeight() returns 0, so the cache fills only on a later call once the
        // view has been measured.
        if (mFaceUnlockH == 0) { //Just make a soft cache for efficient
            mFaceUnlockH = null == mFaceUnlockView ? 0 : mFaceUnlockView.getHeight();
        }
        float faceMarginBottom, indicatorMarginBottomDp;

        int indicatorHieght = null == mUnlockIndicator ? 0 : mUnlockIndicator.getHeight();

        // On Android 6 and 7 a visible music panel pushes both views higher: 222/162 dp instead of
        // 156/110 dp.
        if (VersionUtils.isAndroid7x() || VersionUtils.isAndroid6()) {
            View musicPanel = getMusicPanel();
            if (musicPanel != null && musicPanel.getVisibility() == View.VISIBLE) {
                faceMarginBottom = 222 * mDensity - mFaceUnlockH;
                indicatorMarginBottomDp = 162 * mDensity - indicatorHieght;
            } else {
                faceMarginBottom = 156 * mDensity - mFaceUnlockH;
                indicatorMarginBottomDp = 110 * mDensity - indicatorHieght;
            }
        } else {
            // On later versions the heights depend on whether an under-display fingerprint sensor
            // is both present and enabled.
            if (!isFingerUDFPOpen()) {
                faceMarginBottom = 156 * mDensity - mFaceUnlockH;
                indicatorMarginBottomDp = 110 * mDensity - indicatorHieght;
            } else {
                // With the sensor enabled, the product model string selects one shared height for
                // both views; unmatched models use 156 dp.
                if (SystemPropertiesFacade.PRODUCT_MODEL.contains("PD1721")) {
                    faceMarginBottom = 146 * mDensity - mFaceUnlockH;
                    indicatorMarginBottomDp = 146 * mDensity - indicatorHieght;
                } else if (SystemPropertiesFacade.PRODUCT_MODEL.contains("PD1728")) {
                    faceMarginBottom = 220 * mDensity - mFaceUnlockH;
                    indicatorMarginBottomDp = 220 * mDensity - indicatorHieght;
                } else if (SystemPropertiesFacade.PRODUCT_MODEL.contains("PD1809")
                        || SystemPropertiesFacade.PRODUCT_MODEL.contains("PD1814")
                        || SystemPropertiesFacade.PRODUCT_MODEL.contains("PD1816")) {
                    faceMarginBottom = 213 * mDensity - mFaceUnlockH;
                    indicatorMarginBottomDp = 213 * mDensity - indicatorHieght;
                } else {
                    faceMarginBottom = 156 * mDensity - mFaceUnlockH;
                    indicatorMarginBottomDp = 156 * mDensity - indicatorHieght;
                }
            }
        }

        // Skipped for one model string. When the host has tagged the view with the "face location
        // inited." text, the existing margin is left as is.
        if (null != mFaceUnlockView && !SystemPropertiesFacade.PRODUCT_MODEL.contains("PD1821")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFaceUnlockView.getLayoutParams();
            if (!"face location inited.".equals(mFaceUnlockView.getTag())) {
                if (null != params) {
                    params.bottomMargin = (int) faceMarginBottom;
                }
            } else {
                MSLog.d(TAG, "SystemUI has adjust the pos, no need to adjust twice.");
            }
            mFaceUnlockView.setLayoutParams(params);
        }

        if (null != mUnlockIndicator) {
            MSLog.d(TAG, "adjustMiddleBottomViewsIndicatorPosition: "
                    + ",mShowLockGuide:" + mShowLockGuide +",mEnableDialer:" + mEnableDialer
                    + ",mForceShowDialer:" + mForceShowDialer
                    + ",currEmpty:" + MagazineWallpaperWrapper.getsInstance(mContext).currEmpty());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUnlockIndicator.getLayoutParams();
            if (null != params) {
                // The lock guide always gets the computed height. Otherwise an empty wallpaper or
                // a shown dialer pins the indicator 20 dp from the bottom, e.g. 55 px at density
                // 2.75.
                if (mShowLockGuide) {
                    params.bottomMargin = (int) indicatorMarginBottomDp;
                } else {
                    if (MagazineWallpaperWrapper.getsInstance(mContext).currEmpty() || mEnableDialer || mForceShowDialer) {
                        params.bottomMargin = (int) (20 * mDensity);
                    } else {
                        params.bottomMargin = (int) indicatorMarginBottomDp;
                    }
                }
            }
            mUnlockIndicator.setLayoutParams(params);
        }
    }

    /**
     * True only when the device reports the sensor and the setting flag is on.
     */
    public boolean isFingerUDFPOpen() {
        return SystemPropertiesFacade.isUDFP() && mFingerUnlockOpen;
    }

    /**
     * The callback can raise a false request to true. Work is done only when the value changes:
     * the dialer state and margins are reapplied, then the value is persisted.
     */
    public void forceShowDialer(boolean force) {
        MSLog.i(TAG, "forceShowDialer: "
                + ",force:" + force
                + ",mForceShowDialer:" + mForceShowDialer
                + ",shouldForceShowDialer:" + (mCallback != null && mCallback.shouldForceShowDialer()));
        if (!force && mCallback != null && mCallback.shouldForceShowDialer()) {
            force = true;
        }
        if (mForceShowDialer != force) {
            mForceShowDialer = force;
            onLockScreenDialerSettingChanged(mEnableDialer);
            // Runs after the dialer update because the indicator margin reads mForceShowDialer.
            adjustMiddleBottomViewsIndicatorPosition();
            LockScreenSettings.getInstance(mContext).setForceShowDialer(force);
        }
    }

    /**
     * Only the two maps are emptied; the blur, header and shortcut-parent references cached in
     * fields stay as they were.
     */
    public void clearWidgetCache() {
        LogUtils2.info(TAG, "clearWidgetCache.....");
        if (mWidgetIdIndices != null) {
            mWidgetIdIndices.clear();
        }
        if (mWidgetIndices != null) {
            mWidgetIndices.clear();
        }
    }

    /**
     * Host hooks: one can insist on showing the dialer, and one is told the effective dialer
     * state.
     */
    public interface Callback {
        boolean shouldForceShowDialer();
        void lockScreenDialer(boolean enable);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Float.compare(alpha, 0) == 1 means alpha above 0. For a ViewGroup, both the container and
     * its first child must be visible and non-transparent; a container with no children is judged
     * alone.
     */
    public boolean isKeyguardBlurShowing() {
        if (mKeyguardBlurView == null) {
            return false;
        } else {
            if (mKeyguardBlurView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) mKeyguardBlurView;
                boolean ret = viewGroup.getVisibility() == View.VISIBLE &&
                        Float.compare(viewGroup.getAlpha(), 0) == 1;
                boolean ret2 = false;

                View childView = viewGroup.getChildAt(0);
                if (childView == null) {
                    return ret;
                }
                ret2 = childView.getVisibility() == View.VISIBLE && Float.compare(childView.getAlpha(), 0) == 1;
                return ret && ret2;
            }

            return mKeyguardBlurView.getVisibility() == View.VISIBLE && mKeyguardBlurView.getAlpha() > 0;
        }
    }

    public void showWidgets() {
        updateWidgetsVisible(true);
    }

    public void hideWidgets() {
        updateWidgetsVisible(false);
    }

    /**
     * Fades fully in or out with no animation; the stack scroller is faded only while it is
     * VISIBLE.
     */
    private void updateWidgetsVisible(boolean visible) {
        float toAlpha = visible ? 1 : 0;
        MSLog.i(TAG, "updateWidgetsVisible, alpha=" + toAlpha);

        View mainView = mWidgetIndices.get(KEYGUARD_MAGAZINE_MAIN_CONTENT);
        if (mainView != null) {
            mainView.setAlpha(toAlpha);
        }

        View scrollerView = mWidgetIndices.get(NOTIFICATION_STACK_SCROLLER);
        if (scrollerView != null && scrollerView.getVisibility() == View.VISIBLE) {
            scrollerView.setAlpha(toAlpha);
        }

        View notificationBgView = mWidgetIndices.get(KEYGUARD_MAGAZINE_SCRIM_NOTIFICATION);
        if (notificationBgView != null && scrollerView != null) {
            scrollerView.setAlpha(toAlpha);
        }

        View blurView = mWidgetIndices.get(KEYGUARD_MAGAZINE_BLUR_VIEW);
        if (blurView != null) {
            blurView.setAlpha(toAlpha);
        }
    }

    /**
     * A translation of 0 gives alpha 1, which puts every tracked view back in place and fully
     * shown.
     */
    public void reset() {
        onTranslationUpdate(0, false);
    }

    /**
     * Acts only when the main content is stuck mid-fade, with alpha strictly between 0 and 1;
     * fully shown or hidden content is left alone.
     */
    public void resetWhenBounderHidden() {
        View mainView = mWidgetIndices.get(KEYGUARD_MAGAZINE_MAIN_CONTENT);
        if (mainView != null) {
            float alpha = mainView.getAlpha();
            if (alpha > 0 && alpha < 1) {
                onTranslationUpdate(0, false);
            }
        }
    }

    /**
     * Moves all tracked views with the swipe and fades them as alpha = 1 - 2|t| / width, clamped
     * at 0. With a width of 1080, t = 270 gives 0.5, and any |t| of 540 or more gives 0. While a
     * bouncer or PIN is up, views move but alpha is left unchanged.
     */
    public void onTranslationUpdate(float translation, boolean isBouncerOrPinShowing) {
        if (mDescriptionContainer != null) {
            mDescriptionContainer.setTranslationX(translation);

        }
        if (mLockTipView != null) {
            mLockTipView.setTranslationX(translation);
        }
        float alpha = 1 - Math.abs(translation) * 2 / mKeyguardViewWidth;
        if (alpha < 0) {
            alpha = 0;
        }
            if (0 == alpha || 1 == alpha) {
                MSLog.i(TAG, "onTranslationUpdate, alpha=" + alpha + ", translation=" + translation + ", isBouncerOrPinShowing=" + isBouncerOrPinShowing);
            }

            View mainView = mWidgetIndices.get(KEYGUARD_MAGAZINE_MAIN_CONTENT);
            if (mainView != null) {
                mainView.setTranslationX(translation);
                // From Android 13 the main content and scroller only translate; the fade is
                // applied to the notification scrim instead.
                if (!isBouncerOrPinShowing && !VersionUtils.isAtLeastAndroid13Checked()) {
                    setSystemWidgetsAlpha(mainView, alpha);
                }
            }

            View notificationScrollerView = mWidgetIndices.get(NOTIFICATION_STACK_SCROLLER);
            if (notificationScrollerView != null && notificationScrollerView.getVisibility() == View.VISIBLE) {
                notificationScrollerView.setTranslationX(translation);
                if (!isBouncerOrPinShowing && !VersionUtils.isAtLeastAndroid13Checked()) {
                    setSystemWidgetsAlpha(notificationScrollerView, alpha);
                }
            }

            View notificationBgView = mWidgetIndices.get(KEYGUARD_MAGAZINE_SCRIM_NOTIFICATION);
            if (notificationBgView != null && notificationScrollerView != null) {
                // The scrim uses its own faster curve, reaching 0 at 70 px of translation, e.g. 35
                // px gives 0.5.
                float notificationBgAlpha = 1 - Math.abs(translation) * 1 / 70;
                if (!isBouncerOrPinShowing) {
                    setSystemWidgetsAlpha(VersionUtils.isAtLeastAndroid13Checked()
                            ? notificationBgView : notificationScrollerView, notificationBgAlpha);
                }
            }

            View blurView = mWidgetIndices.get(KEYGUARD_MAGAZINE_BLUR_VIEW);
            if (blurView != null && !isBouncerOrPinShowing) {
                setSystemWidgetsAlpha(blurView, alpha);
            }

                // Every wallpaper child except the registered host view follows the swipe, so the
                // host view stays in place underneath.
                ViewGroup wallpaperParent = (ViewGroup) mWidgetIndices.get(KEYGUARD_MAGAZINE_WALLPAPER_CONTAINER);
                if (wallpaperParent != null) {
                    for (int i = 0; i < wallpaperParent.getChildCount(); i++) {
                        View child = wallpaperParent.getChildAt(i);
                        if (child != mHostView) {
                            child.setTranslationX(translation);
                        }
                    }
                }
    }
    /**
     * Skips the alpha change while the host has marked the view with a true Boolean under the
     * received tag key, so both sides do not animate the same property.
     */
    private void setSystemWidgetsAlpha(View view, float alpha){
        MSLog.i(TAG, "setSystemWidgetsAlpha mAnimTagIdFromSystemUI：" + mAnimTagIdFromSystemUI);

        if (mAnimTagIdFromSystemUI != -1) {
            Object animingTag = view.getTag(mAnimTagIdFromSystemUI);
            if (animingTag instanceof Boolean && (boolean)animingTag){
                MSLog.i(TAG, "SystemUI is animing, stop set alpha.");
                return;
            }
        }
        view.setAlpha(alpha);
    }

    public ViewGroup getPanelView() {
        return (ViewGroup) mWidgetIndices.get(NOTIFICATION_PANEL);
    }

    public View getMainContent() {
        return mWidgetIndices.get(KEYGUARD_MAGAZINE_MAIN_CONTENT);
    }

    public View getMusicPanel() {
        return mWidgetIndices.get(KEYGUARD_MAGAZINE_MUSIC_PANEL);
    }
    /**
     * A null handler means onChange runs on the thread that delivers the notification, which is
     * why handleSettingChanges posts its state change to the main looper.
     */
    private ContentObserver mSettingsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            MSLog.i(TAG, "mSettingsObserver, uri=" + uri.toString());
            handleSettingChanges(uri);
        }
    };
    /**
     * Registers with descendant notifications and processes the current value at once;
     * handleSettingChanges acts only on the fingerprint key's system URI, and any other URI has no
     * effect.
     */
    private void observeGlobalSetting(String key) {
        mContext.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(key),
                true, mSettingsObserver);
        handleSettingChanges(Settings.Global.getUriFor(key));
    }
    private void observeSystemSetting(String key) {
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(key),
                true, mSettingsObserver);
        handleSettingChanges(Settings.System.getUriFor(key));
    }
    /**
     * One observer instance serves every key, so this single call stops all setting notifications.
     */
    private void unobserveSettings() {
        mContext.getContentResolver().unregisterContentObserver(mSettingsObserver);
    }

    public View getRightShortCut(){
        return mWidgetIndices.get(KEYGUARD_MAGAZINE_RIGHT_SHORTCUT);
    }

    /**
     * This view is excluded from the wallpaper-container translation in onTranslationUpdate.
     */
    public void setMagazineHostView(MagazineHostView view) {
        mHostView = view;
    }

    /**
     * Read on the next margin calculation; setting it does not recompute the margins by itself.
     */
    public void setShowLockGuide(boolean showLockGuide) {
        mShowLockGuide = showLockGuide;
    }

    /**
     * Receives the dialer forbid state and the swipe translation; while it is null, those updates
     * are only logged or skipped.
     */
    public void setDescriptionContainer(DescriptionContainer layout) {
        mDescriptionContainer = layout;
    }
    /**
     * Moved with the swipe in onTranslationUpdate but never faded.
     */
    public void setLockTipView(View view){
        mLockTipView = view;
    }
}
