/*
 * Sends the installed app's versionCode to habit/getUpdate and reads the reply's data into an
 * Update.
 */
package com.draletro.signplan.api;

import android.content.Context;

import com.draletro.signplan.model.Update;
import com.draletro.signplan.util.Util;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The newest app version the server holds.
 */
public class ApiGetUpdate extends AbsApi {

    /**
     * Held so getParams can read the version code each time the form is built.
     */
    private Context context;

    public ApiGetUpdate(Context context) {
        this.context = context;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // The version code is sent as text, e.g. 37 goes as "37".
        params.add("versionCode", Util.getVersionCode(context) + "");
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
        return "habit/getUpdate";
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
            // Made before parsing, so a reply without data still returns an Update with
            // versionCode 0 and null strings. A reply that fails midway keeps the fields read
            // before the failure.
            Update update = new Update();
            try {
                String data = getString(DATA);
                // ret is not checked; only a missing data key or a JSON null is skipped.
                if (data != null && !data.equals("null")) {
                    JSONObject json = new JSONObject(data);
                    update.setVersionCode(getIntByJSONObject(json, "versionCode"));
                    update.setVersionName(getStringByJSONObject(json, "versionName"));
                    update.setVersionText(getStringByJSONObject(json, "versionText"));
                    update.setDownloadUrl(getStringByJSONObject(json, "downloadUrl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return update;
        }
    }
}
