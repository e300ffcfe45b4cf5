/*
 * Converts any image file that BitmapFactory can decode into a JPEG at quality 95 and carries over
 * its Exif metadata. The public method fixes the format and delegates. The private method checks
 * that the input exists, decodes it to a bitmap, compresses it into memory and writes the bytes to
 * the output path. It then asks ExifCopyUtils to copy tags, passing the same bitmap for the size
 * tags, and only after that recycles the bitmap. The decode and encode times are logged at the
 * end.
 */
package com.quadedor.vv.online.accusation.heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public abstract class HeifTransferUtils {
    private static String logTag = "HEIFTransferUtils";
    private static final Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;

    // HEIF 转 JPEG
    public static boolean transferToJpeg(String inputHEIFPath, String outputFilePath) {
        // The output is written as JPEG whatever extension outputFilePath has.
        return transferFormat(inputHEIFPath, outputFilePath, jpegFormat);
    }

    /**
     * Returns false when the input is missing or cannot be decoded, or when encoding or writing the
     * output fails. Exif failures are logged and still return true.
     */
    private static boolean transferFormat(String inputHEIFPath, String outputFilePath, Bitmap.CompressFormat format) {
        //判断输入文件是否存在
        File inputHEIFFile = new File(inputHEIFPath);
        // Checked first so a missing input fails before any decode work or output file is created.
        if (!inputHEIFFile.exists()) {
            VideoLog.error(logTag, "transferHEIFFormat file not exist inputHEIFPath= " + inputHEIFPath);
            return false;
        }

        long startTime = System.currentTimeMillis();
        Bitmap filePathBitmap = null;
        // 解码图片
        filePathBitmap = BitmapFactory.decodeFile(inputHEIFPath);
        long decodeEndTime = System.currentTimeMillis();

        // 没有数据源没法编码
        if (filePathBitmap == null) {
            // decodeFile returns null for unsupported or corrupt data; no output has been opened
            // yet, so returning is enough.
            VideoLog.error(logTag, "transferHEIFFormat-filePath bitmap null filePath= " + inputHEIFPath);
            return false;
        }

        //格式压缩
        File outFile = null;
        ByteArrayOutputStream outputArray = null;
        OutputStream outputStream = null;
        outFile = new File(outputFilePath);

        try {
            // Opening the stream creates or truncates the output file before compression, so a
            // compress failure leaves an empty file at outputFilePath.
            outputStream = new FileOutputStream(outFile);
            outputArray = new ByteArrayOutputStream();
            // Quality is 95 on a 0 to 100 scale; a false return is turned into an exception so the
            // catch handles it the same way as a write error.
            if (!filePathBitmap.compress(format, 95, outputArray)) {
                throw new Exception("compress failed");
            }
            byte[] data = outputArray.toByteArray();
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            VideoLog.i("BitmapUtils", "encodeBitmapToJpg pic width:" + filePathBitmap.getWidth() + " height:" + filePathBitmap.getHeight() + " quality:" + 95);
        } catch (Exception e) {
            VideoLog.error("BitmapUtils", "encodeBitmapToJpg e= " + e);
            // Recycled here because the Exif step and the final recycle below are skipped on this
            // path.
            filePathBitmap.recycle();
            return false;
        } finally {
            // Both streams are closed whether encoding succeeded or not.
            FileUtils.closeQuietly(outputArray);
            FileUtils.closeQuietly(outputStream);
        }
        long encodeEndTime = System.currentTimeMillis();

        // Runs after the streams are closed so the full JPEG is on disk. Catching Throwable, and
        // ignoring the returned status, keeps an Exif problem from turning a written JPEG into a
        // false result.
        try {
            // 拷贝Exif信息
            ExifCopyUtils.copyExifFromFile(inputHEIFPath, outputFilePath, filePathBitmap);
        } catch (Exception e) {
            VideoLog.error(logTag, "transferHEIFFormat-filePath exception= " + e);
        } catch (Throwable tr) {
            VideoLog.error(logTag, "transferHEIFFormat-filePath Throwable= " + tr);
        }
        long endTime = System.currentTimeMillis();
        // Example: start 0, decode end 120, encode end 300 and end 350 log a total of 350, decode
        // 120 and encode 180; the Exif step shows only in the total.
        VideoLog.d(logTag, "transferHEIFFormat-filePath time= " + (endTime - startTime) + ", decode time= " + (decodeEndTime - startTime)
                + ", encode time= " + (encodeEndTime - decodeEndTime));
        // 使用后释放内存
        filePathBitmap.recycle();
        return true;
    }
}
