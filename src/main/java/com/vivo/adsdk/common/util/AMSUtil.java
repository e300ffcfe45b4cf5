package com.vivo.adsdk.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description hook ams，拦截 startActivity
 */
public final class AMSUtil {
    public static final String TAG = "AMSUtil";
    private static boolean mHooked = false;

    public static synchronized void init() {
        try {
            if (!mHooked) {
                mHooked = true;
                realHookAms();
            }
        } catch (Throwable t) {
            VOpenLog.w(TAG, "init " + t.getMessage());
        }
    }

    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    private static void realHookAms() {
        try {
            Field singletonField;
            Class clz;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Class<?> ams = Class.forName("android.app.ActivityTaskManager");
                singletonField = ams.getDeclaredField("IActivityTaskManagerSingleton");
                clz = Class.forName("android.app.IActivityTaskManager");
            } else {
                singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
                clz = Class.forName("android.app.IActivityManager");
            }

            singletonField.setAccessible(true);
            //获得Singleton对象值
            Object singleton = singletonField.get(null);
            //获得Singleton对象中mInstance字段
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Field mInstanceField = singletonClass.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            Method getMethod = singletonClass.getDeclaredMethod("get");
            Object mInstance = getMethod.invoke(singleton);
            if (mInstance == null) {
                mHooked = false;
                VOpenLog.w(TAG, "mInstance is null");
                return;
            }
            //创建动态代理对象，通过动态代理对象进行拦截
            Object mInstanceProxy = Proxy.newProxyInstance(
                    Thread.currentThread().getContextClassLoader(),
                    new Class[]{clz},
                    new AmsHookBinderInvocationHandler(mInstance));
            //将原有对象替换成代理对象
            mInstanceField.set(singleton, mInstanceProxy);
            VOpenLog.i(TAG, "hook ams success!");
        } catch (Throwable t) {
            mHooked = false;
            VOpenLog.e(TAG, "realHookAms " + t.getMessage());
        }
    }

    static class AmsHookBinderInvocationHandler implements InvocationHandler {
        private final Object mRawIActivityManager;

        public AmsHookBinderInvocationHandler(Object iActivityManager) {
            mRawIActivityManager = iActivityManager;
        }

        private void invokeStaticMethod(String clsName, String methodName, String... params) {
            try {
                Class cls = Class.forName(clsName);
                Method method = cls.getDeclaredMethod(methodName, String.class);
                method.setAccessible(true);
                Object obj = method.invoke(null, params);
                VOpenLog.d(TAG, "result: " + (obj != null));
            } catch (Throwable t) {
                VOpenLog.d(TAG, "invokeStaticMethod: " + t.getMessage());
            }
        }

        /**
         * 防止构造下载弹窗时使用缓存数据
         */
        private void clearTTDownloadDialogMapCache(Intent intent) {
            String url = intent.getStringExtra("app_download_url");
            if (!TextUtils.isEmpty(url)) {
                invokeStaticMethod("com.bytedance.sdk.openadsdk.core.e.c", "z", url);
            }
        }

        /**
         * tt直接下载则跳应用商店详情页
         */
        private Object hookTTDirectDownload(Method method, Object[] args, Intent intent, int accessibilityIntentIndex)
                throws IllegalAccessException, InvocationTargetException {
            clearTTDownloadDialogMapCache(intent);
            String targetPackage = getTargetPackage(intent);
            if(!TextUtils.isEmpty(targetPackage)) {
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("market://details?id=" + targetPackage);
                if (VivoADSDKImp.getInstance().isJumpToAppStoreDetailTab()) {
                    appendAppStoreIntentExtraData(newIntent);
                }
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.setPackage("com.evmerel.appstore");
                newIntent.setData(data);
                args[accessibilityIntentIndex] = newIntent;
                return method.invoke(mRawIActivityManager, args);
            }
            return 0;
        }

        private String getTargetPackage(Intent intent) {
            String pkg = "";
            String appManageModel = intent.getStringExtra("dialog_app_manage_model");
            if (!TextUtils.isEmpty(appManageModel)) {
                try {
                    JSONObject jsonObject = new JSONObject(appManageModel);
                    pkg = JsonParserUtil.getString("package_name", jsonObject);
                } catch (Throwable t) {
                    VOpenLog.e(TAG, "getTargetPackage: " + t.getMessage());
                }
            }
            return pkg;
        }

        private boolean matchTTAutoJumpAndOpen(Intent intent) {
            if (intent == null) {
                return false;
            }
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                if (element.toString().contains("com.ss.android.downloadlib.cg.il.q")) {
                    VOpenLog.i(TAG, "Block automatic redirection");
                    return true;
                }
            }
            boolean match = false;
            if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
                int type = intent.getIntExtra("type", 0);
                ComponentName component = intent.getComponent();
                match = TTDelegateActivity.class.getName().equals(component.getClassName()) && type == 4;
                if (match) {
                    VOpenLog.i(TAG, "Block automatic pop ups");
                }
            }
            return match;
        }

        private boolean matchTTDirectDownload(Intent intent) {
            boolean match = false;
            if (intent != null) {
                if (intent.getComponent() != null) {
                    ComponentName component = intent.getComponent();
                    boolean matchTarget = TextUtils.equals(component.getPackageName(), VAdContext.getGAppContext().getPackageName())
                            && TextUtils.equals(component.getClassName(), com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity.class.getName());
                    boolean isDownloadType = !TextUtils.isEmpty(getTargetPackage(intent));
                    VOpenLog.d(TAG, "matchTTDirectDownload matchTarget: " + matchTarget + " isDownloadType: " + isDownloadType);
                    if (matchTarget && isDownloadType) {
                        match = true;
                    }
                }
            }
            return match;
        }

        private boolean matchAppStoreIntent(Intent intent) {
            boolean match = false;
            if (intent != null) {
                if (TextUtils.equals(intent.getPackage(), "com.evmerel.appstore") && intent.getDataString() != null
                        && intent.getDataString().startsWith("market://details?id=")) {
                    try {
                        boolean isFromTT = false;
                        List<String> flags = Arrays.asList("com.ss.android.downloadlib.k.ak.x",
                                "com.qq.e.comm.plugin.rh.onJsPrompt",
                                "com.qq.e.comm.plugin.e60.c",
                                "com.qq.e.comm.plugin.lt.a");
                        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
                        for (StackTraceElement element : stackTraceElements) {
                            for (String flag : flags) {
                                if (element.toString().contains(flag)) {
                                    isFromTT = true;
                                    break;
                                }
                            }
                            if (isFromTT) {
                                break;
                            }
                        }
                        if (isFromTT) {
                            VOpenLog.i(TAG, "match tt appstore detail tab!");
                            match = true;
                        }
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "matchAppStoreIntent " + e.getMessage());
                    }
                }
            }
            return match;
        }

        private void appendAppStoreIntentExtraData(Intent intent) {
            if (intent != null && !intent.hasExtra("param")) {
                final HashMap<String, String> param = new HashMap<>();
                param.put("is_auto_down", "false");
                param.put("th_name", "ads_self_third_sdk");
                param.put("th_version", String.valueOf(54500));
                intent.putExtra("param", param);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            try {
                if ("startActivity".equals(method.getName())) {
                    int accessibilityIntentIndex = -1;
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] instanceof Intent) {
                            accessibilityIntentIndex = i;
                            break;
                        }
                    }
                    Intent intent = accessibilityIntentIndex != -1 ? (Intent) args[accessibilityIntentIndex] : null;

                    if (VivoADSdkConfig.getInstance().getMediaConfig().getDirectDownload() == 1
                            && VivoADSDKImp.getInstance().isInterceptDirectDownload()
                            && matchTTDirectDownload(intent)) {
                        return hookTTDirectDownload(method, args, intent, accessibilityIntentIndex);
                    } else if (VivoADSDKImp.getInstance().isInterceptAutoOpenAndJump() && matchTTAutoJumpAndOpen(intent)) {
                        return 0;
                    } else if (VivoADSDKImp.getInstance().isJumpToAppStoreDetailTab() && matchAppStoreIntent(intent)) {
                        appendAppStoreIntentExtraData(intent);
                    }
                }
            } catch (InvocationTargetException e) {
                throw AmsHookBinderInvocationHandler.<RuntimeException>rethrowCause(e);
            } catch (Exception e) {
                VOpenLog.e(TAG, "AMSUtil invoke " + e.getMessage());
            }
            try {
                return method.invoke(mRawIActivityManager, args);
            } catch (InvocationTargetException e) {
                throw AmsHookBinderInvocationHandler.<RuntimeException>rethrowCause(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowCause(InvocationTargetException e) throws T {
            throw (T) e.getCause();
        }
    }
}
