/*
 * Posts a new user name to habit/updateUserName along with the stored userId and token. The parser
 * returns a blank Habit on every path. When DATA is present it is parsed into a JSONObject, but
 * nothing is copied from it, so a malformed DATA only shows up as a printed stack trace.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.Habit;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * des: 修改用户名字接口
 */
public class ApiUpdateName extends AbsApi {

    private String newName;

    public ApiUpdateName(String newName) {
        this.newName = newName;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        // Concatenation turns a null newName into the text "null" instead of leaving the field
        // out. A non-null name is sent unchanged.
        params.add("newName", newName + "");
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
        return "habit/updateUserName";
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

            Habit habit = new Habit();

            try {
                if (jo.has(DATA)) {

                    String data = getString(DATA);

                    if (data == null || data.equals("null")) {
                        return habit;
                    } else {
                        // This only checks that DATA parses as a JSON object. The returned Habit
                        // stays blank whether or not parsing succeeds.
                        JSONObject json = new JSONObject(data);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return habit;
        }
    }
}
