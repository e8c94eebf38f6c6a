/*
 * Turns a reply's data object, or one habit-list element, into a Habit. It copies each known key
 * through a setter and turns the signList array into CalendarDay values. parse handles the
 * envelope and falls back to an empty Habit; parseHabit does the mapping and is reused by
 * ApiHabitList.
 */
package com.draletro.signplan.api;

import com.draletro.signplan.model.Habit;
import com.draletro.signplan.widget.calendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser of the replies whose data is one habit (sign, cancel, sign yesterday), and of each item
 * of the habit list.
 */
public class HabitParser extends ApiParser {

    @Override
    public Object parse(String t) {
        super.parse(t);
        // A new Habit is used when data is missing, is a JSON null or is not a valid object, so
        // parse never returns null.
        Habit habit = new Habit();
        try {
            String data = getString(DATA);
            // ret is not checked, so an error reply without data also gives a Habit, with habitId
            // 0.
            if (data != null && !data.equals("null")) {
                habit = parseHabit(new JSONObject(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return habit;
    }

    /** Fields that fail keep their defaults; the habit is still returned. */
    protected Habit parseHabit(JSONObject json) {
        Habit habit = new Habit();
        // One try covers every field, so the first failure also skips all the fields after it. For
        // example, a bad state leaves rechargeId through signList unset.
        try {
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

            ArrayList<CalendarDay> signDays = new ArrayList<>();
            // Read through getStringByJSONObject, so signList works whether it arrives as an array
            // or as a string holding array text. It comes last, so a problem with it leaves every
            // other field already set.
            JSONArray jsonArray = new JSONArray(getStringByJSONObject(json, "signList"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is a millisecond timestamp for java.util.Date. Days are added in
                // the array's order, with no sorting and no removal of duplicates.
                signDays.add(new CalendarDay(new Date(jsonArray.getLong(i))));
            }
            habit.setSignList(signDays);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return habit;
    }
}
