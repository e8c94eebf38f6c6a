/*
 * Asks habit/getSmsCode for an SMS code for a phone number, sending only that number, with no
 * userId or token. The parser runs the base parse and then returns a new VipSet. None of the
 * VipSet's fields are taken from the reply, whatever DATA holds.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.model.VipSet;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiSmsCode extends AbsApi {

    private String phoneNumber;

    public ApiSmsCode(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // The number is sent exactly as given, and this request carries no session values.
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
        return "habit/getSmsCode";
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
            // Only the base parse reads the reply. The VipSet returned below is never filled from
            // DATA, even when DATA holds a value.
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
