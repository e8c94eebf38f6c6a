package com.draletro.signplan.acty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draletro.signplan.Application;
import com.draletro.signplan.R;

/**
 * Adds a habit. Its own screen is not part of this app yet: a plain screen with a back button.
 */
public class AddHabitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title)).setText("添加目标");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
