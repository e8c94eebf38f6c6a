/*
 * A form POST to habit/alipay that carries the stored userId and token plus the three constructor
 * ints as strings; getParamsJson returns null and isJsonPost returns false. Its parser turns the
 * reply into the order string, or "" if there is none.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Asks the server for an Alipay order string, which PayTask.payV2 takes.
 */
public class ApiAlipay extends AbsApi {

    private int type;
    private int habitId;
    private int rechargeFrom;

    public ApiAlipay(int type, int habitId, int rechargeFrom) {
        this.type = type;
        this.habitId = habitId;
        this.rechargeFrom = rechargeFrom;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Without a login, the stored defaults give userId "0" and an empty token.
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("type", "" + type);
        params.add("habitId", "" + habitId);
        params.add("rechargeFrom", "" + rechargeFrom);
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
        return "habit/alipay";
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
            String data = getString(DATA);
            // A missing DATA value and the literal text null both become "", so the caller always
            // gets a String and never null.
            return data == null || data.equals("null") ? "" : data;
        }
    }
}
