/*
 * Blurs a bitmap with a stack blur. Each output pixel is a weighted average of its neighbours
 * within radius, with weights rising linearly from 1 at the window ends to radius+1 at the centre.
 * A horizontal pass writes the blurred channels of every row into the r, g and b arrays. A
 * vertical pass then reads those arrays column by column and writes back into the pixel array,
 * which is stored into the same bitmap. Both passes keep running sums, so each step costs a fixed
 * number of updates whatever the radius.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public abstract class BitmapBlurUtils {
    // Stack blur done in place: a horizontal pass into r/g/b, then a vertical pass back into the pixels.
    public static Bitmap blur(Bitmap bitmap, int radius) {
        if (radius <= 0) {
            return null;
        }
        Bitmap bmp = bitmap;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // The pixels are read, blurred and written back into this bitmap, so the input is changed
        // in place and is also the returned object.
        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width; radius 2 gives 5, with weights 1,2,3,2,1 summing to 9.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum squared equals the weight total: for radius 2, divsum is 3 and dv_len is 9,
        // matching 1+2+3+2+1.
        int divsum = (div + 2) >> 1;
        int dv_len = divsum * divsum;
        // Division table where dv[s] is s / dv_len, sized to cover the largest weighted sum
        // 255*dv_len; for radius 2, dv[2295] is 255.
        int[] dv = new int[dv_len * 256];
        for (int i = 0; i < dv_len * 256; i++) {
            dv[i] = i / dv_len;
        }
        // Ring buffer of div slots, each holding the r, g and b values of one pixel in the current
        // window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int r1 = radius + 1;
        int yw = 0;
        int i;
        int rinsum;
        int ginsum;
        int binsum;
        int k;
        int rbs;
        int yi = 0;
        // rsum is the weighted window sum, routsum sums the left half including the centre, and
        // rinsum sums the right half; sliding by one subtracts the outgoing half and adds the
        // incoming half.
        int rsum;
        int gsum;
        int bsum;
        int routsum;
        int goutsum;
        int boutsum;
        for (int y = 0; y < h; y++) {
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            rsum = 0;
            gsum = 0;
            bsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            for (i = -radius; i <= radius; i++) {
                // Edge pixels are repeated: indices below 0 clamp to the first column and indices
                // above wm clamp to the last.
                k = pix[Math.min(wm, Math.max(i, 0)) + yw];
                int[] sir = stack[i + radius];
                sir[0] = (k & 16711680) >> 16;
                sir[1] = (k & 65280) >> 8;
                sir[2] = k & 255;
                // Weight r1-|i| is radius+1 at the centre and 1 at both window ends.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // The slot radius behind the pointer holds the leftmost pixel; it leaves the
                // window and is overwritten with the entering pixel.
                int[] stackstart = stack[((stackpointer - radius) + div) % div];
                routsum -= stackstart[0];
                goutsum -= stackstart[1];
                boutsum -= stackstart[2];
                if (y == 0) {
                    int p1 = x + radius;
                    // vmin caches the clamped column x+radius+1 of the entering pixel; it is
                    // filled only on the first row because it is the same for every row.
                    vmin[x] = Math.min(p1 + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                stackstart[0] = (p & 16711680) >> 16;
                stackstart[1] = (p & 65280) >> 8;
                stackstart[2] = p & 255;
                rinsum += stackstart[0];
                ginsum += stackstart[1];
                binsum += stackstart[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer++;
                stackpointer %= div;
                // The new centre slot moves from the incoming half to the outgoing half.
                stackstart = stack[stackpointer % div];
                routsum += stackstart[0];
                goutsum += stackstart[1];
                boutsum += stackstart[2];
                rinsum -= stackstart[0];
                ginsum -= stackstart[1];
                binsum -= stackstart[2];
                yi++;
            }
            yw += w;
        }
        for (int x2 = 0; x2 < w; x2++) {
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            rsum = 0;
            gsum = 0;
            bsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;
            // yp starts radius rows above the top, so max(0, yp) repeats the first row for window
            // slots above the image.
            int yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x2;
                int[] sir2 = stack[i + radius];
                sir2[0] = r[yi];
                sir2[1] = g[yi];
                sir2[2] = b[yi];
                rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir2[0];
                    ginsum += sir2[1];
                    binsum += sir2[2];
                } else {
                    routsum += sir2[0];
                    goutsum += sir2[1];
                    boutsum += sir2[2];
                }
                // yp stops advancing at the last row index, so in short images the lower window
                // slots repeat row hm.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x2;
            int stackpointer = radius;
            int y2 = 0;
            while (y2 < h) {
                // keep the alpha channel, replace the color channels
                pix[yi] = (pix[yi] & -16777216) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] stackstart2 = stack[((stackpointer - radius) + div) % div];
                routsum -= stackstart2[0];
                goutsum -= stackstart2[1];
                boutsum -= stackstart2[2];
                if (x2 == 0) {
                    // vmin is reused here for the row offset of the entering pixel y+radius+1,
                    // clamped to the last row and premultiplied by w; it is filled only for column
                    // 0.
                    vmin[y2] = Math.min(y2 + r1, hm) * w;
                }
                int p2 = vmin[y2] + x2;
                stackstart2[0] = r[p2];
                stackstart2[1] = g[p2];
                stackstart2[2] = b[p2];
                rinsum += stackstart2[0];
                ginsum += stackstart2[1];
                binsum += stackstart2[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer++;
                stackpointer %= div;
                stackstart2 = stack[stackpointer];
                routsum += stackstart2[0];
                goutsum += stackstart2[1];
                boutsum += stackstart2[2];
                rinsum -= stackstart2[0];
                ginsum -= stackstart2[1];
                binsum -= stackstart2[2];
                yi += w;
                y2++;
            }
        }
        bmp.setPixels(pix, 0, w, 0, 0, w, h);
        return bmp;
    }
}
