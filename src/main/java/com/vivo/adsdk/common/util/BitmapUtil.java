/*
 * Creates and decodes bitmaps: composites one over a solid background, downsamples a file decode
 * to a requested size, fetches an image over HTTP following one redirect by hand, tiles bitmaps
 * side by side into a strip, and decodes Base64 text. File decoding takes two passes:
 * getFitSampleBitmap reads bounds only and hands them to getFitInSampleSize before the real
 * decode. getHorizontalGroupBitmapPureColor builds one filled tile and passes it three times to
 * getHorizontalGroupBitmap.
 */
package com.vivo.adsdk.common.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.adsdk.common.net.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class BitmapUtil {
    public static final String TAG = "BitmapUtil";

    private BitmapUtil() {
    }

    /**
     * Returns a new bitmap with the source's size and config. One Paint first fills it with
     * backgroundColor, then has its alpha changed, so only the bitmap draw is faded to bitmapAlpha
     * (0 transparent, 255 opaque).
     */
    public static Bitmap drawBitmapBackground(int backgroundColor, Bitmap bitmap, int bitmapAlpha) {
        Paint paint = new Paint();
        paint.setColor(backgroundColor);
        Bitmap reBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(reBitmap);
        canvas.drawRect(0f, 0f, (float) bitmap.getWidth(), (float) bitmap.getHeight(), paint);
        paint.setAlpha(bitmapAlpha);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return reBitmap;
    }

    /**
     * Works from bounds that a bounds-only decode has already put in options. It returns 1 when
     * the image fits both limits; otherwise it returns the smaller rounded ratio, so 4000x3000
     * against 1000x1000 gives min(4, 3) = 3. A side well under its limit can round to 0: 1100x100
     * against 1000x1000 gives min(1, 0) = 0, which BitmapFactory treats like 1. A zero request
     * dimension divides to infinity and rounds to Integer.MAX_VALUE, so the other ratio decides.
     */
    public static int getFitInSampleSize(int reqWidth, int reqHeight, Options options) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (width > reqWidth || height > reqHeight) {
            return Math.min(Math.round(((float) width) / ((float) reqWidth)), Math.round(((float) height) / ((float) reqHeight)));
        }
        return inSampleSize;
    }

    public static Bitmap getFitSampleBitmap(String file, int reqWidth, int reqHeight) {
        Options opts = new Options();
        // The first pass only fills outWidth and outHeight and returns no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        opts.inSampleSize = getFitInSampleSize(reqWidth, reqHeight, opts);
        // Clearing the flag is what makes the second decode produce a bitmap, now reduced by
        // inSampleSize.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, opts);
    }

    /**
     * Fetches and decodes an image at full size. Only a 200 response is decoded. A 301 or 302 gets
     * one follow-up request to its location header, and that request's own redirects are not
     * followed. Other statuses, an empty location, undecodable data or a caught Exception give
     * null.
     */
    public static Bitmap getFitSampleBitmapFromUrl(String imageUrl) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream streamInput = null;
        HttpURLConnection connectionRedirect = null;
        InputStream streamInputRedirect = null;
        try {
            connection = HttpUtils.createUrlConnection(imageUrl, true, null);
            connection.setRequestMethod("GET");
            // These ten-second timeouts apply to each request separately.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int responseCode = connection.getResponseCode();
            String redirectUrl;
            if (responseCode == 200) {
                streamInput = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(streamInput);
            } else if (responseCode == 302 || responseCode == 301) {
                // Follow a single redirect manually
                redirectUrl = connection.getHeaderField("location");
                // Without a location header nothing more is fetched and bitmap stays null.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    connectionRedirect = HttpUtils.createUrlConnection(redirectUrl, true, null);
                    connectionRedirect.setRequestMethod("GET");
                    connectionRedirect.setConnectTimeout(10000);
                    connectionRedirect.setReadTimeout(10000);
                    // Any other status from the redirect target, including a further redirect,
                    // leaves bitmap null.
                    if (connectionRedirect.getResponseCode() == 200) {
                        streamInputRedirect = connectionRedirect.getInputStream();
                        bitmap = BitmapFactory.decodeStream(streamInputRedirect);
                    }
                }
            }
            // Each of up to four resources is released in its own try, so one failing close or
            // disconnect does not skip the rest; every exit path below repeats this block.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (streamInput != null) {
                try {
                    streamInput.close();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (connectionRedirect != null) {
                try {
                    connectionRedirect.disconnect();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (streamInputRedirect != null) {
                try {
                    streamInputRedirect.close();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            return bitmap;
        } catch (IOException ioException) {
            // Every assignment to bitmap comes after the last call that can throw IOException, so
            // this path reaches the final return with bitmap still null.
            VADLog.d(TAG, "" + ioException.getMessage());
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (streamInput != null) {
                try {
                    streamInput.close();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (connectionRedirect != null) {
                try {
                    connectionRedirect.disconnect();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (streamInputRedirect != null) {
                try {
                    streamInputRedirect.close();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
        } catch (Exception exception) {
            try {
                // Other Exceptions, such as runtime failures from the connection helper, get the
                // same cleanup and then reach the final return.
                VADLog.d(TAG, "" + exception.getMessage());
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                if (streamInput != null) {
                    try {
                        streamInput.close();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                if (connectionRedirect != null) {
                    try {
                        connectionRedirect.disconnect();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                if (streamInputRedirect != null) {
                    try {
                        streamInputRedirect.close();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
            } catch (Throwable logError) {
                // Reached only if the cleanup above throws past its own catches, for instance an
                // Error while logging; resources are released once more and that throwable is
                // rethrown.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                if (streamInput != null) {
                    try {
                        streamInput.close();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                if (connectionRedirect != null) {
                    try {
                        connectionRedirect.disconnect();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                if (streamInputRedirect != null) {
                    try {
                        streamInputRedirect.close();
                    } catch (Exception e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                throw logError;
            }
        } catch (Throwable throwable) {
            // Errors such as an OutOfMemoryError while decoding a large image are rethrown to the
            // caller after the same cleanup.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (streamInput != null) {
                try {
                    streamInput.close();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (connectionRedirect != null) {
                try {
                    connectionRedirect.disconnect();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            if (streamInputRedirect != null) {
                try {
                    streamInputRedirect.close();
                } catch (Exception e) {
                    VADLog.d(TAG, "" + e.getMessage());
                }
            }
            throw throwable;
        }
        return bitmap;
    }

    /**
     * The strip is always sized for three tiles, 3*drawWidth + 2*gap wide. Each non-null bitmap is
     * scaled into the next slot and null entries take no slot, so tiles past the third fall
     * outside the canvas and are clipped. With drawWidth 100 and gap 10 the strip is 320 pixels,
     * with slots at x = 0, 110 and 220.
     */
    public static Bitmap getHorizontalGroupBitmap(List<Bitmap> listBitmap, int gap, int drawWidth, int drawHeight) {
        try {
            Bitmap targetBitmap = Bitmap.createBitmap((drawWidth * 3) + (2 * gap), drawHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBitmap);
            int posX = 0;
            for (int i = 0; i < listBitmap.size(); i++) {
                Bitmap bitmap = listBitmap.get(i);
                if (bitmap != null) {
                    Rect rect = new Rect();
                    rect.left = posX;
                    rect.top = 0;
                    rect.right = posX + drawWidth;
                    rect.bottom = drawHeight;
                    // A null source rect stretches the whole bitmap to rect; a null paint draws
                    // with defaults.
                    canvas.drawBitmap(bitmap, null, rect, null);
                    posX = rect.right + gap;
                }
            }
            return targetBitmap;
        } catch (Exception e) {
            // createBitmap rejects a width or height of zero or less by throwing, which ends here
            // as null.
            VOpenLog.e(TAG, "" + e.getMessage());
            return null;
        }
    }

    /**
     * Fills one tile with color and adds that same object three times, giving three colored
     * blocks. The gaps stay transparent because a new ARGB_8888 bitmap starts with every pixel
     * zero.
     */
    public static Bitmap getHorizontalGroupBitmapPureColor(int drawWidth, int drawHeight, int gap, int color) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawWidth, drawHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            List<Bitmap> listBitmap = new ArrayList<>();
            listBitmap.add(bitmap);
            listBitmap.add(bitmap);
            listBitmap.add(bitmap);
            return getHorizontalGroupBitmap(listBitmap, gap, drawWidth, drawHeight);
        } catch (Exception e) {
            VOpenLog.e(TAG, "" + e.getMessage());
            return null;
        }
    }

    /**
     * Only null or a non-positive dimension counts as incomplete, and pixel content is never
     * inspected. An exception from the size getters also gives false.
     */
    public static boolean isBitmapComplete(Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                VADLog.w(TAG, "isBitmapComplete, param is error");
                return false;
            }
            return true;
        } catch (Exception e) {
            VADLog.w(TAG, "isBitmapComplete, exception");
            return false;
        }
    }

    /**
     * Flag 0 is Base64.DEFAULT. Malformed Base64 throws and is caught, and valid Base64 that is
     * not an image makes decodeByteArray return null, so both give null.
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, 0);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            VOpenLog.d(TAG, "stringToBitmap error");
        }
        return bitmap;
    }
}
