/*
 * Configuration activity opened when a widget is placed; its result decides whether the placement
 * is kept. It cancels by default and finishes at once when no widget id arrives. A user without a
 * token is sent to SplashActivity, a non-VIP user sees an upgrade button, and a VIP user gets
 * RESULT_OK with the widget id straight away.
 */
package com.draletro.signplan.tableWidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.acty.MainActivity;
import com.draletro.signplan.acty.SplashActivity;
import com.draletro.signplan.util.LogHelper;

public class HabitWidgetConfigure extends Activity {

    int mAppWidgetId;
    Button vipBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_widget_configure);

        vipBtn = findViewById(R.id.vipBtn);

        // Set first so that any exit before RESULT_OK, including the back key or the early
        // finishes below, reports a cancel and the host drops the new widget.
        setResult(RESULT_CANCELED);

        LogHelper.i(getClass(), "HabitWidgetConfigure  onCreate");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            LogHelper.i(getClass(), "HabitWidgetConfigure  mAppWidgetId = " + mAppWidgetId);
        }

        // The field starts at 0, which equals INVALID_APPWIDGET_ID, so missing extras also land
        // here.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            LogHelper.i(getClass(), "HabitWidgetConfigure  mAppWidgetId = 0  finish");
            finish();
            return;
        }

        if (TextUtils.isEmpty(HabitSharedPre.instance().getString("token"))) {
            Intent intent = new Intent(HabitWidgetConfigure.this, SplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        if (!HabitSharedPre.instance().getBoolean("isVip")) {
            vipBtn.setVisibility(View.VISIBLE);

            vipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upgrade path finishes while the result is still RESULT_CANCELED, so the
                    // widget is not added.
                    Intent i = new Intent(HabitWidgetConfigure.this, MainActivity.class);
                    i.putExtra("toVip", true);
                    startActivity(i);
                    finish();
                }
            });
        } else {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }
}
