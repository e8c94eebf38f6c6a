/*
 * Sends a habit's limit window (a start and an end value) to habit/setHabitLimitTime as a POST,
 * then turns the reply into a Habit. getParams builds the request from the constructor values plus
 * the userId and token held in HabitSharedPre. The inner parser reads the DATA object field by
 * field, including the list of sign timestamps. The parser never throws: a missing DATA or a
 * "null" DATA gives a blank Habit, and any parsing error gives back whatever fields were set
 * before the failure.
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

public class ApiSetHabitLimitTime extends AbsApi {

    /**
     * habitId, start and end are fixed at construction and sent unchanged as habitId,
     * limitStartTime and limitEndTime.
     */
    private int habitId;
    private long start;
    private long end;

    public ApiSetHabitLimitTime(int habitId, long start, long end) {
        this.habitId = habitId;
        this.start = start;
        this.end = end;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // The stored int userId becomes its decimal string through concatenation, so 42 becomes
        // "42". habitId and both limit values below are converted the same way.
        params.add("userId", HabitSharedPre.instance().getInt("userId") + "");
        params.add("token", HabitSharedPre.instance().getString("token"));
        params.add("habitId", habitId + "");
        params.add("limitStartTime", start + "");
        params.add("limitEndTime", end + "");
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
        return "habit/setHabitLimitTime";
    }

    @Override
    public JSONObject getParamsJson() {
        // This override and isJsonPost below go with getParams: no JSON parameter object is
        // offered, and the request is marked as not being a JSON post.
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
                if (jo.has(DATA)) {

                    String data = getString(DATA);

                    // A Java null and the text "null" both count as an empty reply and return a
                    // Habit with no fields set.
                    if (data == null || data.equals("null")) {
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
                        habit.setHabitIcon(getStringByJSONObject(json, "habitIcon"));
                        habit.setAimSignDay(getIntByJSONObject(json, "aimSignDay"));
                        habit.setScopeSignDay(getIntByJSONObject(json, "scopeSignDay"));
                        habit.setCardBackType(getLongByJSONObject(json, "cardBackType"));
                        habit.setCardBackValue(getStringByJSONObject(json, "cardBackValue"));

                        //签到记录
                        ArrayList<CalendarDay> signDays = new ArrayList<>();
                        // signList arrives as a string holding a JSON array and is parsed a second
                        // time. If it is absent or is not an array, the exception goes to the
                        // catch, and the Habit keeps every field set above but has no sign list.
                        String signList = getStringByJSONObject(json, "signList");
                        JSONArray jsonArray = new JSONArray(signList);
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            // The cast unboxes each element, so every element must be a Long. Date
                            // reads each value as milliseconds since the epoch, and each one
                            // becomes one CalendarDay.
                            long time = (long) jsonArray.get(i);
                            signDays.add(new CalendarDay(new Date(time)));
                        }
                        habit.setSignList(signDays);
                    }
                }

            } catch (Exception e) {
                // Errors are only printed, so the caller receives a Habit without knowing whether
                // all of its fields were filled.
                e.printStackTrace();
            }
            return habit;
        }
    }
}
