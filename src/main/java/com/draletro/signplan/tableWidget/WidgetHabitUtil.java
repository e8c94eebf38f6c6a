/*
 * Keeps the widget's habit list in shared preferences as a JSON string, which hands data from the
 * API callbacks to the list factory. updateHabitList serializes the list with fastjson, stores it
 * under widget_habit_list, and redraws all widgets. getHabitList reads it back with the nested
 * org.json parser, and logout clears it and redraws. The parser's keys must match the names
 * fastjson writes for Habit.
 */
package com.draletro.signplan.tableWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.api.ApiParser;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.widget.calendarview.CalendarDay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetHabitUtil {

    public static void updateHabitList(Context context, ArrayList<Habit> list) {
        // A null list leaves the stored list and the widgets unchanged; an empty list is stored
        // and shows an empty widget.
        if (list == null) {
            return;
        }
        LogHelper.i(WidgetHabitUtil.class ,"updateHabitList list.size = " + list.size());
        String jsonList = JSON.toJSONString(list);
        LogHelper.i(WidgetHabitUtil.class ,"updateHabitList jsonList = " + jsonList);
        // Stored before the redraw, because the redraw's notifyAppWidgetViewDataChanged makes the
        // factory read this key.
        HabitSharedPre.instance().setString("widget_habit_list", jsonList);
        //更新widget
        HabitWidget.updateWidgetView(context, AppWidgetManager.getInstance(context));
    }

    public static ArrayList<Habit> getHabitList() {
        ArrayList<Habit> list = new ArrayList<>();
        String jsonList = HabitSharedPre.instance().getString("widget_habit_list");
        // When nothing is stored, as after logout, an empty list is returned, never null.
        if (TextUtils.isEmpty(jsonList)) {
            return list;
        }
        // parseArray catches its own errors, so bad JSON gives a short or empty list rather than
        // an exception.
        list = new habitParser().parseArray(jsonList);
        LogHelper.i(WidgetHabitUtil.class, "getHabitList list = " + list.toString());
        return list;
    }

    public static void logout(Context context) {
        // Clears the stored list so the redrawn widget shows no rows; the widget's own token check
        // decides whether the sign-in tip appears.
        HabitSharedPre.instance().setString("widget_habit_list", null);
        HabitWidget.updateWidgetView(context, AppWidgetManager.getInstance(context));
    }


    /**
     * Extends ApiParser for its getXByJSONObject helpers and turns the stored JSON back into Habit
     * objects.
     */
    public static class habitParser extends ApiParser {
        public ArrayList<Habit> parseArray(String jsonString) {
            ArrayList<Habit> listhabit = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    //将数组转成json object模式
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    Habit habit = parseModel(object);
                    listhabit.add(habit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return listhabit;
        }

        /**
         * Fills one Habit field by field; if a step throws, the error is printed and the partly
         * filled habit is still returned, so one bad field does not drop the whole row.
         */
        private Habit parseModel(JSONObject object) {
            Habit model = new Habit();
            try {
                model.setHabitId(getIntByJSONObject(object, "habitId"));
                model.setName(getStringByJSONObject(object, "name"));
                model.setStartTime(getLongByJSONObject(object, "startTime"));
                model.setEndTime(getLongByJSONObject(object, "endTime"));
                model.setState(getIntByJSONObject(object, "state"));

                model.setRechargeId(getIntByJSONObject(object, "rechargeId"));
                model.setRechargeSucceed(getBooleanByJSONObject(object, "isRechargeSucceed"));

                //退款信息
                model.setRefund(getBooleanByJSONObject(object, "refund"));
                model.setRefundTime(getLongByJSONObject(object, "refundTime"));
                model.setRefundChannel(getStringByJSONObject(object, "refundChannel"));

                model.setDepositTotal(getIntByJSONObject(object, "depositTotal"));

                model.setTodaySignAdd(getIntByJSONObject(object, "todaySignAdd"));

                model.setLimitStartTime(getLongByJSONObject(object, "limitStartTime"));
                model.setLimitEndTime(getLongByJSONObject(object, "limitEndTime"));
                model.setLastSetLimitTime(getLongByJSONObject(object, "lastSetLimitTime"));

                //背景图片
                model.setBackImage(getIntByJSONObject(object, "backImage"));
                model.setHabitIcon(getStringByJSONObject(object, "habitIcon"));

                //签到天数相关
                model.setAimSignDay(getIntByJSONObject(object, "aimSignDay"));
                model.setScopeSignDay(getIntByJSONObject(object, "scopeSignDay"));

                //卡片颜色
                model.setCardBackType(getLongByJSONObject(object, "cardBackType"));
                model.setCardBackValue(getStringByJSONObject(object, "cardBackValue"));

                //已签到的列表
                ArrayList<CalendarDay> listDay = new ArrayList<>();

                // signList is read as a string and parsed again as an array of year, month and day
                // objects, each turned into a CalendarDay.
                String strList = getStringByJSONObject(object, "signList");

                JSONArray jsonArray = new JSONArray(strList);

                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    //将数组转成json object模式
                    JSONObject data = (JSONObject) jsonArray.get(i);
                    int year = getIntByJSONObject(data, "year");
                    int month = getIntByJSONObject(data, "month");
                    int day = getIntByJSONObject(data, "day");

                    CalendarDay calendarDay = new CalendarDay(year, month, day);
                    listDay.add(calendarDay);
                }
                // Set only after every day has parsed; a failure inside the loop leaves the
                // habit's sign list unset.
                model.setSignList(listDay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        }
    }
}
