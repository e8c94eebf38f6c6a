/*
 * Asks habit/getVipSale with an empty form and builds a VipSale from the reply's data object.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.model.VipSale;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The premium sale the server holds; the result is null when there is none.
 */
public class ApiGetVipSale extends AbsApi {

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
        return "habit/getVipSale";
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
                // Nothing is made up front here, unlike the update parser: no data, a JSON null or
                // any parse error all give null, so callers must test for null.
                if (data != null && !data.equals("null")) {
                    JSONObject json = new JSONObject(data);
                    VipSale sale = new VipSale();
                    // A sale is returned even when activate is false; a missing activate key reads
                    // as false, and missing times read as 0.
                    sale.setActivate(getBooleanByJSONObject(json, "activate"));
                    sale.setStartTime(getLongByJSONObject(json, "startTime"));
                    sale.setEndTime(getLongByJSONObject(json, "endTime"));
                    sale.setSaleText(getStringByJSONObject(json, "saleText"));
                    return sale;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
