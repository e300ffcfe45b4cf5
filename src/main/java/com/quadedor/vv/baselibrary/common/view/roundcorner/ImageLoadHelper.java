/*
 * Loads an image URL into an ImageView through Glide, turning a DisplayOptions into RequestOptions
 * and optionally adding the round-corner crop. load calls buildRequestOptions. When no options are
 * given it starts from a shared default; otherwise it builds the options field by field. It then
 * adds CenterCropRoundCornerTransform for a non-negative index and sets the decode format last.
 * defaultImageOptions is a separate ready-made DisplayOptions for callers, with a transparent
 * placeholder and error colour.
 */
package com.quadedor.vv.baselibrary.common.view.roundcorner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public abstract class ImageLoadHelper
{
    public static final DisplayOptions defaultImageOptions;

    static
    {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        builder.errorResId = builder.placeholderResId = R.color.kxk_sdk_transparent;
        defaultImageOptions = builder.build();
    }

    /**
     * This must stay above defaultRequestOptions. Static fields are set in textual order, and
     * building the defaults calls getDecodeFormat, which would read null here if this line came
     * later.
     */
    private static final DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    private static final RequestOptions defaultRequestOptions
            = new RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .skipMemoryCache(false)
            .format(getDecodeFormat())
            .placeholder(R.drawable.kxk_sdk_lib_no_img_cover);

    /**
     * PREFER_RGB_565 uses two bytes per pixel and has no alpha channel, and it is chosen only when
     * DeviceUtils2 asks for it.
     */
    private static DecodeFormat getDecodeFormat()
    {
        if (DeviceUtils2.isRgb565Preferred())
        {
            return decodeFormat;
        }
        return DecodeFormat.DEFAULT;
    }

    private static RequestOptions buildRequestOptions(DisplayOptions options, int radius)
    {
        RequestOptions requestOptions = null;
        try
        {
            if (options == null)
            {
                // Cloned so the transform and format added below do not change the shared default
                // instance.
                requestOptions = defaultRequestOptions.clone();
            }
            else
            {
                requestOptions = new RequestOptions();
                // Zero or negative ids mean no drawable is set, and Glide's behaviour stays
                // unchanged.
                if (options.placeholderResId > 0)
                {
                    requestOptions = requestOptions.placeholder(ResourceUtils.getDrawable(options.placeholderResId));
                }
                if (options.errorResId > 0)
                {
                    requestOptions = requestOptions.error(ResourceUtils.getDrawable(options.errorResId));
                }
                if (options.scaleType == ImageView.ScaleType.CENTER_CROP)
                {
                    requestOptions = requestOptions.centerCrop();
                }
                // width is used here as a priority selector: 0, 1, 2 and 3 map to IMMEDIATE, HIGH,
                // NORMAL and LOW. Any other value leaves Glide's default priority.
                switch (options.width)
                {
                    case 0:
                        requestOptions.priority(Priority.IMMEDIATE);
                        break;
                    case 1:
                        requestOptions.priority(Priority.HIGH);
                        break;
                    case 2:
                        requestOptions.priority(Priority.NORMAL);
                        break;
                    case 3:
                        requestOptions.priority(Priority.LOW);
                        break;
                }
                DiskCacheStrategy strategy = DiskCacheStrategy.NONE;
                if (options.useDiskCache)
                {
                    strategy = DiskCacheStrategy.AUTOMATIC;
                }
                // useCrossFade takes precedence over useDiskCache: when set, it forces DATA, which
                // caches the source bytes whatever the disk flag says.
                requestOptions = requestOptions
                        .diskCacheStrategy(options.useCrossFade ? DiskCacheStrategy.DATA : strategy)
                        .skipMemoryCache(!options.useMemoryCache);
            }
            // A negative index skips rounding, so callers can pass -1 for a plain load.
            if (radius >= 0)
            {
                requestOptions = requestOptions.transform(new CenterCropRoundCornerTransform(radius));
            }
            return requestOptions.format(getDecodeFormat());
        }
        catch (Exception e)
        {
            // On failure, the method returns whatever requestOptions held at that point, which may
            // be null or only partly built.
            VideoLog.printStackTrace(e);
        }
        return requestOptions;
    }

    public static void load(Context context, String url, int radius, ImageView imageView, DisplayOptions options)
    {
        RequestBuilder requestBuilder = Glide.with(context).load(url);
        RequestOptions requestOptions = buildRequestOptions(options, radius);
        // A null result means the image loads with Glide's defaults, without rounding.
        if (requestOptions != null)
        {
            requestBuilder = requestBuilder.apply(requestOptions);
        }
        requestBuilder.into(imageView);
    }
}
