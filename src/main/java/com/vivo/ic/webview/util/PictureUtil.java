/*
 * Converts base64 image data URLs into bitmaps, saves bitmaps to the device gallery, and offers
 * file-name helpers plus a listing of the MediaStore image table. The string helpers split a data
 * URL: getFirstContent (via baseUrlPhotosHead) yields a suffix such as ".png", and
 * baseUrlPhotosContent yields the payload that stringBitmap or stringToBitmap decode.
 * saveBitmapData checks its inputs and hands off to saveImage. isPicDetail builds on demand and
 * getFileNameNoEx to test whether a title is already a gallery name. Instance methods depend on
 * the Context passed to the constructor.
 */
package com.vivo.ic.webview.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.vivo.ic.webview.model.PictureDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 图片工具类
 */
public class PictureUtil {

    /**
     * saveBitmapData refuses any name of this many characters or more, so a 255-character name
     * passes and a 256-character name returns false.
     */
    private static final int LINUX_XATTR_NAME_MAX = 256;

    private Context context;

    /**
     * Sentinel that baseUrlPhotosContent and getFirstContent return when parsing throws; it is a
     * public non-final field, so callers compare against this instance's current value.
     */
    public String URL_ERROR = "URL_ERROR";

    /**
     * The stored context serves the MediaStore queries and inserts and the scan broadcast; the
     * static helpers take everything as arguments.
     */
    public PictureUtil(Context context) {
        this.context = context;
    }


    /*
     * Title: getFileExtension<BR>
     * Description: 获取文件后缀名<BR>
     *
     * @param fileName
     * @return {@link String}
     */
    public static String getFileExtension(String fileName) {
        // Takes what follows the last dot, without the dot: "a.b.png" gives "png"; with no dot
        // lastIndexOf is -1, the start index becomes 0 and the whole name is returned.
        String filename = fileName.substring(fileName.lastIndexOf(".") + 1);
        return filename;
    }


    /**
     * Strips only the last extension: "archive.tar.gz" gives "archive.tar" and ".hidden" gives an
     * empty string, while null, an empty string or a name without a dot comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length())))
            {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Opens the asset named fileName plus ".txt", so callers pass the name without the suffix.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream inputStream = context.getAssets()
                    .open(fileName + ".txt");
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);

            inputStream.close();
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a missing asset, yields the literal text "error" instead of null.
        return "error";
    }

    /*
     * Title: baseUrlPhotosContent<BR>
     * Description: base64获取图片的转换内容<BR>
     *
     * @param url
     * @return {@link String}
     */
    public String baseUrlPhotosContent(String url) {
        String tempResultContent = "";
        try {
            // Keeps what follows the first comma: "data:image/png;base64,AAAA" gives "AAAA"; with
            // no comma indexOf is -1 and the whole string is returned, and a null url throws into
            // the catch and gives URL_ERROR.
            tempResultContent = url.substring(url.indexOf(",") + 1);
        } catch (Exception e) {
            return URL_ERROR;
        }
        return tempResultContent;
    }

    /*
     * Title: baseUrlPhotosHead<BR>
     * Description: base64获取图片的头部文件信息信息<BR>
     *
     * @param url
     * @return {@link String}
     */
    public String baseUrlPhotosHead(String url) {
        return getFirstContent(url);
    }

