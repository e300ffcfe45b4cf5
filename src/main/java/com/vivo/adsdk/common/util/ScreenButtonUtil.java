/*
 * Turns an ad's ScreenButton config into a button whose Lottie animation task is ready to play,
 * and falls back to a default button in every other case. toRealScreenButton first checks that the
 * Lottie view class is on the classpath. For types 1, 7 and 2 it then picks one of three sources:
 * the bundled asset when the URL equals that type's built-in URL, the downloaded material file
 * when MaterialHelper reports the URL as downloaded, or a bundled replacement from
 * buildLocalScreenButton. The builders either change the passed button (load flag, actual type,
 * lottie task) or create new ones. A null result or any thrown error ends in
 * ScreenButton.getDefault(), so callers never receive null.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieCompositionFactory;
import com.vivo.adsdk.ads.immersive.utlis.IoUtils;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ScreenButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class ScreenButtonUtil {
    static final String TAG = "ScreenButtonUtil";

    /**
     * 是不是本地的按钮url
     */
    public static boolean isLocalScreenButtonUrl(String url) {
        // Exactly these three URLs count as local, and they are the same ones toRealScreenButton
        // compares against when it chooses the bundled asset loaders.
        return "https://cdn.example/lottie/button_default.json".equals(url)
                || "https://cdn.example/lottie/slide_default.json".equals(url)
                || "https://cdn.example/lottie/shake_default.json".equals(url);
    }

    /**
     * 通过ScreenButton创建一个成品
     *
     * 如果设置了{@code preferSlide}为true，那么强制获取Slide类型的本地效果
     */
    public static ScreenButton toRealScreenButton(Context context, ScreenButton screenButton, boolean preferSlide) {
        // This can end up null, from buildLocalScreenButton or from buildOnlineScreenButton; the
        // final return turns that into the default button.
        ScreenButton realScreenButton;
        try {
            // Without the Lottie view class no animation can be shown, so the result becomes null
            // and then the default.
            if (ClassUtil.isExistClass("com.airbnb.lottie.LottieAnimationView")) {
                // A missing or unusable config goes straight to the local fallback, which gives
                // null (and so the default) unless preferSlide is set or the config's defaultId is
                // -2.
                if (screenButton == null || !screenButton.isScreenButtonConfigUsable()) {
                    realScreenButton = buildLocalScreenButton(context, screenButton, preferSlide);
                } else if (screenButton.getType() == 1) {
                    if ("https://cdn.example/lottie/button_default.json".equals(screenButton.getUrl())) {
                        buildLocalBtnScreenButton(context, screenButton);
                        screenButton.setScreenButtonLoadSuccess(true);
                        screenButton.setActualType(screenButton.getType());
                        realScreenButton = screenButton;
                    } else {
                        String url = screenButton.getUrl();
                        if (!TextUtils.isEmpty(url) && MaterialHelper.from().isScreenButtonDownload(url)) {
                            // The flags are set on the caller's object before
                            // buildOnlineScreenButton runs; if the material file is gone, that
                            // call returns null and the default is returned, while the passed
                            // object keeps these flags.
                            screenButton.setScreenButtonLoadSuccess(true);
                            screenButton.setActualType(screenButton.getType());
                            realScreenButton = screenButton;
                            realScreenButton = buildOnlineScreenButton(realScreenButton);
                        } else {
                            // If the material is not downloaded yet, a bundled animation is used
                            // when preferSlide or a defaultId of -2 allows it; otherwise the
                            // result is null and the default is returned.
                            realScreenButton = buildLocalScreenButton(context, screenButton, preferSlide);
                        }
                    }
                } else if (screenButton.getType() == 7) {
                    if ("https://cdn.example/lottie/shake_default.json".equals(screenButton.getUrl())) {
                        buildLocalShakeScreenButton(context, screenButton);
                        screenButton.setScreenButtonLoadSuccess(true);
                        screenButton.setActualType(screenButton.getType());
                        realScreenButton = screenButton;
                    } else {
                        String url = screenButton.getUrl();
                        if (!TextUtils.isEmpty(url) && MaterialHelper.from().isScreenButtonDownload(url)) {
                            screenButton.setScreenButtonLoadSuccess(true);
                            screenButton.setActualType(screenButton.getType());
                            realScreenButton = screenButton;
                            realScreenButton = buildOnlineScreenButton(realScreenButton);
                        } else {
                            realScreenButton = buildLocalScreenButton(context, screenButton, preferSlide);
                        }
                    }
                } else if (screenButton.getType() == 2) {
                    if ("https://cdn.example/lottie/slide_default.json".equals(screenButton.getUrl())) {
                        buildLocalSlideScreenButton(context, screenButton);
                        screenButton.setScreenButtonLoadSuccess(true);
                        screenButton.setActualType(screenButton.getType());
                        realScreenButton = screenButton;
                    } else {
                        String url = screenButton.getUrl();
                        if (!TextUtils.isEmpty(url) && MaterialHelper.from().isScreenButtonDownload(url)) {
                            screenButton.setScreenButtonLoadSuccess(true);
                            screenButton.setActualType(screenButton.getType());
                            realScreenButton = screenButton;
                            realScreenButton = buildOnlineScreenButton(realScreenButton);
                        } else {
                            realScreenButton = buildLocalScreenButton(context, screenButton, preferSlide);
                        }
                    }
                } else {
                    realScreenButton = ScreenButton.getDefault();
                }
            } else {
                realScreenButton = null;
            }
        } catch (Throwable t) {
            VOpenLog.w(TAG, "toRealScreenButton error: " + t.getMessage());
            realScreenButton = null;
        }

        return realScreenButton == null ? ScreenButton.getDefault() : realScreenButton;
    }

    /**
     * Builds the Lottie task from the file path that MaterialHelper maps from the URL, and picks
     * the loader by the URL's extension, not the file's. For example, a URL ending in ".zip" goes
     * to fromZipStream. A URL with neither extension returns the button without a task, and a
     * missing file returns null.
     */
    private static ScreenButton buildOnlineScreenButton(ScreenButton screenButton) throws FileNotFoundException {
        // 通过素材获取整个ScreenButton设置上
        String url = screenButton.getUrl();
        String screenButtonMaterialPath = MaterialHelper.from().getScreenButtonMaterialPath(url);
        File file = new File(screenButtonMaterialPath);
        if (file.exists()) {
            if (url.endsWith(".json")) {
                screenButton.setLottieTask(LottieCompositionFactory.fromJsonInputStream(new FileInputStream(screenButtonMaterialPath), file.getName()));
            } else if (url.endsWith(".zip")) {
                screenButton.setLottieTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(screenButtonMaterialPath)),
                        file.getName()));
            }
            return screenButton;
        }
        return null;
    }

    /**
     * Picks a bundled animation when the remote one cannot be used. preferSlide comes first and
     * gives a new slide config with actual type -3; otherwise an input whose defaultId is -2 gives
     * a new shake config with actual type -2; otherwise the result is null. The input object
     * itself is not changed here.
     */
    private static ScreenButton buildLocalScreenButton(Context context, ScreenButton screenButton, boolean preferSlide) throws IOException {
        if (preferSlide) {   // 强制展示Slide的本地效果
            // The ScreenButton constructor parses the slide defaults from this inline JSON; its
            // url equals the built-in slide URL, so isLocalScreenButtonUrl reports it as local.
            ScreenButton sb = new ScreenButton("{\"defaultText\":\"跳转详情页或第三方应用\",\"type\":2,\"cyclePlay\":0,\"url\":\"https://cdn.example/lottie/slide_default.json\",\"cartoonW\":858,\"cartoonH\":360,\"cartoonY1\":84,\"cartoonY2\":264,\"cartoonO\":6,\"hotW\":1,\"hotH\":1,\"hotX\":0,\"hotY\":0,\"slideY\":200,\"id\":403,\"defaultId\":-2,\"shakeDegree\":60}");
            buildLocalSlideScreenButton(context, sb);
            sb.setActualType(-3);
            return sb;
        }
        if (screenButton != null && screenButton.getDefaultId() == -2) {
            // 默认本地实现一个摇一摇
            ScreenButton sb = new ScreenButton("{\"defaultId\":-2,\"defaultText\":\"跳转详情页或第三方应用\",\"cartoonW\":\"1080\",\"cartoonH\":\"400\",\"cyclePlay\":\"1\",\"cartoonO\":\"6\",\"cartoonY1\":\"114\",\"cartoonY2\":\"295\",\"type\":7,\"hotW\":\"1\",\"hotH\":\"1\",\"hotX\":\"0\",\"hotY\":\"0\",\"url\":\"https://cdn.example/lottie/shake_default.json\",\"acSpeed\":15,\"shakeDegree\":30}");
            buildLocalShakeScreenButton(context, sb);
            sb.setActualType(-2);
            return sb;
        }

        return null;
    }

    private static void buildLocalBtnScreenButton(Context context, ScreenButton sb) throws IOException {
        // The raw zip stream is handed to Lottie, which reads the archive itself; the second
        // argument is the cache key.
        InputStream inputStream = context.getAssets().open("lottie/button_default.zip");
        sb.setLottieTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(inputStream), "button_default.zip"));
    }

    private static void buildLocalShakeScreenButton(Context context, ScreenButton sb) throws IOException {
        InputStream inputStream = context.getAssets().open("lottie/shake_default.zip");
        sb.setLottieTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(inputStream), "shake_default.zip"));
    }

    /**
     * Unlike the other two asset loaders, this one reads only the first zip entry fully into
     * memory and parses it as JSON. The slide zip therefore must hold the animation JSON as its
     * first entry, and an empty archive leaves the button without a task. Both streams can be
     * closed in finally because Lottie receives a byte-array copy.
     */
    private static void buildLocalSlideScreenButton(Context context, ScreenButton sb) throws IOException {
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            inputStream = AssetsTool.getInputStream(context, "lottie/slide_default.zip");
            zipInputStream = new ZipInputStream(inputStream);
            if (zipInputStream.getNextEntry() == null) {
                return;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at the end of the current entry, not of the whole archive, so later
            // entries are never read.
            while ((count = zipInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            sb.setLottieTask(LottieCompositionFactory.fromJsonInputStream(new ByteArrayInputStream(outputStream.toByteArray()), "slide_default.zip"));
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(zipInputStream);
        }
    }
}
