/*
 * Hosts the uploader page. readPageKeyFromIntent fills the fields either from a deep-link URI,
 * whose first two path segments are the uploader id and source, or from intent extras.
 * initNetworkLayout copies them into a UserDetailBean and adds an UgcUploaderFragment built from
 * it. onCreate sends an exposure report, and onResume and onPause mark the fragment visible or
 * hidden and register or unregister the activity with SlideTracer. onPause also reports the time
 * spent since the last resume, 200 ms later on the main thread, and the full-screen flag read in
 * onCreate turns swipe-back off.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.report.utils.UgcLightLoadManager;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUploaderExposeBean;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;

import java.util.List;

/**
 * 上传者页面
 */
public class UgcUploaderActivity extends BaseActivity {
    /**
     * Page parameters; a deep link sets only uploaderId and source, leaving the rest null, false
     * or 0.
     */
    private String uploaderId;
    private String playingVideoId;
    private String source;
    private String fromChannelId;
    private String userName;
    private String avatar;
    private String requestId;
    private String requestTime;
    private String algId;
    private boolean firstReq;
    /**
     * Milliseconds of the latest onResume; 0 until then, which makes onPause report a duration of
     * 0.
     */
    private long resumeTime;
    private int posId;
    private int detailPageSource;
    private int uploaderType;

    /**
     * When true, finish skips the slide-out transition.
     */
    private boolean blockLowQualityWorks;

    //标识是否从全屏跳转而来
    private boolean jumpFromFullScreen;
    //进来前的页面
    private int pageFrom;

    private UgcUploaderFragment fragment;

    /**
     * Main-looper handler, so the delayed leave report runs on the UI thread.
     */
    private Handler handler3 = new Handler(Looper.getMainLooper());

    @Override
    public final int getLayoutId() {
        return R.layout.uploader_activity_fragment_layout;
    }

    private String getRequestId() {
        // An empty string is reported as null, the same as a missing id.
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        return requestId;
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        // When CommonConfig.isSwitchOff returns true for fun_slide_to_back, swipe-back is disabled
        // whatever the entry point.
        if(CommonConfig.isSwitchOff("fun_slide_to_back")){
            return false;
        }

        //全屏跳进来的不可滑动
        return !jumpFromFullScreen;
    }

