/*
 * Glide bitmap transformation that blurs with a two-pass stack blur. A horizontal pass over each
 * row writes averaged red, green and blue values into three channel arrays. A vertical pass over
 * each column then reads those arrays and writes the final colours into the pixel array of a
 * mutable copy, keeping each pixel's alpha. Both passes slide a triangular-weighted window of
 * 2*radius+1 pixels and share one colour stack, one edge-index table and one division table. The
 * radius alone decides the cache key, equals and hashCode.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 高斯模糊变换器 —— 简要说明：
 * - 基于像素算法（栈模糊近似）实现高斯模糊。
 * - 变换时对输入 Bitmap 的拷贝执行模糊操作并返回新的 Bitmap。
 * - 缓存 key、equals()/hashCode() 依据类名和模糊半径。
 */
public final class GaussianBlurTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /** 模糊半径，值越大模糊越强 */
    private int radius;
    /** 用于缓存 key 的唯一标识，把类名写入以区分不同变换实现 */
    private static final byte[] CACHE_KEY_BYTES =
            "com.quadedor.vv.baselibrary.imageloader.GaussionBlurTransformation"
                    .getBytes(com.bumptech.glide.load.Key.CHARSET);

    public GaussianBlurTransform(int radius) {
        this.radius = radius;
    }

    /**
     * 写入缓存 key（固定的类名字节加上模糊半径）
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest instance) {
        // The key includes the radius, so transforms with different radii keep separate cached results.
        instance.update(CACHE_KEY_BYTES);
        // The radius is written as four big-endian bytes, e.g. radius 10 appends 00 00 00 0A after
        // the name bytes.
        instance.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    /**
     * 真正执行模糊变换的地方。输入为解码后的 toTransform，返回模糊后的 Bitmap；半径不大于 0 时返回 null。
     */
    @Override
    protected final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int ow, int outH) {
        // The pool and the requested output size are not used; the result keeps the input's
        // dimensions.
        return stackBlur(toTransform, this.radius);
    }

    private static Bitmap stackBlur(Bitmap originalBitmap, int radius) {
        // The input bitmap is left untouched; the copy is made mutable because setPixels at the
        // end writes into it.
        Bitmap bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        if (radius <= 0) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Working memory is four int arrays of width*height each (pixels plus three channels),
        // about 16 MB for a 1000x1000 image.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int wMinus1 = width - 1;
        int hMinus1 = height - 1;
        int windowSize = radius + radius + 1;

        int[] redChannel = new int[pixels.length];
        int[] greenChannel = new int[pixels.length];
        int[] blueChannel = new int[pixels.length];
        //  此数组的用途是预计算水平或垂直方向上每个像素的模糊处理时所参考的像素索引，它确保了在处理图像边缘时，
        //  不会因为访问超出图像边界的像素而导致错误或异常
        int[] clampIndices = new int[Math.max(width, height)];

        // halfIntensity equals radius+1, and the weights radius+1-|i| over the window add up to
        // (radius+1)^2, so dividing by squaredHalfIntensity turns a weighted sum back into a
        // 0..255 value.
        int halfIntensity = windowSize + 1 >> 1;
        int squaredHalfIntensity = halfIntensity * halfIntensity;

        // A channel sum never exceeds 255*(radius+1)^2, so this table covers every sum and
        // replaces a division with a lookup. Example for radius 1: weights 1,2,1 sum to 4, so
        // neighbours 10, 20, 30 give 10+40+30 = 80 and divisionLut[80] = 20.
        int[] divisionLut = new int[squaredHalfIntensity * 256];
        for (int i = 0; i < divisionLut.length; i++) {
            divisionLut[i] = i / squaredHalfIntensity;
        }

        // Circular buffer of the window's RGB values; stackPointer marks the centre slot, and the
        // leftmost element sits radius+1 slots after it, modulo windowSize.
        int[][] colorStack = new int[windowSize][3];

        // halfRadius holds radius+1, used both as the centre weight and as the offset of the pixel
        // entering the window.
        int halfRadius = radius + 1;
        int yOffset = 0;
        int pixelIndex = 0;
        // 水平方向模糊，结果写入三个通道数组
        for (int y = 0; y < height; y++) {
            // outSum covers the centre and the left half of the window, inSum the right half, and
            // sum the weighted total.
            int redOutSum = 0, greenOutSum = 0, blueOutSum = 0;
            int redInSum = 0, greenInSum = 0, blueInSum = 0;
            int redSum = 0, greenSum = 0, blueSum = 0;
            // 以行首像素为中心初始化窗口，左侧越界部分用行首像素补齐
            for (int i = -radius; i <= radius; i++) {
                int p = pixels[yOffset + Math.min(wMinus1, Math.max(i, 0))];
                int[] sir = colorStack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                int rbs = halfRadius - Math.abs(i);
                redSum += sir[0] * rbs;
                greenSum += sir[1] * rbs;
                blueSum += sir[2] * rbs;
                if (i > 0) {
                    redInSum += sir[0];
                    greenInSum += sir[1];
                    blueInSum += sir[2];
                } else {
                    redOutSum += sir[0];
                    greenOutSum += sir[1];
                    blueOutSum += sir[2];
                }
            }

            int stackPointer = radius;
            // 窗口沿行滑动：移出最左侧像素，移入右侧像素
            for (int x = 0; x < width; x++) {
                redChannel[pixelIndex] = divisionLut[redSum];
                greenChannel[pixelIndex] = divisionLut[greenSum];
                blueChannel[pixelIndex] = divisionLut[blueSum];

                // Moving one pixel right lowers the weight of the centre and of every left element
                // by one, hence subtracting outSum; the right elements gain one after the new
                // pixel joins, hence adding inSum below.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;

                int stackStart = stackPointer - radius + windowSize;
                // 窗口中最左侧（即将移出）的元素
                int[] sir = colorStack[stackStart % windowSize];

                redOutSum -= sir[0];
                greenOutSum -= sir[1];
                blueOutSum -= sir[2];

                // The entering column x+radius+1, clamped to the last column, depends only on x,
                // so it is computed in the first row and reused for every later row.
                if (y == 0) {
                    clampIndices[x] = Math.min((x + halfRadius), wMinus1);
                }
                int p = pixels[yOffset + clampIndices[x]];
                // 用窗口右侧新进入的像素覆盖移出的元素
                sir[0] = ((p & 0xff0000) >> 16);
                sir[1] = ((p & 0x00ff00) >> 8);
                sir[2] = ((p & 0x0000ff));

                redInSum += sir[0];
                greenInSum += sir[1];
                blueInSum += sir[2];

                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;

                stackPointer = (stackPointer + 1) % windowSize;
                // 新的中心元素从右侧移到左侧
                sir = colorStack[stackPointer % windowSize];

                redOutSum += sir[0];
                greenOutSum += sir[1];
                blueOutSum += sir[2];
                // 只统计中心右侧的像素
                redInSum -= sir[0];
                greenInSum -= sir[1];
                blueInSum -= sir[2];

                pixelIndex++;
            }
            yOffset += width;
        }

        // 垂直方向模糊，结果写回像素数组并保留 alpha
        for (int x = 0; x < width; x++) {
            int redOutSum = 0, greenOutSum = 0, blueOutSum = 0;
            int redInSum = 0, greenInSum = 0, blueInSum = 0;
            int redSum = 0, greenSum = 0, blueSum = 0;

            // Starts radius rows above the top; Math.max clamps those reads to row 0, repeating
            // the top edge just as the horizontal pass repeats the left edge.
            int stackStartY = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int stackFullIndex = Math.max(0, stackStartY) + x;
                int[] sir = colorStack[i + radius];

                sir[0] = redChannel[stackFullIndex];
                sir[1] = greenChannel[stackFullIndex];
                sir[2] = blueChannel[stackFullIndex];

                int rbs = halfRadius - Math.abs(i);
                redSum += redChannel[stackFullIndex] * rbs;
                greenSum += greenChannel[stackFullIndex] * rbs;
                blueSum += blueChannel[stackFullIndex] * rbs;

                if (i > 0) {
                    redInSum += sir[0];
                    greenInSum += sir[1];
                    blueInSum += sir[2];
                } else {
                    redOutSum += sir[0];
                    greenOutSum += sir[1];
                    blueOutSum += sir[2];
                }

                // Advancing stops once i reaches the last row index, so an image shorter than the
                // window fills the stack with its bottom row instead of reading past the end.
                if (i < hMinus1) {
                    stackStartY += width;
                }
            }

            int stackPointer = radius;
            int bIdx = x;
            for (int y = 0; y < height; y++) {
                pixels[bIdx] = (pixels[bIdx] & 0xff000000)
                        | (divisionLut[redSum] << 16)
                        | (divisionLut[greenSum] << 8)
                        | (divisionLut[blueSum]);

                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;

                int stackStart = stackPointer - radius + windowSize;
                int[] sir = colorStack[stackStart % windowSize];

                redOutSum -= sir[0];
                greenOutSum -= sir[1];
                blueOutSum -= sir[2];

                // clampIndices now holds row offsets (clamped row times width); it is refilled
                // during column 0 before any other column reads it, so x-indices from the
                // horizontal pass never leak in.
                if (x == 0) {
                    clampIndices[y] = Math.min(y + halfRadius, hMinus1) * width;
                }
                int pIdx = clampIndices[y] + x;

                sir[0] = redChannel[pIdx];
                sir[1] = greenChannel[pIdx];
                sir[2] = blueChannel[pIdx];

                redInSum += sir[0];
                greenInSum += sir[1];
                blueInSum += sir[2];

                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;

                stackPointer = (stackPointer + 1) % windowSize;
                sir = colorStack[stackPointer];

                redOutSum += sir[0];
                greenOutSum += sir[1];
                blueOutSum += sir[2];

                redInSum -= sir[0];
                greenInSum -= sir[1];
                blueInSum -= sir[2];

                bIdx += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // 覆写 equals / hashCode：基于类名和 radius。
    @Override
    public final boolean equals(Object obj) {
        // Consistent with hashCode: both depend only on radius.
        return obj instanceof GaussianBlurTransform && ((GaussianBlurTransform) obj).radius == radius;
    }

    @Override
    public final int hashCode() {
        return 817780434 + radius * 31;
    }
}
