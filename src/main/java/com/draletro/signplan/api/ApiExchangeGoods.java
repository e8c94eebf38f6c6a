/*
 * Posts one exchange as a form to habit/exchangeGoods: the stored userId and token, the goods id
 * and four contact strings. The nested parser turns the reply's data object into a GoodsExchange.
 * ApiGoodsExchangeList reuses its parseModel for each list item, so both replies share one field
 * mapping.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.GoodsExchange;

import org.json.JSONException;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Exchanges the stored user's exp for one goods item, with the contact to deliver it to.
 */
public class ApiExchangeGoods extends AbsApi {

    private int goodsId;
    private String qqNumber, wxNumber, name, phoneNumber;

    public ApiExchangeGoods(int goodsId, String qqNumber, String wxNumber, String name, String phoneNumber) {
        this.goodsId = goodsId;
        this.qqNumber = qqNumber;
        this.wxNumber = wxNumber;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // The int id becomes text by concatenation, e.g. 42 is sent as "42"; the token comes from
        // the same stored settings.
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("goodsId", goodsId + "");
        params.add("qqNumber", qqNumber);
        params.add("wxNumber", wxNumber);
        params.add("name", name);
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
        return "habit/exchangeGoods";
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }

    /**
     * Static, unlike the other parsers here, so ApiGoodsExchangeList can create one without an
     * ApiExchangeGoods.
     */
    public static class thisParser extends ApiParser {

        @Override
        public Object parse(String t) {
            // super.parse must run first so getString has jo to read. ret is not checked, so a
            // refused exchange with no data yields an empty GoodsExchange with exchangeId 0.
            super.parse(t);
            GoodsExchange exchange = new GoodsExchange();
            try {
                String data = getString(DATA);
                // Skips a missing data key and also a JSON null, which getString returns as the
                // text "null".
                if (data != null && !data.equals("null")) {
                    exchange = parseModel(new JSONObject(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return exchange;
        }

        /**
         * Throws instead of catching, so a caller looping over a list decides what one bad item
         * does; missing or null keys still give 0 or null.
         */
        GoodsExchange parseModel(JSONObject json) throws JSONException {
            GoodsExchange exchange = new GoodsExchange();
            exchange.setExchangeId(getIntByJSONObject(json, "exchangeId"));
            exchange.setGoodsId(getIntByJSONObject(json, "goodsId"));
            exchange.setGoodsName(getStringByJSONObject(json, "goodsName"));
            exchange.setExpPrice(getIntByJSONObject(json, "expPrice"));
            exchange.setTime(getLongByJSONObject(json, "time"));
            exchange.setQqNumber(getStringByJSONObject(json, "qqNumber"));
            exchange.setWxNumber(getStringByJSONObject(json, "wxNumber"));
            exchange.setName(getStringByJSONObject(json, "name"));
            exchange.setPhoneNumber(getStringByJSONObject(json, "phoneNumber"));
            exchange.setState(getIntByJSONObject(json, "state"));
            return exchange;
        }
    }
}
