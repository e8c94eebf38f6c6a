/*
 * Requests a payment URL for a deposit tied to a habit. The form POST sends the stored user id and
 * token with a type, the deposit habit id and an Alipay id, and the parser returns a GetPayUrl
 * holding the url and param strings from the data object. Missing or "null" data yields an empty
 * GetPayUrl, and a parse error is printed and leaves whatever was already set.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.GetPayUrl;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApigetPaysapiDepositUrl extends AbsApi {

    int type;
    int depositHabitId;
    String alipayId;
    public ApigetPaysapiDepositUrl(int type,int depositHabitId,String alipayId) {

        this.type = type;
        this.depositHabitId = depositHabitId;
        this.alipayId = alipayId;

    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + HabitSharedPre.instance().getInt("userId"));
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("type", "" + type);

        params.add("depositHabitId", "" + depositHabitId);
        
        // Concatenation turns a null alipayId into the text "null" instead of omitting the field.
        params.add("alipayId", "" + alipayId);
        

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
        return "habit/getPaysapiDepositUrl";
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

            // Created before the try so a GetPayUrl, never null, is returned on every path.
            GetPayUrl getPayUrl = new GetPayUrl();

            try {


                if (jo.has(DATA)) {


                    String data = getString(DATA);

                    if(data == null || data.equals("null"))
                    {
                        return getPayUrl;
                    }

                    JSONObject jsonObject = new JSONObject(data);


                    getPayUrl.setUrl(getStringByJSONObject(jsonObject,"url"));
                    getPayUrl.setParam(getStringByJSONObject(jsonObject,"param"));


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return getPayUrl;
        }
    }
}
