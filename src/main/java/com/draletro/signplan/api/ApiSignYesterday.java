package com.draletro.signplan.api;

import android.content.Context;

/**
 * Signs yesterday, when it was missed, for one habit; the reply is the habit after it.
 */
public class ApiSignYesterday extends ApiHabitSignToday {

    public ApiSignYesterday(Context context, int habitId) {
        super(context, habitId, 0);
    }

    @Override
    public String getKeyUrl() {
        return "habit/signYesterday";
    }
}
