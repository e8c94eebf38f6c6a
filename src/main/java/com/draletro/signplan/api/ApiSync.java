/*
 * Posts the stored userId and token to habit/sync and parses the reply into a Habit. The parser
 * returns early with a blank Habit when DATA is null or the text "null". Every other path also
 * returns a blank Habit, because no field is copied from DATA.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.Habit;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The class holds no constructor state. Every value it sends comes from HabitSharedPre at the
 * moment getParams runs.
 */
public class ApiSync extends AbsApi {

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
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
        return "habit/sync";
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

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return habit;
        }

    }
}
