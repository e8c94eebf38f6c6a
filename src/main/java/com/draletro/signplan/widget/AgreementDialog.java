/*
 * Shows the agreement in the shared message layout with an agree and a refuse button and no other
 * way out.
 */
package com.draletro.signplan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;

/**
 * The user agreement on the first start. Agreeing stores show_agreement; refusing closes the app.
 */
public class AgreementDialog extends Dialog {

    private final Activity activity;

    public AgreementDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // Back and outside touches do nothing, so the user must pick one of the two buttons.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText("用户协议与隐私政策");
        ((TextView) findViewById(R.id.dialog_message)).setText(
                "欢迎使用打卡计划。我们只保存你的登录信息和打卡记录，用于同步你的目标与打卡。请阅读并同意后开始使用。");
        TextView ok = findViewById(R.id.dialog_ok);
        ok.setText("同意");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before dismissing, so the agreement is recorded even though the dialog
                // closes right after.
                HabitSharedPre.instance().setBoolean("show_agreement", true);
                dismiss();
            }
        });
        TextView cancel = findViewById(R.id.dialog_cancel);
        cancel.setText("不同意");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the activity finishes, so the dialog's window is not left
                // attached to a finishing activity.
                dismiss();
                activity.finish();
            }
        });
    }
}
