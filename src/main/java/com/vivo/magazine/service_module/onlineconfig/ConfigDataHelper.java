/*
 * Downloads online configuration and a stack-version record, parses them, and stores the results
 * on the device. fetchConfig hands a FunctionFetchTask to the ThreadDispatcher, and the task calls
 * parseResponseData with the response bytes and the same type. Type 1 is read as XML:
 * parseDocument builds the DOM root, parseElement turns its children into FunctionModule objects
 * kept in items, and updateDatabase writes each module's results through the ContentResolver. Type
 * 2 is read as JSON and compared with the version already held in system settings, which it
 * replaces when it differs.
 */
package com.vivo.magazine.service_module.onlineconfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.magazine.service_module.sdk.db.ConfigTableHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Element;

import app.config4.FunctionElementFactory;
import app.config4.FunctionModule;
import app.config4.FunctionNode;

public class ConfigDataHelper  implements FunctionFetchTask.Callback{

    private Context context;

    /**
     * Holds the modules from the latest parse that had children; parseElement fills it and
     * updateDatabase reads it, so it is the state shared between the parse and the write steps.
     */
    public ArrayList items = new ArrayList();

    public ConfigDataHelper(Context context) {
        this.context = context;
    }

    /***********************通过网络结构获取数据*********************/
    public void fetchConfig(String url, int type) {
        // The type travels unchanged through the task and back to parseResponseData, so only 1 or
        // 2 leads to any parsing.
        ThreadDispatcher.getInstance().postWork(new FunctionFetchTask(this, url,type));
    }


    @Override
    public void parseResponseData(ByteArrayInputStream data, int type) {
        // Any other type leaves the data unread.
        if(type == 1){
            parseConfigStream(data);
        }else if(type == 2){
            parseStackVersion(data);
        }
    }

    /** 解析服务端返回的结构 */
    private void parseConfigStream(InputStream data) {
        try {
            // If parsing fails, parseDocument returns null and parseElement only logs, but
            // updateDatabase still runs over whatever items already holds.
            Element element = parseDocument(data);
            parseElement(element);
            updateDatabase();
        } catch (Exception e) {
            LogUtils2.debug("ConfigDataHelper", "parseData fail ! " + e);
        }
    }

