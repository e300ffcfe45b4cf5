/*
 * Binds an app info strip (developer, version, function, permission, privacy) from a
 * ShelfDownloadVO onto views inside a caller-supplied root view, and wires their clicks.
 * bindSixElements colors the text and dividers for the given night flag and shows each item only
 * when its field is non-empty. It counts the shown items to set divider and root visibility, then
 * attaches click listeners. Developer, version and function clicks build a combined detail sheet
 * through showInfoSheet. Permission opens showWebSheet directly, while privacy opens it only after
 * BaseVideoManager reports a successful unlock; both sheets appear only for a FragmentActivity
 * context.
 */
package com.quadedor.vv.small.detail.bind;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.utils.BlurUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.view.sixelements.AdSixInfoSheetFragment;
import com.quadedor.vv.ad.view.sixelements.UgcAdPopItemBean;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.ShelfDownloadVO;

import java.util.ArrayList;

public abstract class BindGameSixElementUtils {
   
   private static final String TAG = "BindGameAdSixElementUtils";
   
   /**
    * 绑定六要素
    * @param rootView 外层的View
    * @param vo apk的数据结构
    * @param nightMode 黑暗模式
    */
   public static void bindSixElements(Context context, View rootView, ShelfDownloadVO vo, boolean nightMode ) {
      
      // A null vo returns silently and leaves the root view untouched, while a null rootView below
      // is logged before returning.
      if (vo == null) {
         return;
      }
      
      if (rootView == null) {
         VideoLog.error(TAG , "initViewClick rootView is null!");
         return;
      }
      
      // 绑定六个部分的数据
      TextView nameView;//开发者
      TextView codeView;//版本
      TextView functionView;//功能
      TextView permissionView;//权限
      TextView privacyView;//隐私
      
      
      //六要素容器View的显示或者隐藏，绑卡应用
      rootView.setVisibility( View.VISIBLE);

      //六要素View的绑定
            nameView = rootView.findViewById(R.id.kxk_sdk_ad_five_name);
            codeView = rootView.findViewById(R.id.kxk_sdk_ad_five_code);
            functionView = rootView.findViewById(R.id.kxk_sdk_ad_five_function);
            permissionView = rootView.findViewById(R.id.kxk_sdk_ad_five_permission);
            privacyView = rootView.findViewById(R.id.kxk_sdk_ad_five_privacy);

            //分割线View的绑定
            ImageView divider1 = rootView.findViewById(R.id.kxk_sdk_divider1);
            ImageView divider2 = rootView.findViewById(R.id.kxk_sdk_divider2);
            ImageView divider3 = rootView.findViewById(R.id.kxk_sdk_divider3);
            ImageView divider4 = rootView.findViewById(R.id.kxk_sdk_divider4);
      
      
      //禁用六要素View的夜间模式
      NightModeUtils.disableViewNightMode(rootView);
      
      // Night mode is disabled on the root just above, so the colors chosen here set the look in
      // both modes. Only the text color depends on nightMode; the divider drawable is the same
      // either way.
      int nightModeDownloadColor;
      int nightModeDividerResource;

      nightModeDownloadColor = ResourceUtils.getColor(nightMode ? R.color.kxk_ad_render_six_elements_dark : R.color.kxk_ad_render_comment_list_view_bg_white_color);
      nightModeDividerResource = R.drawable.kxk_ugc_bind_game_six_divider_bg;


      //六要素UI部分颜色的改变
            nameView = rootView.findViewById(R.id.kxk_sdk_ad_five_name);
            codeView = rootView.findViewById(R.id.kxk_sdk_ad_five_code);
            functionView = rootView.findViewById(R.id.kxk_sdk_ad_five_function);
            permissionView = rootView.findViewById(R.id.kxk_sdk_ad_five_permission);
            privacyView = rootView.findViewById(R.id.kxk_sdk_ad_five_privacy);

            //分割线
            ImageView divider1Select = rootView.findViewById(R.id.kxk_sdk_divider1);
            divider2 = rootView.findViewById(R.id.kxk_sdk_divider2);
            divider3 = rootView.findViewById(R.id.kxk_sdk_divider3);
            divider4 = rootView.findViewById(R.id.kxk_sdk_divider4);

            //黑暗或者白天模式的颜色改变
            nameView.setTextColor(nightModeDownloadColor);
            codeView.setTextColor(nightModeDownloadColor);
            functionView.setTextColor(nightModeDownloadColor);
            permissionView.setTextColor(nightModeDownloadColor);
            privacyView.setTextColor(nightModeDownloadColor);

            //黑暗或者白天模式DividerView的颜色改变
            divider1Select.setBackgroundResource( nightModeDividerResource);
            divider2.setBackgroundResource( nightModeDividerResource);
            divider3.setBackgroundResource( nightModeDividerResource);
            divider4.setBackgroundResource( nightModeDividerResource);

      // dataCount counts how many of the five fields are non-empty, from 0 to 5. After the five
      // blocks it decides divider visibility and whether the whole root stays visible.
      int dataCount = 0;
      
      //绑卡应用之开发者的显示与隐藏
      if (TextUtils.isEmpty(vo.developer)) {
         nameView.setVisibility(View.GONE);
         divider1.setVisibility(View.GONE);
      } else {
         // The developer item shows a fixed label string capped at 80dp wide, not the developer
         // value itself; the value appears in the info sheet opened on click.
         nameView.setMaxWidth(ResourceUtils.dp2px(80));
         nameView.setText(ResourceUtils.getString(R.string.kxk_ad_render_five_item_developer));
         nameView.setVisibility(View.VISIBLE);
         divider1.setVisibility(View.VISIBLE);
         dataCount++;
      }
      
      //绑卡应用之版本号的显示与隐藏
      if (TextUtils.isEmpty(vo.versionName)) {
         codeView.setVisibility(View.GONE);
         divider2.setVisibility(View.GONE);
      } else {
         codeView.setVisibility(View.VISIBLE);
         divider2.setVisibility(View.VISIBLE);
         dataCount++;
         // Versions of up to 7 characters are shown as-is, e.g. "1.2.3" (5 chars). A longer one
         // such as "10.2.30-beta" (12 chars) falls back to the generic version label.
         if (!TextUtils.isEmpty(vo.versionName) && vo.versionName.length() <= 7) {
            codeView.setText(vo.versionName);
         } else {
            codeView.setText(ResourceUtils.getString(R.string.kxk_ad_render_five_item_version));
         }
      }
      
      //绑卡应用之功能的显示与隐藏
      if (TextUtils.isEmpty(vo.introduction)) {
         functionView.setVisibility(View.GONE);
         divider3.setVisibility(View.GONE);
      } else {
         functionView.setVisibility(View.VISIBLE);
         divider3.setVisibility(View.VISIBLE);
         dataCount++;
      }
      
      //绑卡应用之权限的显示与隐藏
      if (TextUtils.isEmpty(vo.permissionUrl)) {
         // divider4 is also written by the privacy block below, which runs later, so its final
         // visibility is set by the privacyPolicyUrl check.
         permissionView.setVisibility(View.GONE);
         divider4.setVisibility(View.GONE);
      } else {
         permissionView.setVisibility(View.VISIBLE);
         divider4.setVisibility(View.VISIBLE);
         dataCount++;
      }
      
      //绑卡应用之隐私的显示与隐藏
      if (TextUtils.isEmpty(vo.privacyPolicyUrl)) {
         privacyView.setVisibility(View.GONE);
         divider4.setVisibility(View.GONE);
      } else {
         privacyView.setVisibility(View.VISIBLE);
         divider4.setVisibility(View.VISIBLE);
         dataCount++;
      }
      
      // With a single visible item no separators are needed, so every divider is hidden,
      // overriding the per-field choices above. For example, only versionName set gives dataCount
      // 1 and a lone version label.
      if (dataCount == 1) {
         divider1.setVisibility(View.GONE);
         divider2.setVisibility(View.GONE);
         divider3.setVisibility(View.GONE);
         divider4.setVisibility(View.GONE);
      }
      // With no data, the strip made visible at the start is hidden again.
      if (dataCount == 0) {
         rootView.setVisibility(View.GONE);
      }
      // Listeners go on all five views whether shown or hidden. Each lambda captures this call's
      // context and vo, so clicks use those values. An exception is logged by message and
      // swallowed, and listeners set before it stay in place.
      try {
         //初始化点击事件
         if (nameView != null) {
            nameView.setOnClickListener(v -> onDeveloperClick(context, vo, v));
         }
         if (codeView != null) {
            codeView.setOnClickListener(v -> onVersionClick(context, vo, v));
         }
         if (functionView != null) {
            functionView.setOnClickListener(v -> onIntroductionClick(context, vo, v));
         }
         if (permissionView != null) {
            permissionView.setOnClickListener(v -> onPermissionClick(context, vo, v));
         }
         if (privacyView != null) {
            privacyView.setOnClickListener(v -> onPrivacyClick(context, vo, v));
         }
         
      } catch (Exception e) {
         VideoLog.error(TAG, e.getMessage());
      }
   }
   
