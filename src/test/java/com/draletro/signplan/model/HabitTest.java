/*
 * Checks how Habit counts days from a sign list. signedDaysAgo builds that list as offsets from
 * the current date, so the tests pass whatever today is.
 */
package com.draletro.signplan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draletro.signplan.widget.calendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

public class HabitTest {

    private static Habit signedDaysAgo(int... daysAgo) {
        ArrayList<CalendarDay> days = new ArrayList<>();
        for (int ago : daysAgo) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -ago);
            days.add(new CalendarDay(day.getTime()));
        }
        Habit habit = new Habit();
        habit.setSignList(days);
        return habit;
    }

    @Test
    public void theStreakRunsUpToTodayOrWhileTodayIsOpenUpToYesterday() {
        // Today, 1 and 2 days ago form a run of 3, and the gap at 3 days ago ends it; all 4 signs
        // count toward the total.
        Habit signedToday = signedDaysAgo(0, 1, 2, 4);
        assertTrue(signedToday.isSignToday());
        assertEquals(4, signedToday.getTotalDay());
        assertEquals(3, signedToday.getContinueDays());

        // Today is not signed yet, so the run counts back from yesterday: 1, 2 and 3 days ago give
        // 3, and the sign 5 days ago is left out.
        Habit openToday = signedDaysAgo(1, 2, 3, 5);
        assertFalse(openToday.isSignToday());
        assertEquals(3, openToday.getContinueDays());

        // Yesterday is missing, so the streak is 0; a Habit with no sign list totals 0.
        assertEquals(0, signedDaysAgo(2, 3).getContinueDays());
        assertEquals(0, new Habit().getTotalDay());
    }
}