    /*
     * Title: demand<BR>
     * Description: 获取指定文件<BR>
     *
     * @return {@link List<PictureDataModel>}
     */
    public List<PictureDataModel> demand() {
        // A new list is built on each call; when the query returns no cursor the empty list is
        // returned.
        List<PictureDataModel> data = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // The query asks for all columns.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        if (cursor == null) {
            return data;
        }
        try {
            // Each image row becomes one model: DISPLAY_NAME as name, DESCRIPTION as data and the
            // DATA column as detailed.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                byte[] data_byte = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String data_str = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
                // Drops the final byte of the blob, the trailing terminator; a null or empty blob
                // gives an empty string.
                String data_De = (data_byte == null || data_byte.length == 0) ? ""
                        : new String(data_byte, 0, data_byte.length - 1);
                PictureDataModel pictureDataModel = new PictureDataModel();
                pictureDataModel.setName(name);
                pictureDataModel.setData(data_str);
                pictureDataModel.setDetailed(data_De);
                data.add(pictureDataModel);
            }
        } finally {
            // Closing in finally releases the cursor even if a column read throws mid-loop.
            cursor.close();
        }
        return data;
    }

    /*
     * Title: fileIsExist<BR>
     * Description: 判断文件夹是否存在,不存在时新建目录<BR>
     *
     * @param strFile
     * @return {@link boolean}
     */
    public boolean fileIsExist(String strFile) {
        // Returns true when anything, file or directory, already exists at the path; otherwise
        // creates all missing parent directories and reports whether that succeeded.
        File file = new File(strFile);
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /*
     * Title: getFirstContent<BR>
     * Description: 专门用来获取图片的头部文件后缀名<BR>
     *
     * @param url
     * @return {@link String}
     */
    public String getFirstContent(String url) {
        try {
            // The lookbehind and lookahead capture only the text between "image/" and ";base64,",
            // so "data:image/jpeg;base64,..." yields ".jpeg".
            Pattern p = Pattern.compile("(?<=image/).*(?=;base64,)");
            Matcher m = p.matcher(url);
            // The result of find is not checked: with no match, group() throws
            // IllegalStateException, which the catch turns into URL_ERROR.
            m.find();
            return "." + m.group();
        } catch (Exception e) {
            return URL_ERROR;
        }
    }

    /*
     * Title: isPicDetail<BR>
     * Description: 判断文件名是否重复<BR>
     *
     * @param title
     * @return {@link boolean}
     */
    public boolean isPicDetail(String title) {
        // Runs a full MediaStore image query on every call, so the cost grows with the number of
        // images.
        List<PictureDataModel> data = demand();
        boolean isTrue = false;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Compares the title with each display name minus its last extension, so "cat"
                // matches "cat.png"; the loop continues after a hit, and rows with a null name
                // never match.
                if (title.equals(getFileNameNoEx(data.get(i).getName()))) {
                    isTrue = true;
                }
            }

        } else {
            isTrue = false;
        }
        return isTrue;

    }

    /*
     * Title: lastName<BR>
     * Description: 获取新建文件名后缀<BR>
     *
     * @param f
     * @return {@link String}
     */
    public String lastName(File f) {
        if (f == null) {
            return null;
        }
        // Unlike getFileExtension this keeps the dot: "photo.png" gives ".png", and a name without
        // a dot gives an empty string.
        String filename = f.getName();
        if (filename.lastIndexOf(".") == -1) {
            return "";
        }
        int dot = filename.lastIndexOf(".");

        return filename.substring(dot);
    }

    /*
     * Title: saveBitmapData<BR>
     *
     * @param bitmap
     * @param bitName
     * @param sufixName
     * @return {@link boolean}
     */
    public boolean saveBitmapData(Bitmap bitmap, String bitName, String sufixName) {
        if (bitmap == null) {
            return false;
        } else if (bitName.length() >= LINUX_XATTR_NAME_MAX) {
            return false;
        } else {
            return saveImage(bitmap, bitName, sufixName);
        }
    }

    /*
     * Title: saveImage<BR>
     *
     * @param bmp
     * @param fileName
     * @param sufixName
     * @return {@link boolean}
     */
    public boolean saveImage(Bitmap bmp, String fileName, String sufixName) {
        boolean result = false;
        // From Android Q the image is inserted through MediaStore; older versions write a file
        // directly under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentValues values = new ContentValues();
                // On this path the display name is used as given and sufixName is not used; the
                // MIME type is always PNG.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);

                // 图片目录位置
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");

                // 类型
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

                // uri, 参数1：提供外部存储路径，参数 values
                Uri external = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // result becomes true only when the insert returned a URI and an output stream
                // opened; any exception leaves it false.
                if (external != null) {
                    // 返回输出流
                    OutputStream stream = context.getContentResolver().openOutputStream(external);
                    if (null != stream) {
                        // 压缩
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Pre-Q path: the file goes into a vivoimages folder at the external storage root,
            // named fileName plus sufixName but always PNG-encoded.
            String storePath = Environment.getExternalStorageDirectory() + "/vivoimages/";
            File appDir = new File(storePath);
            if (!appDir.exists()) {
                // mkdir creates only the last folder; if that fails, the FileOutputStream below
                // throws and result stays false.
                appDir.mkdir();
            }
            File file = new File(appDir, fileName + sufixName);
            //在图库新建一个文件夹存放生成图片
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Inside this pre-Q branch the condition holds only for API 28, where the file is
                // also registered with insertImage; API 27 and below rely on the scan broadcast
                // alone.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                }
                result = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The media scan broadcast is sent whether or not the write succeeded.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(file.getPath()));
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
        return result;
    }

    /*
     * Title: stringBitmap<BR>
     *
     * @param imgStr
     * @return {@link Bitmap}
     */
    public Bitmap stringBitmap(String imgStr) {
        Bitmap map = null;
        try {
            // 将字符串转换成Bitmap类型
            byte[] bitmapArray = Base64.decode(imgStr, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // must null-check the result.
            map = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return map;

        } catch (Exception e) {
            e.printStackTrace();
            return map;
        }
    }

    /**
     * 将base64转换成bitmap图片
     *
     * @param string base64字符串
     * @return bitmap
     */
    public Bitmap stringToBitmap(String string) {
        // Same result as stringBitmap: null for bad base64 or for bytes that don't decode to an
        // image.
        Bitmap map = null;
        // 将字符串转换成Bitmap类型
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            map = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


}
