/*
 * Fetches the app's remote settings with an empty form; its parser both returns and stores the
 * showAd flag.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The app's remote settings. The ad switch is stored as show_ad, where ManisManager reads it.
 */
public class ApiGetAppConfig extends AbsApi {

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();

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
        return "habit/getAppConfig";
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
                String data = getString(DATA);
                // Unlike the list parsers, this one checks ret: a refused or unreadable reply
                // returns null and leaves the stored show_ad value as it was.
                if (getRet() && data != null && !data.equals("null")) {
                    // A missing or null showAd key reads as false, and that false is then stored
                    // too.
                    boolean showAd = getBooleanByJSONObject(new JSONObject(data), "showAd");
                    HabitSharedPre.instance().setBoolean("show_ad", showAd);
                    return showAd;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