    private Element parseDocument(InputStream data) {
        if (data != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Reject DOCTYPE declarations where the parser supports it, so no external entities get resolved
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Only the root element is returned; the stream is closed in finally on success
                // and failure alike, so callers cannot read it again.
                return builder.parse(data).getDocumentElement();
            } catch (Exception e) {
                LogUtils2.debug("ConfigDataHelper", "get documentElement fail! " + e.toString());
            } finally {
                IoUtils.closeQuietly(data);
            }
        }
        return null;
    }

    private void parseElement(Element element) {
        if (element == null) {
            LogUtils2.info("ConfigDataHelper", "parseData return for root element null");
            return;
        }

        ArrayList children = FunctionElementFactory.parseChildren(element);
        // The list is cleared only when the root has at least one child, so an empty reply keeps
        // the modules from the previous parse.
        if (children != null && children.size() > 0) {
            items.clear();

            // Children that are not FunctionModule are skipped; buildResults runs on each kept
            // module before it is stored, ahead of syncFunctionsToDb reading item.results.
            for (FunctionNode node : (ArrayList<FunctionNode>) children) {
                if (node instanceof FunctionModule) {
                    if (LogUtils2.DEBUG_ENABLED) {
                        node.apply();
                    }
                    FunctionModule item = (FunctionModule) node;
                    item.buildResults();
                    items.add(item);
                }
            }
        }
    }

    public void syncFunctionsToDb(FunctionModule item) {
        // Each module gets its own content URI from its name, so rows of different modules are
        // kept apart.
        Uri uri = ConfigTableHelper.configUri(item.name);

        // A null map means the table was empty or could not be read; every key is then inserted as
        // new.
        Map map = queryFunctions(uri);

        try {
            Set keySet = item.results.keySet();
            Iterator iter = keySet.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // Example: stored {a=1, b=2} and results {a=1, b=3, c=4} gives no write for a, an
                // update of b to 3 filtered by function=?, and an insert of c with 4. Stored keys
                // missing from results are left in place.
                if (map != null && map.containsKey(key)) {
                    LogUtils2.debug("ConfigDataHelper", "已经有的功能 key = " + key + ", value = " + ((String) map.get(key)));
                    if (TextUtils.equals((CharSequence) item.results.get(key), (CharSequence) map.get(key))) {
                        LogUtils2.debug("ConfigDataHelper", "没变化不更新");
                    } else {
                        //功能存在，但值发生变化，更新值value
                        ContentValues values = new ContentValues();
                        values.put("value", (String) item.results.get(key));
                        context.getContentResolver().update(uri, values, "function=?", new String[]{key});

                    }
                } else {
                    //功能不存在，重新插入
                    LogUtils2.debug("ConfigDataHelper", "没有的，插入 key = " + key + ", value = " + ((String) item.results.get(key)));
                    ContentValues values = new ContentValues();
                    values.put("function", key);
                    values.put("value", (String) item.results.get(key));
                    context.getContentResolver().insert(uri, values);
                }
            }
        }  catch (Exception e) {
            // A failed write stops the remaining keys of this module only; updateDatabase goes on
            // with the next module.
            LogUtils2.errorWithThrowable("ConfigDataHelper", "update Config error: ", e);
        }
    }

    /** 版本号对比 */
    private void parseStackVersion(InputStream data) {
        try {
            LogUtils2.debug("ConfigDataHelper", "parseCrashData");
            InputStreamReader reader = new InputStreamReader(data, StandardCharsets.UTF_8);
            BufferedReader bReader = new BufferedReader(reader);
            StringBuilder allContent = new StringBuilder();
            char[] tempchars = new char[1024];
            int charread;
            // Reading stops once the text passes 10000 characters, checked after each chunk of up
            // to 1024, so at most 11024 are kept; ten full chunks reach 10240 and end the loop.
            // Text cut this way that is not valid JSON throws in the JSONObject constructor and is
            // only logged.
            while ((charread = bReader.read(tempchars)) != -1) {
                allContent.append(tempchars, 0, charread);
                if (allContent.length() > 10000) {
                    break;
                }
            }
            String result = allContent.toString();
            // An empty body, or one without magazine_stack_version, clears both stored settings
            // instead of keeping the old ones.
            if (TextUtils.isEmpty(result)) {
                LogUtils2.debug("ConfigDataHelper", "result is null");
                clearStackVersion();
                return;
            }
            JSONObject jsonObject = new JSONObject(result);

            String mPreviousStackVersion = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(context, "magazine_stack_version", "");
            if (TextUtils.isEmpty(jsonObject.optString("magazine_stack_version"))) {
                LogUtils2.debug("ConfigDataHelper", "not has stackversion!");
                clearStackVersion();
                return;
            }
            // Only a changed version rewrites the settings, and version and list are written
            // together; a missing list field is stored as the empty string optString returns.
            if (TextUtils.equals(jsonObject.optString("magazine_stack_version"), mPreviousStackVersion)) {
                LogUtils2.debug("ConfigDataHelper", "stack version is not change!");
            } else {
                SettingGlobalHolder.getSystemSettingsManager().putString(context, "magazine_stack_version", jsonObject.optString("magazine_stack_version"));
                SettingGlobalHolder.getSystemSettingsManager().putString(context, "magazine_stack_list", jsonObject.optString("magazine_stack_list"));
            }
        } catch (Exception e) {
            LogUtils2.error("ConfigDataHelper", "parseCrashData fail! " + e);
        }
    }

    private void clearStackVersion() {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "magazine_stack_version", "");
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "magazine_stack_list", "");
    }

    /***********************数据库操作*********************/
    private void updateDatabase() {
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            FunctionModule item = (FunctionModule) iter.next();
            LogUtils2.debug("ConfigDataHelper", "updateDB !: " + item.name);
            updateItem(item);
        }
    }

    private void updateItem(FunctionModule item) {
        syncFunctionsToDb(item);
    }

    public Map queryFunctions(Uri uri) {
        Map map = new HashMap();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // An empty table gives null rather than an empty map; after a query exception the map
            // built so far is returned, and the cursor is closed in finally either way.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                map.put(cursor.getString(cursor.getColumnIndex("function")), cursor.getString(cursor.getColumnIndex("value")));
            }
        } catch (Exception e) {
            LogUtils2.info("ConfigDataHelper", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }
}
