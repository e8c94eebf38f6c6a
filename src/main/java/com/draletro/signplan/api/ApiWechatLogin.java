/*
 * Exchanges a WeChat authorization code for a user account. The form POST carries the code, a
 * device id, the device model and the channel, with no stored user id or token. The parser maps
 * the data object into a User with the same fields as the profile call but saves nothing to
 * preferences; the caller receives the User, token included, through the Success callback. Missing
 * or "null" data gives an empty User, and a parse error is printed and leaves a partly filled one.
 */
package com.draletro.signplan.api;

import android.content.Context;
import android.os.Build;

import com.draletro.signplan.model.User;
import com.draletro.signplan.util.Util;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiWechatLogin extends AbsApi {

    private Context context;
    private String code;
    /**
     * context is kept so getParams can read the device id and channel when the request is built.
     */
    public ApiWechatLogin(Context context, String code)
    {
        this.context = context;
        this.code = code;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("code", this.code);
        params.add("deviceId", Util.getDeviceId(this.context));
        // Build.MODEL is the device model string reported by Android, sent here as the device
        // type.
        params.add("deviceType", Build.MODEL);
        params.add("channel", Util.getTDChannel(context));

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
        return "habit/loginByWeChat";
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }


    public class thisParser extends ApiParser
    {
        @Override
        public Object parse(String json) {

            super.parse(json);
            User user = new User();
            try {


                if (jo.has(DATA)) {


                    // data is read as text first so it can be checked for null before being parsed
                    // again as an object.
                    String data = getString(DATA);


                    if(data == null || data.equals("null"))
                    {
                        return user;
                    }

                    JSONObject jsonObject = new JSONObject(data);

                    user.setUserId(getIntByJSONObject(jsonObject,"userId"));
                    user.setDeviceId(getStringByJSONObject(jsonObject,"deviceId"));
                    user.setDeviceType(getStringByJSONObject(jsonObject,"deviceType"));
                    user.setCreateTime(getLongByJSONObject(jsonObject,"createTime"));
                    user.setWeChatId(getStringByJSONObject(jsonObject,"weChatId"));
                    user.setUserName(getStringByJSONObject(jsonObject,"userName"));
                    user.setHead(getStringByJSONObject(jsonObject,"head"));
                    user.setVip(getBooleanByJSONObject(jsonObject,"vip"));
                    user.setVipDeadTime(getLongByJSONObject(jsonObject,"vipDeadTime"));
                    user.setLastSync(getLongByJSONObject(jsonObject,"lastSync"));
                    user.setToken(getStringByJSONObject(jsonObject,"token"));
                    user.setPhoneNumber(getStringByJSONObject(jsonObject,"phoneNumber"));
                    user.setExp(getIntByJSONObject(jsonObject,"exp"));
                    user.setTodayTotalAdd(getIntByJSONObject(jsonObject,"todayTotalAdd"));
                    user.setTodayTotalAddTime(getLongByJSONObject(jsonObject,"todayTotalAddTime"));
                    user.setLevel(getIntByJSONObject(jsonObject,"level"));
                    user.setLevelName(getStringByJSONObject(jsonObject,"levelName"));
                    user.setUserAccount(getStringByJSONObject(jsonObject,"userAccount"));


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The User is returned even when the base parse found a failed result; HttpRestClient
            // uses the ret flag to decide whether it reaches Success.
            return user;
        }
    }
}
