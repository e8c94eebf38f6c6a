/*
 * Submits a url to habit/submitSoup with the stored userId and token. The parser touches the reply
 * only through the base parse and returns an empty string in every case, so the object returned
 * carries no reply data.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiSubmitSoup extends AbsApi {

    String url;

    public ApiSubmitSoup(String url) {
        this.url = url;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        // The url is sent exactly as passed to the constructor.
        params.add("url", url);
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
        return "habit/submitSoup";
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

            try {
                if (jo.has(DATA)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The empty string is returned whether or not DATA is present and whether or not an
            // exception was caught.
            return "";
        }

    }
}
