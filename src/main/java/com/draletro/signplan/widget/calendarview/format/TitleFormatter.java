/*
 * Turns a calendar day into a title, returned as a character sequence.
 */
package com.draletro.signplan.widget.calendarview.format;

import com.draletro.signplan.widget.calendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
