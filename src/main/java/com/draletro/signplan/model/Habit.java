/*
 * Holds one habit's settings, payment and refund state, limit times, card background and its list
 * of signed days; only the sign list feeds the computed values. getTotalDay, isSignToday and
 * getContinueDays all read signList and treat a null list as having no signs. Days are matched
 * through CalendarDay equality of year, month and day, so the time of day never affects a match.
 */
package com.draletro.signplan.model;

import com.draletro.signplan.widget.calendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A habit: sign aimSignDay days within scopeSignDay days from startTime. The day counts are
 * derived from signList, so a copy that keeps only the signed days shows the same numbers.
 */
public class Habit {

    /**
     * One value the state field can take; nothing in this class compares state against it.
     */
    public static final int HABIT_STATE_DONE = 1;

    private int habitId;
    private String name;
    private long startTime;
    private long endTime;
    private int state;
    private int rechargeId;
    private boolean rechargeSucceed;
    private boolean refund;
    private long refundTime;
    private String refundChannel;
    private int depositTotal;
    private int todaySignAdd;
    private long limitStartTime;
    private long limitEndTime;
    private long lastSetLimitTime;
    private int backImage;
    private String habitIcon;
    /**
     * Target count of signed days; stored only, never checked against getTotalDay here.
     */
    private int aimSignDay;
    /**
     * Length of the window in days; stored only, never used in a calculation here.
     */
    private int scopeSignDay;
    private long cardBackType;
    private String cardBackValue;
    /**
     * Starts empty so the derived getters work on a new instance; setSignList may still replace it
     * with null, which each getter guards against.
     */
    private ArrayList<CalendarDay> signList = new ArrayList<>();

    public int getHabitId() {
        return habitId;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

    public boolean isRechargeSucceed() {
        return rechargeSucceed;
    }

    public void setRechargeSucceed(boolean rechargeSucceed) {
        this.rechargeSucceed = rechargeSucceed;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundChannel() {
        return refundChannel;
    }

    public void setRefundChannel(String refundChannel) {
        this.refundChannel = refundChannel;
    }

    public int getDepositTotal() {
        return depositTotal;
    }

    public void setDepositTotal(int depositTotal) {
        this.depositTotal = depositTotal;
    }

    public int getTodaySignAdd() {
        return todaySignAdd;
    }

    public void setTodaySignAdd(int todaySignAdd) {
        this.todaySignAdd = todaySignAdd;
    }

    public long getLimitStartTime() {
        return limitStartTime;
    }

    public void setLimitStartTime(long limitStartTime) {
        this.limitStartTime = limitStartTime;
    }

    public long getLimitEndTime() {
        return limitEndTime;
    }

    public void setLimitEndTime(long limitEndTime) {
        this.limitEndTime = limitEndTime;
    }

    public long getLastSetLimitTime() {
        return lastSetLimitTime;
    }

    public void setLastSetLimitTime(long lastSetLimitTime) {
        this.lastSetLimitTime = lastSetLimitTime;
    }

    public int getBackImage() {
        return backImage;
    }

    public void setBackImage(int backImage) {
        this.backImage = backImage;
    }

    public String getHabitIcon() {
        return habitIcon;
    }

    public void setHabitIcon(String habitIcon) {
        this.habitIcon = habitIcon;
    }

    public int getAimSignDay() {
        return aimSignDay;
    }

    public void setAimSignDay(int aimSignDay) {
        this.aimSignDay = aimSignDay;
    }

    public int getScopeSignDay() {
        return scopeSignDay;
    }

    public void setScopeSignDay(int scopeSignDay) {
        this.scopeSignDay = scopeSignDay;
    }

    public long getCardBackType() {
        return cardBackType;
    }

    public void setCardBackType(long cardBackType) {
        this.cardBackType = cardBackType;
    }

    public String getCardBackValue() {
        return cardBackValue;
    }

    public void setCardBackValue(String cardBackValue) {
        this.cardBackValue = cardBackValue;
    }

    /**
     * Returns the live list, so adding or removing through it changes the derived counts at once.
     */
    public ArrayList<CalendarDay> getSignList() {
        return signList;
    }

    /**
     * Keeps the reference as given, without copying it.
     */
    public void setSignList(ArrayList<CalendarDay> signList) {
        this.signList = signList;
    }

    /** The number of signed days. */
    public int getTotalDay() {
        // Counts entries, so a day listed twice counts twice.
        return signList == null ? 0 : signList.size();
    }

    public boolean isSignToday() {
        // Builds today's CalendarDay at call time and finds it with a linear equals scan.
        return signList != null && signList.contains(CalendarDay.today());
    }

    /** Signed days in a row up to today, or up to yesterday while today is not signed yet. */
    public int getContinueDays() {
        if (signList == null) {
            return 0;
        }
        // Starts from the current moment; only its year, month and day matter once it is wrapped
        // in a CalendarDay.
        Calendar day = Calendar.getInstance();
        // An unsigned today does not break the streak yet: with Mon and Tue signed and Wed (today)
        // unsigned, counting starts at Tue and gives 2; if Wed is signed too it gives 3.
        if (!isSignToday()) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int days = 0;
        // Each step does a linear contains, so the cost grows with the streak length times the
        // list size.
        while (signList.contains(new CalendarDay(day.getTime()))) {
            days++;
            // Calendar.add rolls across month and year ends, so the 1st steps back to the last day
            // of the previous month.
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }
}
