/*
 * Creates the double-column recommendation view, attaches it to the container's
 * double_column_container frame and returns it ready to use. A UgcSdkDoubleColumnConfigBuilder is
 * filled with fixed entry settings, the current session id, the optional cpId and recIds, and ad
 * autoplay settings for the page type, and is then handed to init on the new view. The JS SDK
 * listener, host interface and scroll blocker are attached after init, and the view returned is
 * already in the hierarchy.
 */
package com.vivo.preview_module.pager.view.webview.view.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.dynamicpicture.UgcSdkDoubleColumnJsSdkListener;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.webview.AdAutoPlayHelper;
import com.vivo.preview_module.view.wallpaper.MagazineDefaultDoubleColumnView;

import app.magazine.WebLauncher2;

/**
 * 双列组件视图辅助类
 */
public abstract class DoubleColumnHelper {
    public static MagazineDefaultDoubleColumnView createDoubleColumnView(View container,
                                                                         int webType,
                                                                         String cpId,
                                                                         String recIds,
                                                                         UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface doubleColumnInterface,
                                                                         UgcSdkDoubleColumnJsSdkListener jsSdkListener,
                                                                         MagazineDefaultDoubleColumnView.ScrollBlocker listener) {
        // The container's layout must include a frame with this id, since the lookup result is
        // used without a null check; the new view fills that frame.
        FrameLayout mDoubleColumnContainer = container.findViewById(R.id.double_column_container);
        MagazineDefaultDoubleColumnView mDoubleColumnView = new MagazineDefaultDoubleColumnView(container.getContext());
        mDoubleColumnContainer.addView(mDoubleColumnView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        UgcSdkDoubleColumnConfigBuilder ugcSdkDoubleColumnConfigBuilder = new UgcSdkDoubleColumnConfigBuilder();
        // Loading starts at init with a placeholder shown; the page-from value is the report id
        // WebLauncher2 maps from webType.
        ugcSdkDoubleColumnConfigBuilder
                .setLoadByInit(true)
                .setNeedPlaceHolder(true)
                .setEnterArticleType(10)
                .setMagazineEnterState(DoubleColumnHostEntrance.defaultSource)
                .setMagazinePageFrom(WebLauncher2.typeToReportId(webType))
                .setHostEntrance("magazine_wallpaper_recommend")
                .setFirstLinePaddingTop(DensityUtil.dpToPx(container.getContext(), 2.0f));
        ugcSdkDoubleColumnConfigBuilder.setSessionId(SessionManager.Companion.getInstance().getSessionId());
        // A null or empty cpId or recIds leaves that setting untouched on the builder.
        if (!TextUtils.isEmpty(cpId)) {
            ugcSdkDoubleColumnConfigBuilder.setCpId(cpId);
            LogUtils2.debug("WallPaperDetailDoubleCo", "setCpId: ,getCpId:" + cpId);
        }
        if (!TextUtils.isEmpty(recIds)) {
            ugcSdkDoubleColumnConfigBuilder.setFirstEnterVideoId(recIds);
        }
        // Ad autoplay settings go into the same builder before init, so the view is initialized
        // with them.
        AdAutoPlayHelper.initDoubleColumnAdAutoPlay(ugcSdkDoubleColumnConfigBuilder, webType);
        mDoubleColumnView.init(ugcSdkDoubleColumnConfigBuilder);
        mDoubleColumnView.setUgcSdkDoubleColumnJsSdkListener(jsSdkListener);
        mDoubleColumnView.setRecTextVisibility(View.GONE);
        mDoubleColumnView.setIUgcSdkDoubleColumnInterface(doubleColumnInterface);
        mDoubleColumnView.setListener(listener);
        return mDoubleColumnView;
    }
}
