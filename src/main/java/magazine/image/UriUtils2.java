/*
 * Turns a comma-separated list of media ids into file paths from MediaStore images, within a count
 * budget, and appends four status values. The ids are bound as query arguments. Files over 30 MiB
 * are skipped, and collection stops once the existing lockscreen count plus collected paths
 * reaches maxCount. Large images are tallied so their total size can be checked against free
 * storage.
 */
package magazine.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vivo.base_library.utils.CompressUtil;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ScreenConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UriUtils2 {
    private static final String[] ID_PROJECTION = {MediaStore.Files.FileColumns._ID};

    // 把图片对应的uri转化为对应的图片路径
    public static ArrayList<String> collectImagePaths(Context context, String uriIds, int lockscreenCount, int maxCount) {
        LogUtils2.debug("UriUtils", "select img where id in " + uriIds);

        // Holds the paths first, then four entries added in finally: 1 if free storage is below
        // the summed size of large images, the large image count, the count of files over 30 MiB,
        // and 1 if the limit was hit.
        ArrayList<String> arrayList = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

        Cursor cursor = null;

        // 大图个数
        int fullCount = 0;

        // 是否达到数量上限
        boolean memoryLow = false;

        // 超过大小限制的图片个数
        int problemImageFileSize = 0;
        double totalFIleSize = 0;
        try {
            String[] ids = splitIds(uriIds);
            // One ? per parsed id; for example "12, 7,,9" gives ids 12, 7 and 9 and _id in ( ?,?,?
            // ).
            String selection = MediaStore.MediaColumns._ID + " in ( " + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + " )";
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, ids, null);
            if (cursor != null) {
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                while (cursor.moveToNext()) {
                    // Checked before a row is read, so the limit flag is set only when another row
                    // remained; lockscreenCount 18 with maxCount 20 keeps two paths and sets the
                    // flag on the third row.
                    if (lockscreenCount + arrayList.size() >= maxCount) {
                        memoryLow = true;
                        break;
                    }
                    double size = (double) cursor.getLong(sizeIndex);
                    int width = cursor.getInt(widthIndex);
                    int height = cursor.getInt(heightIndex);

                    // Files over 30 MiB are counted, but their paths are not added.
                    if (size > 30 * 1024 * 1024) {
                        problemImageFileSize++;
                        LogUtils2.debug("UriUtils", "file size extend limit -- " + 30 * 1024 * 1024);
                    } else {
                        arrayList.add(cursor.getString(pathIndex));
                        // Large means over 5 MiB or bigger than the screen in either side, and
                        // only these sizes add to the total compared with free storage.
                        if (size > 5 * 1024 * 1024 || isOversized(width, height)) {
                            fullCount++;
                            totalFIleSize += size;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error("UriUtils", "convertToPath " + e);
        } finally {
            IoUtils.closeCursor(cursor);
            // Written in finally, so the four entries are present even after a query error,
            // holding the counts reached so far.
            arrayList.add(String.valueOf((double) CompressUtil.getAvailableStorageSize() < totalFIleSize ? 1 : 0));
            arrayList.add(String.valueOf(fullCount));
            arrayList.add(String.valueOf(problemImageFileSize));
            arrayList.add(String.valueOf(memoryLow ? 1 : 0));
        }

        return arrayList;
    }

    /**
     * Splits on commas, trims each piece and drops empty ones; null gives an empty array.
     */
    private static String[] splitIds(String uriIds) {
        List<String> ids = new ArrayList<>();
        if (uriIds != null) {
            for (String id : uriIds.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) {
                    ids.add(trimmed);
                }
            }
        }
        return ids.toArray(new String[0]);
    }

    public static boolean isOversized(int width, int height) {
        // Equal sizes are not oversized; only a side strictly beyond the ScreenConstants dimension
        // counts.
        return width > ScreenConstants.screenWidth || height > ScreenConstants.screenHeight;
    }

}
