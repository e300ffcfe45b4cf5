/*
 * Activity result contract for cropping an image: createIntent ignores its input and delegates to
 * buildCropIntent with a null ad source, while parseResult returns the stored outputUri without
 * looking at the result code or the returned Intent.
 */
package com.quadedor.vv.online.operation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.airbnb.lottie.NoOp;

import ad.SlideBarAdSource;

public class CropImageUri extends ActivityResultContract {
    private Uri outputUri;

    @Override // androidx.activity.result.contract.ActivityResultContract
    public Uri parseResult(int resultCode, Intent intent) {
        return this.outputUri;
    }

    public Intent buildCropIntent(Context context, SlideBarAdSource slideBarAdSource) {
        new Intent("com.android.camera.action.CROP");
        context.getContentResolver();
        throw null;
    }

    @Override // androidx.activity.result.contract.ActivityResultContract
    public Intent createIntent(Context context, Object input) {
        NoOp.ignore(input);
        return buildCropIntent(context, null);
    }
}
