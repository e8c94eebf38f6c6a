/*
 * Lazy singleton over the private preferences file named habit, built from Application.sContext,
 * so instance() needs Application.onCreate to have set that field. The getters fall back to 0, ""
 * or false, and every setter writes with apply, which updates memory at once and the disk later,
 * so a following get already sees the new value.
 */
package com.draletro.signplan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file: login, user, caches and settings.
 */
public class HabitSharedPre {

    private static HabitSharedPre instance;

    private final SharedPreferences sp;

    private HabitSharedPre(Context context) {
        sp = context.getSharedPreferences("habit", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on the first call still create only one instance.
     */
    public static synchronized HabitSharedPre instance() {
        if (instance == null) {
            instance = new HabitSharedPre(Application.sContext);
        }
        return instance;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Drops the login, the user's fields and the cached list. Settings such as the lock and the
     * widget theme stay.
     */
    public void logout() {
        // All the removals go through one editor, so they are applied together in a single apply.
        sp.edit().remove("userId").remove("token").remove("isVip").remove("exp").remove("userName")
                .remove("head").remove("createTime").remove("vipDeadTime")
                .remove("last_habit_list_cache").apply();
    }
}
