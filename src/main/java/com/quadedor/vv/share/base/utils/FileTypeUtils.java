/*
 * Sniffs an image format from a file's leading bytes. It opens the path, reads once into a
 * 1024-byte buffer and compares fixed byte values at fixed offsets. It returns PNG, GIF or JPG, or
 * an empty string when nothing matches or any exception occurs.
 */
package com.quadedor.vv.share.base.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.FileUtils;

import java.io.FileInputStream;

public abstract class FileTypeUtils {
    public static String getImageType(String filePath) {
        String fileType = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            int c;
            byte[] bare = new byte[1024];
            byte[] test = bare;
            //读取判断的长度
            c = inputStream.read(test);
            if (test[1] == 80 && test[2] == 78 && test[3] == 71) {
                //如果为true，说明是png图片
                fileType = "PNG";
            } else if (test[0] == 71 && test[1] == 73 && test[2] == 70) {
                //前三个字节为G，I，F，就是GIF图片
                fileType = "GIF";
            } else if (test[6] == 74 && test[7] == 70 && test[8] == 73 && test[9] == 70) {
                //判断6到9索引为J，F，I，F，就是JPEG
                fileType = "JPG";
            }
            inputStream.close();
            VideoLog.infoFormat("FileType", "FILE TYPE is : %s, total : %s", fileType, c);
        } catch (Exception ex) {
            VideoLog.printStackTrace(ex);
            fileType = "";
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return fileType;
    }
}
