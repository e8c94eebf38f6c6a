/*
 * Rebuilds a CalendarDay as a Calendar date and formats it with a DateFormat; the default pattern
 * "d" gives the bare day of the month, such as "7" for the seventh.
 */
package com.draletro.signplan.widget.calendarview.format;

import com.draletro.signplan.widget.calendarview.CalendarDay;
import com.draletro.signplan.widget.calendarview.CalendarUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Formats a day with a DateFormat; the default gives the day of the month.
 */
public class DateFormatDayFormatter implements DayFormatter {

    private final DateFormat dateFormat;

    public DateFormatDayFormatter() {
        this(new SimpleDateFormat("d", Locale.getDefault()));
    }

    public DateFormatDayFormatter(DateFormat format) {
        this.dateFormat = format;
    }

    @Override
    public String format(CalendarDay day) {
        Calendar calendar = CalendarUtils.getInstance();
        // Clearing drops the current time, so only the date set next is formatted; the month goes
        // to Calendar.set unchanged, so it must follow Calendar's zero-based months.
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth(), day.getDay());
        return dateFormat.format(calendar.getTime());
    }
}
