package com.draletro.signplan.api;

import android.content.Context;

/**
 * Takes back today's sign of one habit; the reply is the habit after it.
 */
public class ApiCancelSign extends ApiHabitSignToday {

    public ApiCancelSign(Context context, int habitId) {
        super(context, habitId, 0);
    }

    @Override
    public String getKeyUrl() {
        return "habit/cancelSign";
    }
}
