/*
 * Asks the server to create a WeChat Pay prepay order for the signed-in user and returns the
 * signing fields needed to open payment. The form POST carries the stored user id and token, the
 * order type, habit id, local IP address, channel and recharge source; the parser copies seven
 * fields of the data object into a WeChatPrePay. With no data or "null" data an empty WeChatPrePay
 * comes back, and a parse error leaves a partly filled one.
 */
package com.draletro.signplan.api;

import android.content.Context;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.WeChatPrePay;
import com.draletro.signplan.util.Util;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiWxPrePay extends AbsApi {

    private Context context;
    private int type;
    private int habitId;
    /**
     * Set only by the four-argument constructor; with the three-argument one it keeps Java's
     * default of 0, so "0" is sent.
     */
    private int rechargeFrom;
    public ApiWxPrePay(Context context,int type,int habitId) {

        this.context = context;
        this.type = type;
        this.habitId = habitId;
    }
    public ApiWxPrePay(Context context,int type,int habitId,int rechargeFrom) {

        this.context = context;
        this.type = type;
        this.habitId = habitId;
        this.rechargeFrom = rechargeFrom;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + HabitSharedPre.instance().getInt("userId"));
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("type", "" + type);
        params.add("habitId", "" + habitId);
        // The local IP address is read when the request is built, not when this object is created.
        params.add("ip", Util.getLocalIpAddress());
        params.add("channel", Util.getTDChannel(context));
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
        return "habit/wxPrePay";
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
            super.parse(json);

            WeChatPrePay weChatPrePay = new WeChatPrePay();
            try {


                if (jo.has(DATA)) {


                    String data = getString(DATA);

                    if(data == null || data.equals("null"))
                    {
                        return weChatPrePay;
                    }

                    JSONObject jsonObject = new JSONObject(data);

                    weChatPrePay.setAppId(getStringByJSONObject(jsonObject,"appId"));
                    weChatPrePay.setMch_id(getStringByJSONObject(jsonObject,"mch_id"));
                    weChatPrePay.setPrepayid(getStringByJSONObject(jsonObject,"prepayid"));
                    weChatPrePay.setPackageValue(getStringByJSONObject(jsonObject,"packageValue"));
                    weChatPrePay.setNonce_str(getStringByJSONObject(jsonObject,"nonce_str"));
                    weChatPrePay.setSign(getStringByJSONObject(jsonObject,"sign"));
                    // timestamp is read as a long, while every other field here is a string.
                    weChatPrePay.setTimestamp(getLongByJSONObject(jsonObject,"timestamp"));


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return weChatPrePay;
        }
    }
}
