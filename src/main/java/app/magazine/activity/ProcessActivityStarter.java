/*
 * Opens each app page through a two-layer navigator. The public class forwards every call to an
 * ActivityStarterImpl from StarterFactory. After that call returns, it suppresses the transition
 * animation when the extras flag KEY_REMOVE_ACTIVITY_TRANSITION is set and the context is an
 * activity. The inner implementation builds an explicit intent through createIntent, which carries
 * the activity_start_from value forward and picks a task flag from the context type. It then
 * removes flags for some targets and starts the intent through ActivityStarter2, using the as-user
 * start for every target except the launcher main page.
 */
package app.magazine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.adweb.AdCustomWebActivity;
import com.vivo.preview_module.column.MainPageActivityForLauncher;
import com.vivo.preview_module.column.base.CommonImageDetailActivity;
import com.vivo.preview_module.faq.FAQActivityForPreview;
import com.vivo.preview_module.favorite.ui.activity.FavoriteActivity;
import com.vivo.preview_module.lockscreen.LockScreenPageActivity;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.WebviewActivity;
import com.vivo.preview_module.ui.MineLockscreenWallpaperActivity;
import com.vivo.preview_module.ui.SubscribeManagerActivity;

public class ProcessActivityStarter implements ActivityNavigator {
    /**
     * Set once in a constructor and never reassigned.
     */
    private ActivityNavigator delegate;

    abstract static class StarterFactory {
        StarterFactory() {
        }

        /**
         * The context is not used; both factory overloads return a new ActivityStarterImpl.
         */
        static ActivityNavigator createStarter(Context context) {
            return new ActivityStarterImpl();
        }

        static ActivityNavigator createStarter() {
            return new ActivityStarterImpl();
        }
    }

    public ProcessActivityStarter(Context context) {
        this.delegate = StarterFactory.createStarter(context);
    }

    public ProcessActivityStarter() {
        this.delegate = StarterFactory.createStarter();
    }

    /**
     * copyPageFrom runs before putExtras so that a copied activity_start_from value is part of the
     * extras attached to the intent. It writes into the caller's Bundle itself.
     */
    private static Intent createIntent(Context context, Bundle extras, Class activity) {
        Intent intent = new Intent(context, activity);
        copyPageFrom(context, extras);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // FLAG_ACTIVITY_CLEAR_TOP: an existing instance of the target in the task
            // is brought forward and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * Copies activity_start_from only when the context is an activity, extras is non-null, and
     * extras has no non-empty value for that key. Example: a page started with activity_start_from
     * "x" opens the FAQ with extras lacking the key, so the FAQ receives "x". If the caller
     * already set "y", "y" is kept.
     */
    private static void copyPageFrom(Context context, Bundle extras) {
        if ((context instanceof Activity) && extras != null && TextUtils.isEmpty(IntentUtil.getString(extras, "activity_start_from", ""))) {
            Activity activity = (Activity) context;
            String startFrom = IntentUtil.getString(IntentUtil.getExtras(activity.getIntent()), "activity_start_from", "");
            LogUtils2.debug("ProcessRelateActivityStarter", "copyPageFrom " + startFrom);
            extras.putString("activity_start_from", startFrom);
        }
    }

    /**
     * Called after the delegate has started the target, so overridePendingTransition(0, 0) applies
     * to the transition that start just queued.
     */
    private void applyTransitionOverride(Context context, Bundle extras) {
        if (extras != null && extras.getBoolean("KEY_REMOVE_ACTIVITY_TRANSITION") && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void openWebviewForResult(Activity context, Bundle extras, int requestCode) {
        this.delegate.openWebviewForResult(context, extras, requestCode);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openSubscribeManager(Context context, Bundle extras) {
        this.delegate.openSubscribeManager(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openFavorite(Context context, Bundle extras) {
        this.delegate.openFavorite(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openAdWeb(Context context, Bundle extras) {
        this.delegate.openAdWeb(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openPreview(Context context, Bundle extras) {
        this.delegate.openPreview(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openMainPageForLauncher(Context context, Bundle extras) {
        this.delegate.openMainPageForLauncher(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openFaq(Context context, Bundle extras) {
        this.delegate.openFaq(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openLockscreenWallpaper(Context context, Bundle extras) {
        this.delegate.openLockscreenWallpaper(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openLockScreenPage(Context context, Bundle extras) {
        this.delegate.openLockScreenPage(context, extras);
        applyTransitionOverride(context, extras);
    }

    @Override
    public void openWebview(Context context, Bundle extras) {
        this.delegate.openWebview(context, extras);
        applyTransitionOverride(context, extras);
    }

    /**
     * Builds and starts the intent for each target page; any flag adjustments are made after
     * createIntent.
     */
    static class ActivityStarterImpl implements ActivityNavigator {
        ActivityStarterImpl() {
        }

        @Override
        public void openWebviewForResult(Activity context, Bundle extras, int requestCode) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, WebviewActivity.class);
            // Both task flags are dropped when the caller is an image-detail or webview page, or
            // when extras carries an anim_options bundle. If the context matches neither type,
            // getBundle is called on extras, so extras must then be non-null.
            if ((context instanceof CommonImageDetailActivity) || (context instanceof WebviewActivity) || extras.getBundle("anim_options") != null) {
                // 268435456 and 67108864 are the values of Intent.FLAG_ACTIVITY_NEW_TASK and
                // FLAG_ACTIVITY_CLEAR_TOP. Here the context is always an Activity, so createIntent
                // added only CLEAR_TOP, and removing NEW_TASK changes nothing.
                intent.removeFlags(268435456);
                intent.removeFlags(67108864);
            }
            // A result start needs an Activity, which is why this method's signature takes an
            // Activity rather than a Context.
            ActivityStarter2.startActivityForResultSafelyAsUser(context, intent, requestCode);
        }

        @Override
        public void openSubscribeManager(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, SubscribeManagerActivity.class);
            // Only CLEAR_TOP is dropped. From an activity this leaves the intent with no task
            // flag, so a new instance stacks on top of any existing one. From a non-activity
            // context, NEW_TASK stays.
            intent.removeFlags(67108864);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openFavorite(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, FavoriteActivity.class);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openAdWeb(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, AdCustomWebActivity.class);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openPreview(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, PreviewActivity.class);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openMainPageForLauncher(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, MainPageActivityForLauncher.class);
            // The only target started with startActivitySafely rather than the as-user variant.
            ActivityStarter2.startActivitySafely(context, intent);
        }

        @Override
        public void openFaq(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, FAQActivityForPreview.class);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openLockscreenWallpaper(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, MineLockscreenWallpaperActivity.class);
            // Same flag rule as openSubscribeManager: CLEAR_TOP is removed and NEW_TASK stays when
            // the context is not an activity.
            intent.removeFlags(67108864);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openLockScreenPage(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, LockScreenPageActivity.class);
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }

        @Override
        public void openWebview(Context context, Bundle extras) {
            Intent intent = ProcessActivityStarter.createIntent(context, extras, WebviewActivity.class);
            // Unlike the for-result path, the context here may be a non-activity. In that case
            // NEW_TASK is the flag actually removed when anim_options is present.
            if ((context instanceof CommonImageDetailActivity) || (context instanceof WebviewActivity) || extras.getBundle("anim_options") != null) {
                intent.removeFlags(268435456);
                intent.removeFlags(67108864);
            }
            ActivityStarter2.startActivitySafelyAsUser(context, intent);
        }
    }
}
