/*
 * An immutable year, month and day value whose equality and hash use only those three numbers, so
 * it works in contains checks and as a map key.
 */
package com.draletro.signplan.widget.calendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar, without a time. month is 0-based, as in java.util.Calendar.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    /**
     * No range checks; month 12 or day 0 is kept as given.
     */
    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Only the date part is kept, so any two moments on the same calendar day give equal values.
     */
    public CalendarDay(Date date) {
        Calendar calendar = CalendarUtils.getInstance();
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static CalendarDay today() {
        return new CalendarDay(new Date());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // year 5, month 11, day 30 gives 50000 + 1100 + 30 = 51130; in-range months and days never
        // collide.
        return (year * 10000) + (month * 100) + day;
    }

    @Override
    public String toString() {
        // Prints the month 1-based, so month 0 shows as 1.
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
