/*
 * Sends a form POST to the sign-diary update key with the stored user id and token plus the diary
 * id, text and image given to the constructor. The parser only runs the base parse and returns an
 * empty string, so callers learn the outcome from the Success or Failed callback rather than from
 * returned data.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiUpdateSignDiary extends AbsApi {

    private int diaryId;
    private String diaryContent;
    private String diaryImage;
    public ApiUpdateSignDiary(int diaryId,String diaryContent,String diaryImage)
    {
        this.diaryId = diaryId;
        this.diaryContent = diaryContent;
        this.diaryImage = diaryImage;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // userId and token are read from HabitSharedPre each time getParams runs, not at
        // construction, so a login between building and sending this request is picked up.
        params.add("userId", "" + HabitSharedPre.instance().getInt("userId"));
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("diaryId", "" + this.diaryId);
        params.add("diaryContent", this.diaryContent);
        params.add("diaryImage", this.diaryImage);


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
        return "habit/updateSignDiary";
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

            return "";
        }
    }
}
