/*
 * Two instances of the same theme panel, top_theme and bottom_theme, are filled from the saved
 * widget_* values. Save writes the panels back and has HabitWidget redraw. A colour is stored as
 * an index into COLOR_BUTTONS rather than a view id, so the stored number does not depend on
 * generated resource ids. A text flag is stored as 1 or 0.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.tableWidget.HabitWidget;
import com.draletro.signplan.util.ToastHelper;

/**
 * Sets the widget's theme: the background, its opacity and the text colour of the top and of the
 * list. Saving stores the six widget_* keys HabitWidget reads and redraws every widget.
 */
public class SetWidgetThemeActivity extends Activity {

    /**
     * The stored colour value is the position here: 0 green, 1 white, 2 black; a stored value
     * outside 0 to 2 would throw when the screen opens.
     */
    private static final int[] COLOR_BUTTONS = {R.id.color_green, R.id.color_white, R.id.color_black};

    private RadioGroup topColor, bottomColor;
    private SeekBar topAlpha, bottomAlpha;
    private CheckBox topTextWhite, bottomTextWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_set_widget_theme);
        View top = findViewById(R.id.top_theme);
        View bottom = findViewById(R.id.bottom_theme);
        // Both panels contain the same ids, so each lookup is done inside its own panel; a lookup
        // from the activity would only ever find the first match.
        topColor = top.findViewById(R.id.theme_color);
        topAlpha = top.findViewById(R.id.theme_alpha);
        topTextWhite = top.findViewById(R.id.theme_text_white);
        bottomColor = bottom.findViewById(R.id.theme_color);
        bottomAlpha = bottom.findViewById(R.id.theme_alpha);
        bottomTextWhite = bottom.findViewById(R.id.theme_text_white);

        HabitSharedPre pre = HabitSharedPre.instance();
        // Defaults for unset keys: top green at alpha 100 with text flag 1, bottom white at alpha
        // 80 with text flag 0.
        topColor.check(COLOR_BUTTONS[pre.getInt("widget_top_color", 0)]);
        topAlpha.setProgress(pre.getInt("widget_top_alpha", 100));
        // The box is checked only when the stored flag is exactly 1.
        topTextWhite.setChecked(pre.getInt("widget_top_text_icon_color", 1) == 1);
        bottomColor.check(COLOR_BUTTONS[pre.getInt("widget_bottom_color", 1)]);
        bottomAlpha.setProgress(pre.getInt("widget_bottom_alpha", 80));
        bottomTextWhite.setChecked(pre.getInt("widget_bottom_text_color", 0) == 1);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HabitSharedPre pre = HabitSharedPre.instance();
                pre.setInt("widget_top_color", colorOf(topColor));
                pre.setInt("widget_top_alpha", topAlpha.getProgress());
                pre.setInt("widget_top_text_icon_color", topTextWhite.isChecked() ? 1 : 0);
                pre.setInt("widget_bottom_color", colorOf(bottomColor));
                pre.setInt("widget_bottom_alpha", bottomAlpha.getProgress());
                pre.setInt("widget_bottom_text_color", bottomTextWhite.isChecked() ? 1 : 0);
                // Runs after the six writes; apply has already updated the in-memory preferences,
                // so the redraw reads the new values.
                HabitWidget.updateWidgetView(SetWidgetThemeActivity.this, AppWidgetManager.getInstance(SetWidgetThemeActivity.this));
                ToastHelper.show(SetWidgetThemeActivity.this, "小部件主题已更新");
                finish();
            }
        });
    }

    /**
     * Maps the checked button back to its index; with nothing checked (-1) or an unknown id the
     * result is 0, i.e. green.
     */
    private int colorOf(RadioGroup group) {
        for (int i = 0; i < COLOR_BUTTONS.length; i++) {
            if (COLOR_BUTTONS[i] == group.getCheckedRadioButtonId()) {
                return i;
            }
        }
        return 0;
    }
}
