/*
 * Reads and marks image and type rows through the magazine content provider's resolver. Both
 * delete methods are soft: they set del_flag to "1" on the matching image rows instead of removing
 * them, and they log and swallow any failure. getTypes maps top-level type rows into Types beans
 * for MagazineDataHelper.
 */
package app.autoplay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.base_library.beans.Types;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import java.util.ArrayList;

public class MagazineDbOperator {

    private static final String TAG = "MDBOperator";

    private Context context;

    public MagazineDbOperator(Context context) {
        this.context = context;
    }

    /**
     * 删除与keyId关联的图片
     */
    public void deleteImageByKeyId(int keyId) {
        // Negative ids are ignored without a call to the resolver; an id that matches no row
        // updates nothing.
        if (keyId >= 0) {
            try {
                ContentValues values = new ContentValues();
                values.put("del_flag", "1");
                context.getContentResolver().update(MagazineContentProvider.imgsUri, values,
                        "id=?", new String[] { String.valueOf(keyId) });
            } catch (Exception e) {
                LogUtils2.error(TAG, "deleteImageWithKeyId " + e);
            }
        }
    }

    /***
     * 删除与图片路径关联的图片
     */
    public void deleteImageByPath(String imgPath) {
        LogUtils2.debug(TAG, "delete img path is " + imgPath);
        // Null or empty paths return before the resolver is touched, so rows with an empty
        // url_local are never matched.
        if (TextUtils.isEmpty(imgPath))
            return;

        try {
            ContentValues values = new ContentValues();
            values.put("del_flag", "1");
            context.getContentResolver().update(MagazineContentProvider.imgsUri, values,
                    "url_local=?", new String[] { imgPath });
        } catch (Exception e) {
            LogUtils2.error(TAG, "deleteImgWithPathByThread " + e);
        }
    }

    /**
     * Never returns null. The list is empty when the cursor is null, and holds the rows read so
     * far if a column read throws.
     */
    public ArrayList getTypes(){
        LogUtils2.debug(TAG, "get type form db");

        ArrayList list = new ArrayList<>();
        Cursor typesCursor = null;
        try {
            // Only rows with p_id 0 are read, sorted by type_id.
            typesCursor = context.getContentResolver().query(MagazineContentProvider.typesUri,
                    null, "p_id = 0", null, "type_id");

            if (typesCursor == null) {
                return list;
            }

            while (typesCursor.moveToNext()){
                Types types = new Types();
                types.setTypyId(typesCursor.getString(typesCursor.getColumnIndex("type_id")));
                types.setTypeName(typesCursor.getString(typesCursor.getColumnIndex("type_name")));
                types.setChoice(typesCursor.getInt(typesCursor.getColumnIndex("is_choise")));
                types.setUrl(typesCursor.getString(typesCursor.getColumnIndex("sample_img")));
                types.setIsVideoType(typesCursor.getString(typesCursor.getColumnIndex("is_video_type")));
                // The icon columns are read through DataProvider.getStringValue instead of by a
                // direct column index.
                types.setIconUrl(DataProvider.getStringValue(typesCursor, "image_type_icon"));
                types.setIconLocal(DataProvider.getStringValue(typesCursor, "image_type_icon_local"));
                list.add(types);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getImgTypes " + e);
        } finally {
            // Runs on every exit path, so the cursor is not left open after an exception.
            IoUtils.closeCursor(typesCursor);
        }
        return list;
    }
}
