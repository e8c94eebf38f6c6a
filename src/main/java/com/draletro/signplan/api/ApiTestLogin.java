/*
 * Logs in through habit/login with loginType "test", a given name and the device's id and model,
 * without any stored userId or token, and reads the reply into a User. The parsed User includes
 * the userId and token that the other request classes here read from HabitSharedPre. This class
 * does not store them itself.
 */
package com.draletro.signplan.api;

import android.content.Context;
import android.os.Build;

import com.draletro.signplan.model.User;
import com.draletro.signplan.util.Util;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiTestLogin extends AbsApi {

    /**
     * Held only so that getParams can pass it to Util.getDeviceId.
     */
    private Context context;
    private String name;

    public ApiTestLogin(Context context,String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("loginType", "test");
        params.add("name", name);
        params.add("deviceId", Util.getDeviceId(context));
        // Build.MODEL is the device model name that Android reports.
        params.add("deviceType", Build.MODEL);
        return params;
    }

    @Override
    public ApiParser getParser() {
        return new thisParser();
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    @Override
    public String getKeyUrl() {
        return "habit/login";
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }

    public class thisParser extends ApiParser {

        @Override
        public Object parse(String t) {
            super.parse(t);

            User result = new User();

            try {
                if (jo.has(DATA)) {
                    String data = getString(DATA);
                    // A missing DATA, a Java null or the text "null" all leave the User blank. A
                    // malformed object goes to the catch, where it is printed, and any fields read
                    // before the failure are kept.
                    if (data != null && !data.equals("null")) {

                        JSONObject json = new JSONObject(data);
                        result.setUserId(getIntByJSONObject(json, "userId"));
                        result.setDeviceId(getStringByJSONObject(json, "deviceId"));
                        result.setDeviceType(getStringByJSONObject(json, "deviceType"));
                        result.setCreateTime(getLongByJSONObject(json, "createTime"));
                        result.setWeChatId(getStringByJSONObject(json, "weChatId"));
                        result.setUserName(getStringByJSONObject(json, "userName"));
                        result.setHead(getStringByJSONObject(json, "head"));
                        result.setVip(getBooleanByJSONObject(json, "vip"));
                        result.setVipDeadTime(getLongByJSONObject(json, "vipDeadTime"));
                        result.setLastSync(getLongByJSONObject(json, "lastSync"));
                        result.setToken(getStringByJSONObject(json, "token"));
                        result.setPhoneNumber(getStringByJSONObject(json, "phoneNumber"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }
}
