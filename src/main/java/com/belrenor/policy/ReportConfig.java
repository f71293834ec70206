package com.belrenor.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrenor.config.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 上报策略, 读自上报模块的设置
 */
public class ReportConfig {

    /**
     * Where reports go when no address is stored: the report server on this machine.
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/report";

    /**
     * Each instance reads the stored file at call time, not a snapshot.
     */
    private final SharedPreferences prefs;

    public ReportConfig(Context context) {
        prefs = context.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 0: BatchSender only, 1: ListSender only, 2: both.
     */
    public int getUploadMode() {
        // Gives 0 when nothing is stored.
        return prefs.getInt("upload_mode", 0);
    }

    /**
     * ListSender's address.
     */
    public String getUploadTarget() {
        // Both addresses default to DEFAULT_URL, so with nothing stored every sender posts to the
        // local server.
        return prefs.getString("upload_target", DEFAULT_URL);
    }

    /**
     * BatchSender's address.
     */
    public String getReportUrl() {
        return prefs.getString("report_url", DEFAULT_URL);
    }

    public boolean isReportDisabled() {
        return prefs.getBoolean("report_disabled", false);
    }

    /**
     * Event ids never reported, a JSON array such as ["66"]; null when none is stored.
     */
    public String getBlockedEventIds() {
        // null when nothing is stored.
        return prefs.getString("blocked_event_ids", null);
    }

    /**
     * Data type to the labels dropped for it, from the JSON object stored as "label_filters".
     */
    public Map<String, String> getLabelFilters() {
        // Gives an empty map when the key is missing, empty or not a JSON object.
        return toMap(readJson("label_filters"));
    }

    /**
     * Event id ("0" for any) to the labels reported for the data type, from the JSON object of
     * objects stored as "report_rules", keyed by data type.
     */
    public Map<String, String> getReportRules(int dataType) {
        // A missing type or missing rules give an empty map. E.g. {"4":{"0":"open"}} gives
        // {"0":"open"} for type 4 and {} for type 6.
        JSONObject rules = readJson("report_rules");
        return toMap(rules == null ? null : rules.optJSONObject(String.valueOf(dataType)));
    }

    /**
     * The stored JSON object, or null when none is stored or it is not JSON.
     */
    private JSONObject readJson(String key) {
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, String> toMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and nested objects into text, e.g. 5 becomes "5".
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
