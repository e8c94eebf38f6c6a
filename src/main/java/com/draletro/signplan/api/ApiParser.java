package com.draletro.signplan.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's envelope {"ret":1,"message":"","data":...}. Subclasses call parse first and
 * then read jo.
 */
public class ApiParser {

    public static final String DATA = "data";

    protected JSONObject jo;

    private boolean ret;

    private String message;

    public Object parse(String json) {
        try {
            jo = new JSONObject(json);
            ret = jo.optInt("ret", ErrorCode.RET_ERROR) == ErrorCode.RET_OK;
            message = jo.optString("message");
        } catch (Exception e) {
            jo = new JSONObject();
            ret = false;
            message = "数据解析错误";
        }
        return null;
    }

    public boolean getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    public void release() {
        jo = null;
    }

    /** The value of a top-level key as text, "null" for a JSON null, null when missing. */
    public String getString(String key) {
        return jo == null ? null : jo.optString(key, null);
    }

    // A missing or null key gives the type's default; a value of the wrong type throws.

    public int getIntByJSONObject(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? 0 : json.getInt(key);
    }

    public long getLongByJSONObject(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? 0 : json.getLong(key);
    }

    public String getStringByJSONObject(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    public boolean getBooleanByJSONObject(JSONObject json, String key) throws JSONException {
        return !json.isNull(key) && json.getBoolean(key);
    }
}
