package com.draletro.signplan;

import android.app.Activity;

import com.draletro.signplan.util.LogHelper;

/**
 * Stand-in for the ad service: no ad network is reached. Whether an ad may show comes from the
 * server's app config (ApiGetAppConfig stores it); showing one only logs.
 */
public class ManisManager {

    private static final ManisManager INSTANCE = new ManisManager();

    public static ManisManager instance() {
        return INSTANCE;
    }

    public boolean shouldShowAd() {
        return HabitSharedPre.instance().getBoolean("show_ad");
    }

    public void loadInteractionExpressAd(Activity activity) {
        LogHelper.i(ManisManager.class, "interaction ad requested by " + activity.getClass().getSimpleName());
    }
}
