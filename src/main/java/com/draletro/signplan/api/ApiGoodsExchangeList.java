/*
 * Posts the stored userId and token to habit/getGoodsExchangeList. Each element of the data array
 * becomes a GoodsExchange through ApiExchangeGoods' parseModel, so this list and a single exchange
 * reply share one field mapping.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.GoodsExchange;

import java.util.ArrayList;

import org.json.JSONArray;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The stored user's goods exchanges, newest first.
 */
public class ApiGoodsExchangeList extends AbsApi {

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
        return "habit/getGoodsExchangeList";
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
            ArrayList<GoodsExchange> list = new ArrayList<>();
            // Only parseModel is used on this parser. It reads just the JSONObject it is handed,
            // so the helper's own parse is never needed.
            ApiExchangeGoods.thisParser exchangeParser = new ApiExchangeGoods.thisParser();
            try {
                String data = getString(DATA);
                if (data != null && !data.equals("null")) {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        // parseModel throws instead of catching, so one bad element ends the loop
                        // at the catch below and the list keeps only the exchanges before it.
                        list.add(exchangeParser.parseModel(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }
}
