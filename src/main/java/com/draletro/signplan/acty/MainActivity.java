/*
 * Sets the shared theme, adds HabitListFragment into main_content and, when the toVip extra is
 * true, starts GetVipActivity on top.
 */
package com.draletro.signplan.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.draletro.signplan.Application;
import com.draletro.signplan.R;

/**
 * Hosts the home list. The extra toVip opens the premium purchase at once.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores its earlier fragment, so a new one is
        // added only on a fresh start, and no duplicate appears.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, new HabitListFragment())
                    .commit();
        }
        if (getIntent().getBooleanExtra("toVip", false)) {
            startActivity(new Intent(this, GetVipActivity.class));
        }
    }
}
