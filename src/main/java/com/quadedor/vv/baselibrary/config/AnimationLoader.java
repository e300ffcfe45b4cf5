package com.quadedor.vv.baselibrary.config;

import android.text.TextUtils;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

public abstract class AnimationLoader {
    public static LottieTask loadAnimation(final String animResName) {
        if (TextUtils.isEmpty(animResName)) {
            return LottieCompositionFactory.fromAsset(GlobalContext.get(), "vv_base_ugc_refresh.json");
        }
        if (!StringUtils2.isBlank(animResName) && animResName.endsWith(".json") && (!animResName.startsWith("http://") && !animResName.startsWith("https://"))) {
            return LottieCompositionFactory.fromAsset(GlobalContext.get(), animResName);
        }

        if (!StringUtils2.isBlank(animResName) && animResName.endsWith(".json") && (animResName.startsWith("http://") || animResName.startsWith("https://"))) {
            return LottieCompositionFactory.fromUrl(GlobalContext.get(), animResName);
        }

        // Names not ending in ".json" are still loaded as assets.
        return LottieCompositionFactory.fromAsset(GlobalContext.get(), animResName);
    }
}
