/*
 * Posts the stored userId and token to habit/3HabitList and turns each data element into a Habit
 * through HabitParser.parseHabit. When ret is ok, it also keeps the raw reply text.
 */
package com.draletro.signplan.api;

import android.content.Context;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.Habit;

import java.util.ArrayList;

import org.json.JSONArray;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * The stored user's habits. A successful reply is kept whole in last_habit_list_cache, which
 * HabitListFragment draws at its next start.
 */
public class ApiHabitList extends AbsApi {

    private Context context;

    public ApiHabitList(Context context) {
        this.context = context;
    }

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
        return "habit/3HabitList";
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
            ArrayList<Habit> list = new ArrayList<>();
            // parseHabit is protected and this class shares its package, so it is called directly.
            // It catches its own errors, so a habit with a bad field still joins the list.
            HabitParser habitParser = new HabitParser();
            try {
                String data = getString(DATA);
                if (data != null && !data.equals("null")) {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        // Only getJSONObject can stop the loop, when an element is not an object;
                        // the habits before it stay in the list.
                        list.add(habitParser.parseHabit(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This check runs after parsing and does not depend on it. The raw text t is stored
            // whenever ret is ok, even if some items failed, so whatever reads the cache has to
            // parse the whole envelope again.
            if (getRet()) {
                HabitSharedPre.instance().setString("last_habit_list_cache", t);
            }
            return list;
        }
    }
}
