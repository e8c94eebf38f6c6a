/*
 * Fetches the current user's profile with a form POST that sends only the stored user id and
 * token, and copies the response field by field into a User. While parsing it also saves the
 * account creation time into HabitSharedPre. An absent or null data payload yields an empty User
 * instead of null, and a parse error is printed and yields whatever fields were set before it.
 */
package com.draletro.signplan.api;

import android.content.Context;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.User;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiUser extends AbsApi {

    private Context context;
    public ApiUser(Context context)
    {
        this.context = context;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + HabitSharedPre.instance().getInt("userId"));
        params.add("token", HabitSharedPre.instance().getString("token"));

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
        return "habit/user";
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

            // The base parse must run before jo and getString are used below.
            super.parse(json);
            User user = new User();
            try {


                if (jo.has(DATA)) {


                    String data = getString(DATA);


                    // The server can send a JSON null for data, which arrives here as the text
                    // "null"; both that and a missing value return the blank User.
                    if(data == null || data.equals("null"))
                    {
                        return user;
                    }

                    // A malformed data string throws here and lands in the catch, so the caller
                    // gets the blank User.
                    JSONObject jsonObject = new JSONObject(data);

                    user.setUserId(getIntByJSONObject(jsonObject,"userId"));
                    user.setDeviceId(getStringByJSONObject(jsonObject,"deviceId"));
                    user.setDeviceType(getStringByJSONObject(jsonObject,"deviceType"));
                    user.setCreateTime(getLongByJSONObject(jsonObject,"createTime"));
                    // The creation time is saved as soon as it is parsed, so it is stored even if
                    // a later field throws.
                    HabitSharedPre.instance().setLong("createTime",user.getCreateTime());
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

            return user;
        }
    }
}
