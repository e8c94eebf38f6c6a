/*
 * Requests the sign diary entries of one habit from habit/signDiaryList with a POST that carries
 * the stored userId and token, and turns the reply into a list of SignDiary objects. The parser
 * reads DATA as an object, takes its "list" field as a JSON array and hands each element to
 * parseModel. It returns an empty list when DATA is absent and never throws.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.SignDiary;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiSignDiaryList extends AbsApi {

    private int habitId;

    public ApiSignDiaryList(int habitId) {
        this.habitId = habitId;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("habitId", habitId + "");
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
        return "habit/signDiaryList";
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

            ArrayList<SignDiary> results = new ArrayList<>();

            try {
                // Without DATA the list stays empty. If DATA is present but cannot be parsed, or
                // "list" is missing or is not an array, the catch runs and the empty list is
                // returned.
                if (jo.has(DATA)) {
                    String data = getString(DATA);
                    JSONObject json = new JSONObject(data);

                    String resultStr = getStringByJSONObject(json, "list");

                    JSONArray array = new JSONArray(resultStr);

                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        // Each element must be a JSON object. A failed cast stops the loop, and
                        // the entries already added are still returned.
                        SignDiary model = parseModel((JSONObject) array.get(i));
                        results.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        /**
         * This method has its own catch, so a bad field leaves this diary partly filled but still
         * added to the list, and the loop goes on to the next element.
         */
        private SignDiary parseModel(JSONObject json) {
            SignDiary diary = new SignDiary();
            try {

                diary.setDiaryId(getIntByJSONObject(json, "diaryId"));
                diary.setHabitId(getIntByJSONObject(json, "habitId"));
                diary.setTime(getLongByJSONObject(json, "time"));
                diary.setUserId(getIntByJSONObject(json, "userId"));
                diary.setDiaryContent(getStringByJSONObject(json, "diaryContent"));
                diary.setDiaryImage(getStringByJSONObject(json, "diaryImage"));
                diary.setDelete(getBooleanByJSONObject(json, "delete"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return diary;
        }
    }
}
