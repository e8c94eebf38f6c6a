/*
 * Renames a habit and sets its icon through habit/updateHabitName, sending the new name, the icon
 * url and the habit id with the stored userId and token. The reply is parsed into a Habit using
 * the same field mapping as ApiSetHabitLimitTime, including the signList array of timestamps
 * turned into CalendarDay values. A blank Habit is returned when DATA is missing or "null", and a
 * partly filled one when parsing fails midway.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.widget.calendarview.CalendarDay;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUpdateHabitName extends AbsApi {
    private String name;
    private String iconUrl;
    private int  habitId;

    /**
     * The constructor takes iconUrl before name, while the request sends habitName before iconUrl.
     * Both are Strings, so swapped arguments still compile, and callers must follow the
     * constructor order.
     */
    public ApiUpdateHabitName(String iconUrl, String name, int habitId) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.habitId = habitId;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        // habitName and iconUrl are sent as given. habitId is turned into a decimal string, so 7
        // becomes "7".
        params.add("habitName", name );
        params.add("iconUrl", iconUrl );
        params.add("habitId", habitId +"" );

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
        return "habit/updateHabitName";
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
            // The base parse runs first, and the jo and DATA read below come from ApiParser.
            super.parse(t);

            Habit habit = new Habit();

            try {
                if(jo.has(DATA)) {

                    String data = getString(DATA);

                    // A Java null and the text "null" both return the Habit with no fields set.
                    if(data == null || data.equals("null")){
                        return habit;
                    } else {
                        JSONObject json = new JSONObject(data);
                        habit.setHabitId(getIntByJSONObject(json, "habitId"));
                        habit.setName(getStringByJSONObject(json, "habitName"));
                        habit.setStartTime(getLongByJSONObject(json, "startTime"));
                        habit.setEndTime(getLongByJSONObject(json, "endTime"));
                        habit.setState(getIntByJSONObject(json, "state"));
                        habit.setRechargeId(getIntByJSONObject(json, "rechargeId"));
                        habit.setRechargeSucceed(getBooleanByJSONObject(json, "rechargeSucceed"));
                        habit.setRefund(getBooleanByJSONObject(json, "refund"));
                        habit.setRefundTime(getLongByJSONObject(json, "refundTime"));
                        habit.setRefundChannel(getStringByJSONObject(json, "refundChannel"));
                        habit.setDepositTotal(getIntByJSONObject(json, "depositTotal"));
                        habit.setTodaySignAdd(getIntByJSONObject(json, "todaySignAdd"));
                        habit.setLimitStartTime(getLongByJSONObject(json, "limitStartTime"));
                        habit.setLimitEndTime(getLongByJSONObject(json, "limitEndTime"));
                        habit.setLastSetLimitTime(getLongByJSONObject(json, "lastSetLimitTime"));

                        habit.setBackImage(getIntByJSONObject(json, "backImage"));
                        habit.setHabitIcon(getStringByJSONObject(json,"habitIcon"));
                        habit.setAimSignDay(getIntByJSONObject(json,"aimSignDay"));
                        habit.setScopeSignDay(getIntByJSONObject(json,"scopeSignDay"));
                        habit.setCardBackType(getLongByJSONObject(json,"cardBackType"));
                        habit.setCardBackValue(getStringByJSONObject(json,"cardBackValue"));

                        //签到记录
                        ArrayList<CalendarDay> signDays = new ArrayList<>();
                        // signList is a string holding a JSON array that is parsed again here. If
                        // it is absent or malformed, the catch runs, and the Habit keeps the
                        // fields above without a sign list.
                        String signList = getStringByJSONObject(json, "signList");
                        JSONArray jsonArray = new JSONArray(signList);
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            // Each element must unbox from a Long. It is read as epoch
                            // milliseconds and wrapped as one CalendarDay.
                            long time = (long) jsonArray.get(i);
                            signDays.add(new CalendarDay(new Date(time)));
                        }
                        habit.setSignList(signDays);
                    }
                }

            } catch (Exception e) {
                // Only a printed stack trace marks a failure. The caller still gets the Habit,
                // whether or not all of its fields were filled.
                e.printStackTrace();
            }
            return habit;
        }
    }
}
