/*
 * Shows the review request in the shared message layout with two buttons: one stores a flag and
 * opens the store page, the other just closes.
 */
package com.draletro.signplan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;

/**
 * Asks for a review in the app store. Going there stores comment_click, so it is not asked again.
 */
public class CommentGuideDialog extends Dialog {

    private final Activity activity;

    public CommentGuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText("坚持得很棒");
        ((TextView) findViewById(R.id.dialog_message)).setText("喜欢打卡计划的话，去应用商店给我们一个好评吧！");
        TextView ok = findViewById(R.id.dialog_ok);
        ok.setText("去评价");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the store opens, so it is set even when no app can open the link.
                HabitSharedPre.instance().setBoolean("comment_click", true);
                dismiss();
                // Points at this app's own package name in the store.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                // Opens the store in its own task, apart from this app's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView cancel = findViewById(R.id.dialog_cancel);
        cancel.setText("下次");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without storing anything, so the request can be shown again later.
                dismiss();
            }
        });
    }
}
