package com.draletro.signplan.tableWidget;

import com.draletro.signplan.R;

/**
 * The widget's background choices: 0 green, 1 white, 2 black. Unknown values fall back to 0.
 */
public class WidgetThemeUtil {

    private static final int[] BACKS = {R.drawable.widget_back_green, R.drawable.widget_back_white,
            R.drawable.widget_back_black};

    public static int getTopBackTypeColor(int type) {
        return type >= 0 && type < BACKS.length ? BACKS[type] : BACKS[0];
    }

    public static int getBottomBackTypeColor(int type) {
        return getTopBackTypeColor(type);
    }
}