   /**
    * 开发者的点击事件，弹出开发者的底部框
    */
   private static void onDeveloperClick(Context context, ShelfDownloadVO vo, View v) {
      // Developer, version and function clicks all open the same sheet listing every non-empty one
      // of those three values, so which item was clicked makes no difference.
      showInfoSheet(context, vo);
   }
   
   /**
    * 版本的点击事件，弹出版本的底部框
    */
   private static void onVersionClick(Context context, ShelfDownloadVO vo, View v) {
      showInfoSheet(context, vo);
   }
   
   /**
    * 功能的点击事件，弹出功能的底部框
    */
   private static void onIntroductionClick(Context context, ShelfDownloadVO vo, View v) {
      showInfoSheet(context, vo);
   }
   
   /**
    * 权限的点击事件，弹出权限的h5网页
    */
   private static void onPermissionClick(Context context, ShelfDownloadVO vo, View v) {
      // Uses the permission label as the sheet title; an empty permissionUrl makes showWebSheet
      // return without showing anything.
      showWebSheet(context, vo.permissionUrl, ResourceUtils.getString(R.string.kxk_ad_render_five_item_permission));
   }
   
   /**
    * 隐私的点击事件，弹出的隐私的h5网页
    */
   private static void onPrivacyClick(Context context, ShelfDownloadVO vo, View v) {

      // The privacy page is gated on BaseVideoManager's unlock flow. The sheet opens only from
      // onUnlockSuccess, and a failed unlock is only logged.
      BaseVideoManager.getInstance().unlockEvent(1001,
            new IUnlockResult() {
               @Override
               public void onUnlockFailed() {
                  VideoLog.info(TAG, "onUnlockFailed");
               }

               @Override
               public void onUnlockSuccess(Bundle resultBundle) {
                  // vo.privacyPolicyUrl is read when the success callback fires, not at click
                  // time.
                  showWebSheet(context, vo.privacyPolicyUrl,
                        ResourceUtils.getString(R.string.kxk_ad_render_five_item_privacy));
               }
            }, new Bundle(), null);
   }
   
