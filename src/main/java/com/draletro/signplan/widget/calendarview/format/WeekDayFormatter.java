/*
 * Turns a day-of-week number into a label; the default formatter is built from
 * CalendarUtils.getInstance().
 */
package com.draletro.signplan.widget.calendarview.format;

import com.draletro.signplan.widget.calendarview.CalendarUtils;

public interface WeekDayFormatter {
    CharSequence format(int dayOfWeek);
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());
}
