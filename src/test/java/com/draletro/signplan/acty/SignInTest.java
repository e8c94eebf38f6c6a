/*
 * Tests sign-in: SplashActivity's login by name and by WeChat, its routing when a token is stored,
 * MainActivity hosting the list, LockActivity setting and checking a PIN, and the logout on an
 * expired token. The screens hand state to each other through HabitSharedPre and Application's
 * static fields, which AppTest resets before each test; type drives the PIN keypad by tapping its
 * digit buttons.
 */
package com.draletro.signplan.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignInTest extends AppTest {

    @Test
    public void loginByNameStoresTheLoginAndOpensTheHomeList() {
        // An empty name is refused with a toast before any request is made.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入名字", toast());

        ((EditText) splash.findViewById(R.id.login_name)).setText("小明");
        splash.findViewById(R.id.login_btn).performClick();
        // A successful login stores the seed user's id 1, a 32-character token and exp 260, then
        // finishes and opens MainActivity.
        await(splash::isFinishing);
        assertEquals(1, HabitSharedPre.instance().getInt("userId"));
        assertEquals(32, HabitSharedPre.instance().getString("token").length());
        assertEquals(260, HabitSharedPre.instance().getInt("exp"));
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void weChatLoginHandsTheCodeFromWXEntryActivityToTheServer() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().findViewById(R.id.wechat_btn).performClick();
        // With no WeChat app installed the button only shows a toast; the login code arrives
        // instead through WXEntryActivity's response, which leaves it in
        // Application.WechatLoginCode.
        assertEquals("请先安装微信", toast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-xiaohong";
        entry.onResp(resp);
        assertEquals("wx-code-xiaohong", Application.WechatLoginCode);
        assertTrue(entry.isFinishing());

        // Resuming the splash sends the stored code to the server, which logs in user 2 with VIP;
        // the code is cleared and the splash finishes.
        controller.pause().resume();
        await(controller.get()::isFinishing);
        assertEquals(2, HabitSharedPre.instance().getInt("userId"));
        assertNull(Application.WechatLoginCode);
        assertTrue(HabitSharedPre.instance().getBoolean("isVip"));
    }

    @Test
    public void aStoredTokenOpensTheLockWhenOneIsSetElseTheHomeList() {
        // Any stored token skips the login form; a stored lock_key sends the start to LockActivity
        // instead of MainActivity.
        HabitSharedPre.instance().setString("token", "t");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());

        HabitSharedPre.instance().setString("lock_key", "2468");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LockActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void mainActivityHostsTheListAndOpensThePurchaseOnToVip() {
        login("小明");
        // With toVip the activity places HabitListFragment in main_content and also starts the
        // purchase screen.
        Intent intent = new Intent(app, MainActivity.class).putExtra("toVip", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof HabitListFragment);
        assertEquals(GetVipActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void settingAPinTakesItTwiceAndAMismatchStartsOver() {
        // Type 1 sets a new PIN: the first four digits are held, the second entry must match them,
        // and a mismatch starts again from a first entry; a match stores lock_key, toasts and
        // finishes.
        Intent intent = new Intent(app, LockActivity.class).putExtra("type", 1);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        TextView text = lock.findViewById(R.id.set_pass_text);
        type(lock, "1234");
        assertEquals("设置新密码，请输入第二次", text.getText().toString());
        type(lock, "4321");
        assertEquals("两次输入的不一致，开始重新设置", text.getText().toString());
        type(lock, "1234");
        type(lock, "1234");
        assertEquals("1234", HabitSharedPre.instance().getString("lock_key"));
        assertEquals("密码锁设置成功", toast());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void unlockingOpensTheHomeListOnlyWithTheRightPin() {
        HabitSharedPre.instance().setString("lock_key", "2468");
        // Without a type the activity checks the stored PIN: a wrong entry shows an error and
        // starts nothing, the indicator has one dot for each of the four digits, and the right PIN
        // opens MainActivity.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        type(lock, "1111");
        assertEquals("密码错误，请重试", ((TextView) lock.findViewById(R.id.set_pass_text)).getText().toString());
        assertNull(started(lock));
        ViewGroup dots = lock.findViewById(R.id.indicator_dots);
        assertEquals(4, dots.getChildCount());
        type(lock, "2468");
        assertEquals(MainActivity.class.getName(), started(lock).getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenLogsOutToTheLogin() {
        // The server rejects the token "expired", so MainActivity clears the token and the
        // widget's habit list, finishes and returns to SplashActivity.
        HabitSharedPre.instance().setInt("userId", 1);
        HabitSharedPre.instance().setString("token", "expired");
        HabitSharedPre.instance().setString("widget_habit_list", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(main::isFinishing);
        assertEquals("", HabitSharedPre.instance().getString("token"));
        assertNull(HabitSharedPre.instance().getString("widget_habit_list", null));
        assertEquals(SplashActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** Taps the PIN keypad's digit buttons. */
    static void type(Activity activity, String digits) {
        // Each digit is matched against the text of every keypad child, so all children must be
        // Buttons or the cast fails; a digit with no matching key is skipped without error.
        ViewGroup pad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                View key = pad.getChildAt(i);
                if (((Button) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }
}
