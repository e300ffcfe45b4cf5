/*
 * Bottom-sheet dialog fragment that shows the ad detail list in a styled sheet with a
 * start-aligned title and light or dark colours. newInstance packs the title, the list and the
 * colour mode into the fragment's arguments. onCreateDialog unpacks them through getIntentData,
 * builds the sheet and its list, and applies the background, divider, close icon and title colour
 * once the sheet is shown. The fragment registers itself with SixElementsHelper when the sheet
 * shows and unregisters on cancel or dismiss.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.share.VBottomSheetDialogFragment;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.sheet.VBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class AdSixInfoSheetFragment extends VBottomSheetDialogFragment {
    /**
     * This is set from getContext() in getIntentData; onCreateDialog falls back to GlobalContext
     * when that returns null.
     */
    private Context context;
    private List dataList = new ArrayList<>();
    private String title;
    /**
     * A new sheet is created on every onCreateDialog call, and the show listener reads this field.
     */
    VBottomSheetDialog sheetDialog;
    private void setupRecyclerView(View view) {
        RecyclerView ad_info_list = view.findViewById(R.id.ad_recycleview);
        // colorMode is inherited rather than declared here; getIntentData sets it from the
        // arguments before this method runs.
        UgcAdPopAdapter ugcAdPopAdapter = new UgcAdPopAdapter(context, dataList, colorMode);
        ad_info_list.setAdapter(ugcAdPopAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        ad_info_list.setLayoutManager(linearLayoutManager);
        ugcAdPopAdapter.notifyDataSetChanged();
    }

    private void hideNavBar(DialogInterface dialogInterface) {
        AdRenderExportInstance.getInstance().hideNavBar(context);
    }

    /**
     * The list is copied into a new ArrayList so it can be stored as a parcelable list. Its items
     * must therefore be Parcelable, and a null list throws at this copy.
     */
    public static AdSixInfoSheetFragment newInstance(List ugcAdPopItemBeanList, String title, int colorMode) {
        AdSixInfoSheetFragment adSixInfoSheetFragment = new AdSixInfoSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("listData", new ArrayList(ugcAdPopItemBeanList));
        bundle.putInt("colorMode", colorMode);
        adSixInfoSheetFragment.setArguments(bundle);
        return adSixInfoSheetFragment;
    }
    private void getIntentData() {
        context = getContext();
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        // If a key is missing, the matching field keeps its current value.
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }

        if (bundle.containsKey("colorMode")) {
            colorMode = bundle.getInt("colorMode", 0);
        }
        ArrayList data = bundle.getParcelableArrayList("listData");
        if (data != null) {
            // The list is cleared first so that repeated calls, one per onCreateDialog, do not
            // duplicate the entries.
            dataList.clear();
            dataList.addAll(data);
        }
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        SixElementsHelper.removeFragment(this);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be read first, because the night-mode flag and the list built below
        // both depend on colorMode and the data.
        getIntentData();
        if (this.context == null) {
            context = GlobalContext.get();
        }
        // The view is inflated with a null parent because setContentView later makes the sheet
        // dialog its container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_double_column_ad_permission_sheet, null);
        sheetDialog = new VBottomSheetDialog(context);
        boolean isNightMode = NightModeUtils.resolveNightMode(colorMode);
        setupRecyclerView(view);
        sheetDialog.setContentView(view);

        sheetDialog.setTitleWithGravity(title, Gravity.START);
        sheetDialog.setBlurNightMode(isNightMode);
        sheetDialog.setEdgeToEdge(true);
        sheetDialog.disableEnterAnimation();
        sheetDialog.attachContent();
        sheetDialog.setFollowNightMode(false);
        sheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Without global blur, Vanilla Ice Cream and newer get a drawable background.
                // Every other case, including any device with blur enabled, gets a flat colour.
                boolean isGaussianSupport = VBlurUtils.getGlobalBlurEnabled(context);
                if (!isGaussianSupport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    setSheetBackground(sheetDialog, ResourceUtils.getDrawable(isNightMode ?
                            R.drawable.kxk_ad_render_privacy_pop_view_bg_dark : R.drawable.kxk_ad_render_privacy_pop_view_bg_light));
                } else {
                    sheetDialog.setSheetBackgroundColor(ResourceUtils.getColor( isNightMode ?
                            R.color.kxk_ad_render_six_element_pop_view_bg_color_dark : R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
                }
                VDivider divider = sheetDialog.getDivider();
                if(divider != null) {
                    divider.setFollowColor(false);
                    divider.setDividerColor(ResourceUtils.getColor(isNightMode ? R.color.kxk_ad_render_divider_color_dark : R.color.kxk_ad_render_divider_color_light));
                }

                // Registration only happens once the sheet actually shows, so a dialog that is
                // created but never shown is not tracked.
                SixElementsHelper.addFragment(AdSixInfoSheetFragment.this);
                initSheetStyle(sheetDialog);
                setCloseIcon(sheetDialog, ResourceUtils.getDrawable(isNightMode ?
                        R.drawable.kxk_ad_render_close_btn_dark : R.drawable.kxk_ad_render_sheet_close_btn_light));
                setTitleColor(sheetDialog, ResourceUtils.getColor(isNightMode ?
                        R.color.kxk_ad_render_color_sheet_title_dark : R.color.kxk_ad_render_color_sheet_title_light));
            }
        });

        // Every dismissal of the sheet asks the export instance to hide the navigation bar for the
        // stored context.
        sheetDialog.setOnDismissListener(dialogInterface -> hideNavBar(dialogInterface));

        // The navigation bar is tinted to the sheet's background colour only on Android 10 and
        // below, and only when the fragment is hosted in an activity.
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            NavigationBarUtils.setNavigationBarColor((Activity) getContext(), sheetDialog.getWindow(), ResourceUtils.getColor(isNightMode ?
                    R.color.kxk_ad_render_six_element_pop_view_bg_color_dark : R.color.kxk_ad_render_six_element_pop_view_bg_color_light));
        }
        return sheetDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        SixElementsHelper.removeFragment(this);
    }
}
