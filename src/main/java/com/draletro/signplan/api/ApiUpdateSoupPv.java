/*
 * Posts the stored user id and token with one soup id to the soup PV update key as form fields.
 * The parser always returns an empty string, so success or failure reaches callers only through
 * the base parser's result flag and the listener callback.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiUpdateSoupPv extends AbsApi {

    int soupId;
    public ApiUpdateSoupPv(int soupId)
    {
        this.soupId = soupId;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + HabitSharedPre.instance().getInt("userId"));
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("soupId", "" + this.soupId);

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
        return "habit/updateSoupPv";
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

            // super.parse must run first, since jo is read right after it.
            super.parse(json);

            try {
                jo.has(DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }
    }
}
