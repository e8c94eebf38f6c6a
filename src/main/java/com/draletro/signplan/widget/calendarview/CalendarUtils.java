package com.draletro.signplan.widget.calendarview;

import java.util.Calendar;

public class CalendarUtils {

    /** A new Calendar for now, in the default time zone and locale. */
    public static Calendar getInstance() {
        return Calendar.getInstance();
    }
}
