/*
 * Shows a congratulation with the habit's name and its signed and target day counts, read once
 * when the dialog is created.
 */
package com.draletro.signplan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draletro.signplan.R;
import com.draletro.signplan.model.Habit;

/**
 * Shown when a sign completes a habit.
 */
public class HabitSuccessDialog extends Dialog {

    private final Habit habit;

    public HabitSuccessDialog(Activity activity, Habit habit) {
        super(activity);
        // Kept by reference, so the text reflects the habit as it stands when onCreate runs.
        this.habit = habit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText("恭喜你！完成目标！");
        ((TextView) findViewById(R.id.dialog_message)).setText(
                "「" + habit.getName() + "」已打卡 " + habit.getTotalDay() + "/" + habit.getAimSignDay() + " 天");
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
