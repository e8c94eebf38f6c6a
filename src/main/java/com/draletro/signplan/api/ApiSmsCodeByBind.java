/*
 * Asks habit/getSmsCodeByBind for an SMS code for a phone number, sending the number together with
 * the userId and token stored in HabitSharedPre. The parser runs the base parse and returns a new
 * VipSet with no fields taken from the reply, so the caller learns nothing from the returned
 * object beyond its existence.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.VipSet;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiSmsCodeByBind extends AbsApi {

    private String phoneNumber;

    public ApiSmsCodeByBind(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // userId and token are read from HabitSharedPre when getParams runs, not at construction,
        // so they match whatever is stored at the moment the request is built.
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("phoneNumber", phoneNumber);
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
        return "habit/getSmsCodeByBind";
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

            VipSet result = new VipSet();

            try {
                if (jo.has(DATA)) {
                    String data = getString(DATA);
                    if(data != null && !data.equals("null")){
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }
}
