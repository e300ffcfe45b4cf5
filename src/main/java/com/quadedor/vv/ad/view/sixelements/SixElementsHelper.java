/*
 * Fills and wires the six-elements strip of an ad view from AdsItem.appInfo and opens the matching
 * detail screens. initView picks night mode and calls populateSixElements, which themes the strip,
 * shows only the fields that have data plus their dividers, and then binds clicks. The first three
 * texts open the app-info list, the fourth opens the permissions list and the fifth goes through
 * UnlockClickListener before the privacy page. Each detail opens as an activity when full screen,
 * or as a bottom sheet on a FragmentActivity. A static list of weak references to bottom-sheet
 * fragments lets callers dismiss them all at once.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.ad.baselibrary.utils.BlurUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.share.VBottomSheetDialogFragment;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SixElementsHelper {

    /**
     * Raw list of WeakReference entries to VBottomSheetDialogFragment. Entries leave it only
     * through removeFragment, so references whose fragment has already been collected stay in the
     * list.
     */
    private static ArrayList fragmentRefs = new ArrayList();

    /**
     * Checks only whether the list has entries, not whether any referenced fragment is still alive
     * or showing.
     */
    public static boolean hasFragments() {
        return !CollectionUtils.isCollectionEmpty(fragmentRefs);
    }

    /**
     * A null fragment is ignored. Adding the same fragment twice stores two references, and
     * removeFragment drops both.
     */
    public static void addFragment(VBottomSheetDialogFragment f) {
        if (f == null) {
            return;
        }

        fragmentRefs.add(new WeakReference(f));
    }

    /**
     * Sets the six-elements block's top margin to offsetDp, for a card layout whose block sits lower.
     */
    public static void applyTopOffset(View sixElementsLayout, int offsetDp) {
        if (sixElementsLayout == null) {
            return;
        }
        // The cast requires the parent layout to supply margin layout parameters. offsetDp is
        // converted to pixels for the view's density, e.g. 12 dp on a 3.0 density screen gives 36
        // px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sixElementsLayout.getLayoutParams();
        params.topMargin = DensityUtils2.dp2px(sixElementsLayout.getContext(), offsetDp);
        // Setting the params again is what makes the view lay out with the new margin.
        sixElementsLayout.setLayoutParams(params);
    }

    public static void initView(Context activityContext, View convertView, AdsItem adsItem) {
        // Mode five never uses night colors; in other modes the global night setting decides.
        boolean isNightMode = !PlatformMode.isModeFive() && NightModeUtils.isNightModeOn();
        populateSixElements(activityContext, convertView, adsItem, isNightMode);
    }

    /**
     * Callers that already know the theme can call this directly. Everything else it does
     * (theming, visibility, listeners) follows from adsItem.appInfo and the config flag.
     */
    public static void populateSixElements(Context activityContext, View convertView, AdsItem adsItem, boolean isNightMode) {
        if (adsItem == null) {
            return;
        }
        // The full strip appears only when this config flag is on, appInfo exists and the ad is
        // download-style.
        boolean intoBoolean = AdConfigManager.getInstance().isSixElementsShown();
        // Checked after adsItem, so a null item returns silently while a null view is logged.
        if (convertView == null) {
            VideoLog.error("ImmersiveAdSixElementUtils", "initViewClick rootView is null!");
            return;
        }

        convertView.setVisibility(View.VISIBLE);

        TextView textView1 = convertView.findViewById(R.id.ad_five_name);
        TextView textView2 = convertView.findViewById(R.id.ad_five_code);
        TextView textView3 = convertView.findViewById(R.id.ad_five_function);
        TextView textView4 = convertView.findViewById(R.id.ad_five_permission);
        TextView textView5 = convertView.findViewById(R.id.ad_five_privacy);
        ImageView divider1 = convertView.findViewById(R.id.divider1);
        ImageView divider2 = convertView.findViewById(R.id.divider2);
        ImageView divider3 = convertView.findViewById(R.id.divider3);
        ImageView divider4 = convertView.findViewById(R.id.divider4);
        // Night state is reset first so that applyThemeColors, given the inverse of isNightMode,
        // sets the final text and divider colors.
        NightModeUtils.resetNightMode(convertView);
        applyThemeColors(convertView, !isNightMode);

        AdsItem.AppInfo appInfo = adsItem.appInfo;
        // All dividers start hidden and are turned on below only for fields that are shown.
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
        divider4.setVisibility(View.GONE);
        // Fallback path: no app details are shown and no click listeners are bound.
        if (!(intoBoolean && appInfo != null && adsItem.isDownloadStyleAd())) {
            // Non-full-screen cards reuse the first text slot for a fixed tip string capped at 300
            // dp wide; full-screen items hide the whole strip.
            if (!adsItem.isFullScreen) {
                textView1.setText(R.string.kxk_ad_render_card_bottom_tips);
                textView1.setMaxWidth(ResourceUtils.dpToPx(300.0F));
                textView1.setVisibility(View.VISIBLE);
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
            }
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
            return;
        }
        // Records the last of the first four fields that is shown (1 to 4, or 0 when none is), so
        // the divider after it can be hidden when there is no privacy link.
        int lastIndex = 0;
        if (!TextUtils.isEmpty(appInfo.developer)) {
            // Only the maximum width is set here: 100 dp in mode five and 80 dp otherwise.
            textView1.setMaxWidth(ResourceUtils.dpToPx(PlatformMode.isModeFive() ? 100.0F : 80.0F));
            textView1.setVisibility(View.VISIBLE);
            lastIndex = 1;
            divider1.setVisibility(View.VISIBLE);
        } else {
            textView1.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }

        // Each field shows its text and the divider after it only when its appInfo value is
        // non-empty, and each later shown field overwrites lastIndex.
        if (!TextUtils.isEmpty(appInfo.versionName)) {
            textView2.setVisibility(View.VISIBLE);
            lastIndex = 2;
            divider2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(appInfo.getDescription())) {
            textView3.setVisibility(View.VISIBLE);
            lastIndex = 3;
            divider3.setVisibility(View.VISIBLE);
        } else {
            textView3.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isCollectionEmpty(appInfo.permission)) {
            textView4.setVisibility(View.VISIBLE);
            lastIndex = 4;
            divider4.setVisibility(View.VISIBLE);
        } else {
            textView4.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }

        // A privacy link keeps every shown divider, because the privacy text follows them.
        if (!TextUtils.isEmpty(appInfo.privacyPolicyUrl)) {
            textView5.setVisibility(View.VISIBLE);
        } else {
            textView5.setVisibility(View.GONE);

            // Hides only the trailing divider. For example, with developer and version present,
            // description and permissions empty and no privacy URL, lastIndex is 2, so divider1
            // stays visible and divider2 is hidden. With lastIndex 0 no branch runs.
            if (lastIndex == 1) {
                divider1.setVisibility(View.GONE);
            } else if (lastIndex == 2) {
                divider2.setVisibility(View.GONE);
            }
            if (lastIndex == 3) {
                divider3.setVisibility(View.GONE);
            }
            if (lastIndex == 4) {
                divider4.setVisibility(View.GONE);
            }
        }

        // Reached only for download-style ads that have appInfo while the flag is on, so listeners
        // are bound to the real fields.
        bindClickListeners(activityContext, convertView, textView1, textView2, textView3, textView4, textView5, adsItem);
    }

    /**
     * Can be called on its own; any null text view is skipped.
     */
    public static void bindClickListeners(Context activityContext, View convertView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, AdsItem adsItem) {
        if (adsItem == null) return;

        // Non-download ads get the strip hidden, yet their listeners are still bound below when
        // appInfo exists.
        if (!adsItem.isDownloadStyleAd() && convertView != null) {
            convertView.setVisibility(View.GONE);
        }
        if (adsItem.appInfo == null) return;

        try {
            if (textView1 != null) {
                // The lambdas read adsItem.isFullScreen at click time, so changing the flag after
                // binding changes which screen opens.
                textView1.setOnClickListener(v -> showAppInfo(activityContext, adsItem, adsItem.isFullScreen));
            }

            if (textView2 != null) {
                textView2.setOnClickListener(v -> showAppInfo(activityContext, adsItem, adsItem.isFullScreen));
            }

            if (textView3 != null) {
                textView3.setOnClickListener(v -> showAppInfo(activityContext, adsItem, adsItem.isFullScreen));
            }

            if (textView4 != null) {
                textView4.setOnClickListener(v -> showPermissions(activityContext, adsItem, adsItem.isFullScreen));
            }

            if (textView5 != null) {
                // The privacy text does not open the page directly. UnlockClickListener passes a
                // PrivacyUnlockCallback to AdRenderExportInstance.unlockEventCallBack, and
                // showPrivacy runs with the same context and item whenever that callback's onEvent
                // fires, whatever the event.
                textView5.setOnClickListener(new UnlockClickListener(activityContext, adsItem));
            }
        } catch (Exception e) {
            // An exception while binding is logged, and any listeners after the failing one stay
            // unbound.
            VideoLog.error("ImmersiveAdSixElementUtils", e.getMessage());
        }
    }

    /**
     * true picks the comment-list white text color with the dark divider shape; false picks the
     * six-elements dark color with the light divider shape.
     */
    public static void applyThemeColors(View convertView, boolean isNightModeOff) {
        applyTextColorAndDivider(convertView, isNightModeOff ? ResourceUtils.getColor(R.color.kxk_ad_render_comment_list_view_bg_white_color) : ResourceUtils.getColor(R.color.kxk_ad_render_six_elements_dark), isNightModeOff ? R.drawable.kxk_ad_render_six_item_divider_dark_shape : R.drawable.kxk_ad_render_six_item_divider_light_shape);
    }

    /**
     * Does nothing unless all five texts exist. The int goes to TextView.setTextSize, so it is in
     * scaled pixels.
     */
    public static void setTextSize(View convertView, int textSize) {
        if (convertView == null) return;

        TextView textView1 = convertView.findViewById(R.id.ad_five_name);
        TextView textView2 = convertView.findViewById(R.id.ad_five_code);
        TextView textView3 = convertView.findViewById(R.id.ad_five_function);
        TextView textView4 = convertView.findViewById(R.id.ad_five_permission);
        TextView textView5 = convertView.findViewById(R.id.ad_five_privacy);
        if (textView1 == null || textView2 == null || textView3 == null || textView4 == null || textView5 == null)
            return;
        textView1.setTextSize(textSize);
        textView2.setTextSize(textSize);
        textView3.setTextSize(textSize);
        textView4.setTextSize(textSize);
        textView5.setTextSize(textSize);

        // Density index settings above 2 narrow the first text to 60 dp. This overrides the width
        // set by populateSixElements only if it is called after it.
        int densityIndexSetting = TextSizeUtils.getDensityIndexSetting(convertView.getContext());
        if (densityIndexSetting > 2) {
            textView1.setMaxWidth(ResourceUtils.dpToPx(60.0F));
        }
    }

    /**
     * Only convertView is null-checked, so the layout must contain all five texts and four
     * dividers or the calls below throw NullPointerException.
     */
    public static void applyTextColorAndDivider(View convertView, int pColor, int rsid) {
        if (convertView == null) return;
        TextView textView1 = convertView.findViewById(R.id.ad_five_name);
        TextView textView2 = convertView.findViewById(R.id.ad_five_code);
        TextView textView3 = convertView.findViewById(R.id.ad_five_function);
        TextView textView4 = convertView.findViewById(R.id.ad_five_permission);
        TextView textView5 = convertView.findViewById(R.id.ad_five_privacy);
        ImageView divider1 = convertView.findViewById(R.id.divider1);
        ImageView divider2 = convertView.findViewById(R.id.divider2);
        ImageView divider3 = convertView.findViewById(R.id.divider3);
        ImageView divider4 = convertView.findViewById(R.id.divider4);

        // Color
        textView1.setTextColor(pColor);
        textView2.setTextColor(pColor);
        textView3.setTextColor(pColor);
        textView4.setTextColor(pColor);
        textView5.setTextColor(pColor);

        // rsid is a drawable resource id applied as each divider's background.
        divider1.setBackgroundResource(rsid);
        divider2.setBackgroundResource(rsid);
        divider3.setBackgroundResource(rsid);
        divider4.setBackgroundResource(rsid);
    }

    // Public methods for fragment management
    public static void dismissAllFragments() {
        // Failures are caught and logged, so no exception reaches the caller.
        try {
            if (CollectionUtils.isCollectionEmpty(fragmentRefs)) {
                return;
            }

            Iterator iter = fragmentRefs.iterator();

            while (iter.hasNext()) {
                WeakReference fragmentRef = (WeakReference) iter.next();
                if (fragmentRef != null) {
                    VBottomSheetDialogFragment fragment = (VBottomSheetDialogFragment) fragmentRef.get();
                    if (fragment != null && fragment.isShowing()) {
                        // Only fragments that are still referenced and showing are dismissed. The
                        // state-loss-allowing dismissal also works after the activity has saved
                        // its state. Entries stay in the list afterwards.
                        fragment.dismissAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    public static void removeFragment(VBottomSheetDialogFragment vBdFragment) {
        if (vBdFragment == null || CollectionUtils.isCollectionEmpty(fragmentRefs)) {
            return;
        }
        // Compares with equals and removes every matching entry through the iterator, which is how
        // entries can be deleted while looping. Entries whose fragment was collected are skipped,
        // not removed.
        Iterator iterator = fragmentRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference next = (WeakReference) iterator.next();
            VBottomSheetDialogFragment bdFragment = (VBottomSheetDialogFragment) next.get();
            if (bdFragment != null && bdFragment.equals(vBdFragment)) {
                iterator.remove();
            }
        }
    }

    /**
     * 展示AppInfo
     */
    public static void showAppInfo(Context activityContext, AdsItem adsItem, boolean isFullScreen) {
        // Uses mode 0, which is passed to the sheet and to adjustStatusBar.
        showAppInfoAt(activityContext, adsItem, isFullScreen, 0);
    }

    /**
     * 展示指定模式下的AppInfo
     */
    public static void showAppInfoAt(Context activityContext, AdsItem adsItem, boolean isFullScreen, int appInfoMode) {
        // Blur is enabled before the null checks, so it is switched on even when nothing is shown.
        BlurUtils.enableAllBlur(true);
        if (adsItem == null) {
            return;
        }

        AdsItem.AppInfo appInfo = adsItem.appInfo;
        if (appInfo == null) {
            return;
        }
        // The click is reported with code 19 before the rows are built, even if the list ends up
        // empty.
        AdClickDispatcher.getInstance().dispatch(19, adsItem);

        // Rows follow the strip's order (developer, version, function) and skip empty values.
        // Unlike showPermissionsAt, an empty list is still shown.
        ArrayList<UgcAdPopItemBean> adsItems = new ArrayList<>();
        if (!TextUtils.isEmpty(appInfo.developer)) {
            adsItems.add(new UgcAdPopItemBean(ResourceUtils.getString(R.string.kxk_ad_render_list_item_developer), appInfo.developer));
        }
        if (!TextUtils.isEmpty(appInfo.versionName)) {
            adsItems.add(new UgcAdPopItemBean(ResourceUtils.getString(R.string.kxk_ad_render_list__item_version), appInfo.versionName));
        }
        if (!TextUtils.isEmpty(appInfo.getDescription())) {
            adsItems.add(new UgcAdPopItemBean(ResourceUtils.getString(R.string.kxk_ad_render_list_item_function), appInfo.getDescription()));
        }

        // Full screen opens AdSixInfoActivity with the rows under extra_ads_item and no title
        // extra; otherwise a bottom sheet titled with the detail string is shown.
        if (isFullScreen) {
            Intent intent = new Intent(activityContext, AdSixInfoActivity.class);
            intent.putParcelableArrayListExtra("extra_ads_item", adsItems);
            activityContext.startActivity(intent);
        } else {
            // A sheet needs a FragmentActivity's fragment manager, so other contexts show nothing.
            if (!(activityContext instanceof FragmentActivity)) return;
            String strTitle = ResourceUtils.getString(R.string.kxk_ad_render_detail);
            DialogFragment dialogFragment = AdSixInfoSheetFragment.newInstance(adsItems, strTitle, appInfoMode);
            try {
                // The navigation bar is set for the mode before the sheet is shown; failures are
                // logged at info level.
                adjustStatusBar(activityContext, appInfoMode);
                dialogFragment.show(((FragmentActivity) activityContext).getSupportFragmentManager(), "AdSixInfoSheetFragment");
            } catch (Exception e) {
                VideoLog.info("ImmersiveAdSixElementUtils", "showAdFuncView is error");
            }
        }
    }

    /**
     * 展示权限
     */
    public static void showPermissions(Context activityContext, AdsItem adsItem, boolean isFullScreen) {
        showPermissionsAt(activityContext, adsItem, isFullScreen, 0);
    }

    /**
     * 展示指定模式权限
     */
    public static void showPermissionsAt(Context activityContext, AdsItem adsItem, boolean isFullScreen, int permissionMode) {
        // Follows the same flow as showAppInfoAt, with rows taken from the permission list.
        BlurUtils.enableAllBlur(true);

        if (adsItem == null) {
            return;
        }

        AdsItem.AppInfo appInfo = adsItem.appInfo;
        if (appInfo == null) {
            return;
        }
        AdClickDispatcher.getInstance().dispatch(19, adsItem);

        ArrayList<UgcAdPopItemBean> adsItems = new ArrayList<>();
        List<AdsItem.PermissionItem> items = appInfo.permission;
        if (!CollectionUtils.isCollectionEmpty(items)) {
            for (AdsItem.PermissionItem permissionItem : items) {
                // Null permission entries are skipped; every other entry becomes a title and
                // description row.
                if (permissionItem == null) continue;
                adsItems.add(new UgcAdPopItemBean(permissionItem.title, permissionItem.describe));
            }
        }

        // With no rows nothing opens, although the click has already been dispatched.
        if (CollectionUtils.isCollectionEmpty(adsItems)) {
            return;
        }
        if (isFullScreen) {
            Intent intent = new Intent(activityContext, AdSixInfoActivity.class);
            intent.putParcelableArrayListExtra("extra_ads_item", adsItems);
            // Unlike the app-info activity, this one also receives a title extra.
            intent.putExtra("extra_ads_title", ResourceUtils.getString(R.string.kxk_ad_render_five_item_permission));
            activityContext.startActivity(intent);
        } else {
            if (!(activityContext instanceof FragmentActivity)) return;
            String strTitle = ResourceUtils.getString(R.string.kxk_ad_render_five_item_permission);
            DialogFragment dialogFragment = AdSixInfoSheetFragment.newInstance(adsItems, strTitle, permissionMode);
            try {
                adjustStatusBar(activityContext, permissionMode);
                dialogFragment.show(((FragmentActivity) activityContext).getSupportFragmentManager(), "AdSixInfoSheetFragment");
            } catch (Exception e) {
                VideoLog.logThrowable(e);
            }
        }
    }

    /**
     * Sets the navigation bar, not the status bar: black when
     * NightModeUtils.resolveNightMode(windowMode) is true, white otherwise. Contexts that are not
     * an Activity are ignored.
     */
    public static void adjustStatusBar(Context activityContext, int windowMode) {
        if (!(activityContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) activityContext;
        if (NightModeUtils.resolveNightMode(windowMode)) {
            NavigationBarUtils.setBlackNavigationBar(activity);
        } else {
            NavigationBarUtils.setWhiteNavigationBar(activity);
        }
    }

    /**
     * 展示隐私
     */
    public static void showPrivacy(Context activityContext, AdsItem adsItem, boolean isFullScreen) {
        // Uses mode 0 for the sheet and the navigation bar.
        showPrivacyAt(activityContext, adsItem, isFullScreen, 0);
    }

    /**
     * 展示指定模式隐私
     */
    public static void showPrivacyAt(Context activityContext, AdsItem adsItem, boolean isFullScreen, int privacyMode) {
        BlurUtils.enableAllBlur(true);
        if (adsItem == null) {
            return;
        }

        AdsItem.AppInfo appInfo = adsItem.appInfo;
        if (appInfo == null) {
            return;
        }
        // Without a privacy URL nothing happens and no click is dispatched, unlike the other two
        // detail paths.
        if (TextUtils.isEmpty(appInfo.privacyPolicyUrl)) {
            return;
        }
        AdClickDispatcher.getInstance().dispatch(19, adsItem);
        if (isFullScreen) {
            // Full screen passes the URL to AdPrivacyActivity as extra_url; otherwise
            // PrivacySheetFragment is shown under the same fragment tag as the info sheets.
            Intent intent = new Intent(activityContext, AdPrivacyActivity.class);
            intent.putExtra("extra_url", appInfo.privacyPolicyUrl);
            activityContext.startActivity(intent);
        } else {
            if (!(activityContext instanceof FragmentActivity)) return;
            DialogFragment dialogFragment = PrivacySheetFragment.newInstance(appInfo.privacyPolicyUrl, privacyMode);
            try {
                adjustStatusBar(activityContext, privacyMode);
                dialogFragment.show(((FragmentActivity) activityContext).getSupportFragmentManager(), "AdSixInfoSheetFragment");
            } catch (Exception e) {
                VideoLog.info("ImmersiveAdSixElementUtils", "showPrivacyView is error");
            }
        }
    }


}
