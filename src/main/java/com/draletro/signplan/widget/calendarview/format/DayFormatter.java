/*
 * Turns a calendar day into display text, with a shared default formatter.
 */
package com.draletro.signplan.widget.calendarview.format;

import com.draletro.signplan.widget.calendarview.CalendarDay;

public interface DayFormatter {
    String format(CalendarDay day);
    DayFormatter DEFAULT = new DateFormatDayFormatter();
}