    @Override
    public final boolean useStatusBar() {
        return false;
    }

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    /**
     * Left empty; the status bar is set up in onCreate instead.
     */
    @Override
    public final void refreshStatusBar() {

    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        FragmentManager fmgr = getSupportFragmentManager();
        // Without a fragment manager the page cannot show its content, so it closes.
        if (fmgr == null) {
            finish();
            return;
        }
        findViewById(R.id.detail_container).setBackgroundColor(
                ContextCompat.getColor(GlobalContext.get(), R.color.ugc_uploader_default_bg));
        UserDetailBean detailBean = new UserDetailBean();
        detailBean.mUploaderId = uploaderId;
        detailBean.mPlayingVideoId = playingVideoId;
        detailBean.mSource = source;
        detailBean.mFromChannelId = fromChannelId;
        detailBean.mNickname = userName;
        detailBean.mAvatar = avatar;
        detailBean.mRequestId = requestId;
        detailBean.mRequestTime = requestTime;
        detailBean.mAlgId = algId;
        detailBean.mIsFirstReq = firstReq;
        detailBean.mPosition = posId;
        detailBean.mUserType = uploaderType;
        detailBean.mSceneType = detailPageSource;
        detailBean.mBlockLowQualityWorks = blockLowQualityWorks;
        fragment = UgcUploaderFragment.newInstance(detailBean);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost of that transaction not being part of the saved state.
        fmgr.beginTransaction().add(R.id.detail_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void onBackKeyPressed() {
        super.onBackKeyPressed();
        // Both the fragment and its delegate can be null, so each is checked before resetting the
        // scroll behavior.
        if (fragment != null){
            UploaderDetailDelegate delegate = fragment.delegate;
            if (delegate != null) {
                delegate.resetScrollBehavior();
            }
        }
    }

    @Override
    public final boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // 如果是deep link打开
        Uri uri = intent.getData();
        // Deep link example: path /123/feed gives segments [123, feed], so uploaderId is 123 and
        // source is feed. A single segment sets uploaderId but still closes the page, and no
        // segments close it at once.
        if (uri != null) {
            List<String> paths = uri.getPathSegments();
            if (Utils.isEmpty(paths)) {
                finish();
                return;
            }
            uploaderId = paths.get(0);
            if (paths.size() < 2) {
                finish();
                return;
            }
            source = paths.get(1);
        } else {
            Bundle bundle = intent.getExtras();
            // Without extras the method returns with every field at its default, and the page is
            // not closed.
            if (bundle == null) {
                return;
            }
            uploaderId = bundle.getString("uploader_id");
            playingVideoId = bundle.getString("playingVideoId");
            source = bundle.getString("source");
            fromChannelId = bundle.getString("from_channel_id");
            userName = bundle.getString("user_name");
            avatar = bundle.getString("user_avatar");
            requestId = bundle.getString("request_id");
            requestTime = bundle.getString("request_time");
            algId = bundle.getString("alg_id");
            // Missing keys read as false for the booleans and 0 for the ints.
            firstReq = bundle.getBoolean("first_req");
            posId = bundle.getInt("pos_id");
            detailPageSource = bundle.getInt("detail_page_source");
            uploaderType= bundle.getInt("uploader_type");
            blockLowQualityWorks = bundle.getBoolean("block_low_quality_works");
        }

    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition after finish sets the exit animation; pages with
        // blockLowQualityWorks close with the default transition.
        if (!blockLowQualityWorks){
            overridePendingTransition(R.anim.anim_left_in_without_alpha, R.anim.anim_right_out_without_alpha);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate, so isSwipeBackEnabled already sees the flag from that
            // point on.
            jumpFromFullScreen = intent.getBooleanExtra("uploader_jump_from_full_screen", false);

            pageFrom = intent.getIntExtra("uploader_page_from", 0);
        }
        super.onCreate(bundle);
        StatusBarUtils.setTransparentStatusBar(this, false);
        applyStatusBarStyle();

        UgcUploaderExposeBean exposeBean = new UgcUploaderExposeBean();
        exposeBean.upId = uploaderId;
        exposeBean.upSource = source;
        exposeBean.algId = algId;
        exposeBean.requestId = getRequestId();
        // fromPos and upPageFrom are sent as decimal strings, for example detailPageSource 2
        // becomes "2".
        exposeBean.fromPos = String.valueOf(detailPageSource);

        exposeBean.upPageFrom = String.valueOf(pageFrom);

        ReportFacade.onTraceImmediateEvent("011|001|02|203", exposeBean);
        UgcLightLoadManager.getInstance().requestAsyncLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the image-load data stored under a key built from "3" and this instance's
        // hashCode.
        ImageLoadReportHelper.getInstance().removeImageLoadBaseInfo("3" + hashCode());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Seconds since the last resume: resumed at 1000 ms and paused at 3500 ms gives 2.5. It is
        // captured now so the delay does not change it.
        final float duration = resumeTime == 0 ? 0 : (System.currentTimeMillis() - resumeTime) / 1000.0f;
        if (handler3 != null){
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ForegroundMonitor foregroundMonitor = ForegroundMonitor.getInstance();
                    // Foreground state is read when the task runs, 200 ms after the pause: "2" if
                    // the app is still in the foreground, "1" if not.
                    String leaveType = foregroundMonitor.inForeground ? "2" : "1";
                    UgcUploaderExposeBean exposeBean = new UgcUploaderExposeBean();
                    exposeBean.upId = uploaderId;
                    exposeBean.upSource = source;
                    exposeBean.detailPageSource = String.valueOf(detailPageSource);
                    exposeBean.duration = String.valueOf(duration);
                    exposeBean.algId = algId;
                    exposeBean.requestId = getRequestId();
                    // A null or empty request time is sent as an empty string, and firstReq as "1"
                    // or "0".
                    exposeBean.requestTime = TextUtils.isEmpty(requestTime) ? "" : requestTime;
                    exposeBean.firstReq = firstReq ? "1" : "0";
                    exposeBean.posId = String.valueOf(posId);
                    exposeBean.leaveType = leaveType;
                    ReportFacade.onTraceImmediateEvent("011|001|58|203", exposeBean);
                }
            }, 200L);
        }


        if (fragment != null) {
            fragment.setUserVisible(false);
        }

        SlideTracer.getInstance().unregisterActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (fragment != null) {
            fragment.setUserVisible(true);
        }

        SlideTracer.getInstance().registerActivity(this);

        // Re-applied on every resume: immersive mode with button navigation, edge-to-edge layout
        // when gesture navigation is on.
        if (!NavigationBarUtils2.isGestureNavigationEnabled(this )) {
            NavigationBarUtils.setupImmersiveMode(this);
        }else{
            EdgeToEdgeUtils.setupEdgeToEdge(this,EdgeToEdgeUtils.navigationBarsType);
        }
    }

}
