/*
 * Sends a stealId to habit/stealExp with the stored userId and token, and reads the DATA object of
 * the reply into an ExpNotes record. The record covers the note itself and the user named by the
 * steal fields. Parsing errors are printed, and an ExpNotes holding whatever fields were read so
 * far is returned.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.ExpNotes;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiStealExp extends AbsApi {
    /**
     * This field is package-private, unlike the private fields of the other request classes here.
     * Code in the same package can therefore change it after construction and before getParams
     * reads it.
     */
    int stealId;

    public ApiStealExp(int stealId) {
        this.stealId = stealId;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("stealId", stealId + "");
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
        return "habit/stealExp";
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

            ExpNotes notes = new ExpNotes();

            try {
                if (jo.has(DATA)) {
                    // DATA must hold a JSON object. Any other value, including the text "null",
                    // makes the JSONObject constructor throw, and the catch path returns the
                    // still-empty ExpNotes.
                    JSONObject json = new JSONObject(getString(DATA));

                    notes.setId(getIntByJSONObject(json, "id"));
                    notes.setUserId(getIntByJSONObject(json, "userId"));
                    notes.setType(getIntByJSONObject(json, "type"));
                    notes.setTime(getLongByJSONObject(json, "time"));
                    notes.setNotes(getIntByJSONObject(json, "notes"));
                    notes.setHabitId(getIntByJSONObject(json, "habitId"));
                    notes.setStealUserId(getIntByJSONObject(json, "stealUserId"));
                    notes.setStealUserName(getStringByJSONObject(json, "stealUserName"));
                    notes.setStealUserHead(getStringByJSONObject(json, "stealUserHead"));
                    notes.setStealTime(getLongByJSONObject(json, "stealTime"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return notes;
        }
    }
}
