/*
 * Shows a fixed failure message in the shared message layout, with the cancel button hidden so the
 * only button, OK, just closes the dialog.
 */
package com.draletro.signplan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draletro.signplan.R;

/**
 * Shown when the sign plan can no longer be met and the habit has failed.
 */
public class HabitFailedDialog extends Dialog {

    public HabitFailedDialog(Activity activity) {
        // The activity only serves as the dialog's context; no habit data is shown.
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText("目标失败");
        ((TextView) findViewById(R.id.dialog_message)).setText("根据你设定的打卡计划，这个目标已无法完成。调整计划，重新开始吧！");
        // GONE removes the button from the layout, not just from sight.
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
