/*
 * Posts userId, token, habitId and continueDays to habit/sign and parses the reply's data with
 * HabitParser. ApiCancelSign and ApiSignYesterday override only getKeyUrl, so they send the same
 * four fields with continueDays 0 and get a Habit back the same way.
 */
package com.draletro.signplan.api;

import android.content.Context;

import com.draletro.signplan.HabitSharedPre;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Signs today for one habit of the stored user; the reply is the habit after the sign.
 */
public class ApiHabitSignToday extends AbsApi {

    private Context context;
    /**
     * Protected, unlike the other fields, so subclasses can reach it.
     */
    protected int habitId;
    private int continueDays;

    public ApiHabitSignToday(Context context, int habitId, int continueDays) {
        this.context = context;
        this.habitId = habitId;
        this.continueDays = continueDays;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("habitId", habitId + "");
        // Sent as text; the two subclasses always pass 0.
        params.add("continueDays", continueDays + "");
        return params;
    }

    @Override
    public ApiParser getParser() {
        return new HabitParser();
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    @Override
    public String getKeyUrl() {
        return "habit/sign";
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }
}