   /**
    * 显示的six element view,点击权限的
    */
   public static void showWebSheet(Context context, String url, String title) {
      // Blur is enabled before the checks, so it is turned on even when the method returns for an
      // empty URL or a context that is not a FragmentActivity.
      BlurUtils.enableAllBlur(true);
      if (TextUtils.isEmpty(url)) {
         return;
      }
      // Only a FragmentActivity supplies the support FragmentManager the sheet is shown with; any
      // other context shows nothing. Failures from setting the navigation bar or from show() are
      // caught and logged.
      if (context instanceof FragmentActivity) {
         PrivacyWebSheetFragment fragment = PrivacyWebSheetFragment.newInstance(url, title);
         try {
            NavigationBarUtils.setWhiteNavigationBar((FragmentActivity) context);
            fragment.show(((FragmentActivity) context)
                        .getSupportFragmentManager(),
                  "GameDownloadSheetFragment");
         } catch (Exception e) {
            VideoLog.info(TAG, "showPrivacyView is error");
         }
      }
   }
   
   /**
    * 展示弹框，包含开发者、版本、功能框
    */
   private static void showInfoSheet(Context context, ShelfDownloadVO vo) {
      // As in showWebSheet, blur is enabled before any early return.
      BlurUtils.enableAllBlur(true);
      if (vo == null) {
         return;
      }
      // Rows are added in the fixed order developer, version, function, skipping empty fields, so
      // the list holds zero to three items. It is built even when the context check below then
      // returns.
      ArrayList<UgcAdPopItemBean> adInfoList = new ArrayList<>();
      if (!TextUtils.isEmpty(vo.developer)) {
         adInfoList.add(new UgcAdPopItemBean(ResourceUtils.getString(R.string.kxk_ad_render_list_item_developer), vo.developer));
      }
      if (!TextUtils.isEmpty(vo.versionName)) {
         adInfoList.add(new UgcAdPopItemBean(ResourceUtils.getString(R.string.kxk_ad_render_list__item_version), vo.versionName));
      }
      if (!TextUtils.isEmpty(vo.introduction)) {
         adInfoList.add(
               new UgcAdPopItemBean(ResourceUtils.getString(R.string.kxk_ad_render_list_item_function), vo.introduction));
      }
      if (!(context instanceof FragmentActivity)) {
         return;
      }
      DialogFragment fragment = AdSixInfoSheetFragment.newInstance(adInfoList,
            ResourceUtils.getString(R.string.kxk_ad_render_detail), 0);
      FragmentActivity activity = (FragmentActivity) context;
      // The navigation bar is made white before the sheet shows; errors are logged, not thrown.
      try {
         NavigationBarUtils.setWhiteNavigationBar(activity);
         fragment.show(activity.getSupportFragmentManager(), "AdSixInfoSheetFragment");
      } catch (Exception e) {
         VideoLog.info(TAG, "showAdFuncView is error");
      }
   }
   
}
