/*
 * Turns a module response into id lists keyed by "fids", "nids" and "kids". transform reads the
 * "data" object and parses each array in turn into its own list. Along the way it sends
 * id-to-chunk-head mappings to CoreConfig in batches of at most 20, through one map reused for
 * each array, and then calls CoreConfig.onIdsParsed. A missing or empty data object reports
 * failure code 3 to QualityManager and returns null.
 */
package vcode.module;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.CoreConfig;

import net.selladex.JsonTransform;

import quality.QualityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleResponseParser implements JsonTransform {
    private static final String TAG = RuleUtil.genTag("ModuleResponseParser");
    private final String moduleId;

    public ModuleResponseParser(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public Map transform(JSONObject jsonObject) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG, "module response = " + jsonObject.toString());
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null || data.length() == 0) {
            QualityManager.getInstance().onModuleFailed(this.moduleId, 3);
            return null;
        }

        JSONArray fidArray = data.optJSONArray("fids");
        JSONArray nidArray = data.optJSONArray("nids");
        // A missing array comes back null and is skipped by parseIdList, so its key is absent from
        // the result.
        JSONArray kidArray = data.optJSONArray("kids");

        Map<String, List<String>> response = new HashMap<>();
        List<String> fidList = new ArrayList<>();
        List<String> nidList = new ArrayList<>();
        List<String> kidList = new ArrayList<>();
        Map<String, String> allChunkMap = new HashMap<>();
        parseIdList(fidArray, response, fidList, allChunkMap, "fids");
        parseIdList(nidArray, response, nidList, allChunkMap, "nids");
        parseIdList(kidArray, response, kidList, allChunkMap, "kids");

        // Runs even when all three arrays are empty, in which case the result is an empty map.
        CoreConfig.onIdsParsed();

        return response;
    }

    private void parseIdList(
            JSONArray idJsonArray,
            Map resultMap,
            List<String> idList,
            Map<String, String> allChunkMap,
            String ruleJsonKey) {
        if (idJsonArray == null || idJsonArray.length() <= 0) {
            return;
        }

        // Each id is mapped to the first id of its chunk of 20; full chunks are flushed at once
        String idHeader = null;
        for (int index = 0; index < idJsonArray.length(); index++) {
            String id = idJsonArray.optString(index);
            if (!TextUtils.isEmpty(id)) {
                idList.add(id);
                // Chunk heads follow the array index, not the count of kept ids. For ids at
                // indexes 0 to 45, the heads are indexes 0, 20 and 40. If index 20 is empty,
                // indexes 21 to 39 keep index 0's id as their head. If index 0 is empty, ids
                // before index 20 map to null.
                if (index % 20 == 0) {
                    idHeader = id;
                }
                allChunkMap.put(id, idHeader);
                // Size counts distinct ids, so a repeated id overwrites its entry and delays the
                // flush.
                if (allChunkMap.size() == 20) {
                    CoreConfig.putIdChunks(allChunkMap);
                    allChunkMap.clear();
                }
            }
        }

        // Ids left after the last full batch are flushed here, for example 6 of 46. The key is
        // added only when at least one non-empty id was found.
        if (idList.size() > 0) {
            resultMap.put(ruleJsonKey, idList);
            if (allChunkMap.size() > 0) {
                CoreConfig.putIdChunks(allChunkMap);
                allChunkMap.clear();
            }
        }
    }
}
