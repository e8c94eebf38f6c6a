/*
 * A 4-digit PIN screen with two modes picked by the "type" extra. With 1, the PIN is entered twice
 * and stored under "lock_key" when both entries match. Any other value checks the entry against
 * the stored key and opens MainActivity. All logic runs in the listener's onComplete, with
 * setPass1 and setPass2 as the state between entries.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.draletro.signplan.util.ViewUtil;
import com.draletro.signplan.widget.FontTextView;

public class LockActivity extends Activity {


    PinLockView mPinLockView;
    IndicatorDots mIndicatorDots;

    FontTextView mSetPassText;

    String setPass1, setPass2;

    View lockLayout;

    /**
     * Defaults to 2 when no extra is given; only 1 selects set mode, and every other value means
     * unlock.
     */
    private int lockType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme must be applied before setContentView so the layout inflates with it.
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_lock);
        Util.setStatusBarColor(this, R.color.black);

        lockType = getIntent().getIntExtra("type", 2);

        lockLayout = findViewById(R.id.lock_layout);

        mSetPassText = findViewById(R.id.set_pass_text);


        mPinLockView = findViewById(R.id.pin_lock_view);
        mPinLockView.setPinLockListener(mPinLockListener);

        mIndicatorDots = findViewById(R.id.indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // onComplete fires once 4 digits have been entered.
        mPinLockView.setPinLength(4);


        if (lockType == 1) {
            setPass1 = null;
            setPass2 = null;
            mSetPassText.setText("设置新密码，请输入第一次");
        }

    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            if (lockType == 1) {//设置新密码
                // Both empty means first entry; first filled and second empty means confirmation.
                // Example: 1357 then 1357 is saved; 1357 then 2468 clears both and restarts.
                if (TextUtils.isEmpty(setPass1) && TextUtils.isEmpty(setPass2)) {
                    setPass1 = pin;
                    mSetPassText.setText("设置新密码，请输入第二次");
                    // The view is cleared so the second entry starts from empty.
                    mPinLockView.resetPinLockView();
                } else if (!TextUtils.isEmpty(setPass1) && TextUtils.isEmpty(setPass2)) {
                    setPass2 = pin;
                    if (setPass1.equals(setPass2)) {
                        HabitSharedPre.instance().setString("lock_key", setPass1);
                        ToastHelper.show(LockActivity.this, "密码锁设置成功");
                        finish();
                    } else {
                        setPass1 = null;
                        setPass2 = null;
                        mSetPassText.setText("两次输入的不一致，开始重新设置");
                        mPinLockView.resetPinLockView();
                    }
                }

            } else {//登入解锁
                // Compared against the stored key, with the second argument as the fallback when
                // none is stored.
                String lockKey = HabitSharedPre.instance().getString("lock_key", "1234");
                if (pin.equals(lockKey)) {
                    Intent intent = new Intent(LockActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing here keeps Back in MainActivity from returning to the lock screen.
                    finish();
                } else {
                    mSetPassText.setText("密码错误，请重试");
                    ViewUtil.shakeView(LockActivity.this, lockLayout);
                    // A wrong PIN shakes the layout and clears the entry for another try.
                    mPinLockView.resetPinLockView();
                }
            }
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setPass1 = null;
        setPass2 = null;
    }


}
