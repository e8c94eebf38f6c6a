package com.draletro.signplan.widget.calendarview;

/**
 * Styles the days it chooses.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
