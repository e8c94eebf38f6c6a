/*
 * Posts the stored userId and token to habit/getExpNotes and turns the data array into a list of
 * ExpNotes, one per element, in the array's order.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.ExpNotes;

import java.util.ArrayList;

import org.json.JSONArray;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The stored user's experience notes (sign rewards, steals, exchanges), newest first.
 */
public class ApiGetExpNotes extends AbsApi {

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
        return "habit/getExpNotes";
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
            // Created before parsing, so the caller always gets a list and never null; an error
            // reply without data gives an empty one.
            ArrayList<ExpNotes> list = new ArrayList<>();
            try {
                String data = getString(DATA);
                // ret is not checked. A missing data key, or a JSON null (which getString returns
                // as "null"), leaves the list empty.
                if (data != null && !data.equals("null")) {
                    JSONArray array = new JSONArray(data);
                    // Every note reads all ten keys; any key the server leaves out, such as the
                    // steal fields, comes out as 0 or null.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        ExpNotes notes = new ExpNotes();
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
                        list.add(notes);
                    }
                }
            } catch (Exception e) {
                // One bad element ends the loop here. Notes already added stay, so the list can be
                // a prefix of the reply; for example, a bad third element leaves two notes.
                e.printStackTrace();
            }
            return list;
        }
    }
}
