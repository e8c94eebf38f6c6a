/*
 * Calls API endpoints that no screen uses against the server that AppTest provides, and checks
 * both refusals and parsed replies. call(api) gives back an array: the parsed result is in the
 * first slot, and refusal reads the message from the second. login stores a userId and token in
 * HabitSharedPre for the calls that follow. The order of steps inside a test matters, because
 * later answers depend on server state that earlier calls changed.
 */
package com.draletro.signplan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.ExpNotes;
import com.draletro.signplan.model.GetPayUrl;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.model.SignDiary;
import com.draletro.signplan.model.WeChatPrePay;

import java.util.ArrayList;

import org.junit.Test;

/** The calls no screen makes, each through HttpRestClient with the stored login. */
public class ApiCallsTest extends AppTest {

    /**
     * A refused call has no parsed result in the first slot, so the message in the second slot is
     * returned for the caller to compare.
     */
    private static String refusal(AbsApi api) {
        Object[] reply = call(api);
        assertNull(reply[0]);
        return (String) reply[1];
    }

    @Test
    public void aStaleLoginIsRefusedAsExpired() {
        // A made-up token under user 1 is refused with the expiry message. After a real login,
        // switching only userId to 2 gives the same refusal, so the token is accepted only with
        // the user it was issued to.
        HabitSharedPre.instance().setInt("userId", 1);
        HabitSharedPre.instance().setString("token", "stale");
        assertEquals("用户登录Token过期", refusal(new ApiSync()));
        login("小明");
        HabitSharedPre.instance().setInt("userId", 2);
        assertEquals("用户登录Token过期", refusal(new ApiUser(app)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theParsersReadWhatTheServerAnswers() {
        login("小红");
        // 小红 signs habit 23 before 小明 logs in, ahead of the steal from user 2 below, which expects
        // her name and an amount of 1.
        call(new ApiHabitSignToday(app, 23, 4));
        login("小明");
        Habit habit = (Habit) call(new ApiUpdateHabitName("icon.png", "晨跑", 11))[0];
        assertEquals("晨跑", habit.getName());
        assertEquals("icon.png", habit.getHabitIcon());
        assertEquals(4, habit.getTotalDay());
        habit = (Habit) call(new ApiSetHabitLimitTime(11, 21600000, 28800000))[0];
        assertEquals(21600000, habit.getLimitStartTime());
        assertEquals(28800000, habit.getLimitEndTime());
        assertTrue(habit.getLastSetLimitTime() > 0);

        // After habit 11 is signed, its diary list holds exactly one entry, and the update
        // rewrites that entry by its id before the list is read again.
        call(new ApiHabitSignToday(app, 11, 3));
        ArrayList<SignDiary> diaries = (ArrayList<SignDiary>) call(new ApiSignDiaryList(11))[0];
        assertEquals(1, diaries.size());
        call(new ApiUpdateSignDiary(diaries.get(0).getDiaryId(), "跑了5公里", "d.jpg"));
        diaries = (ArrayList<SignDiary>) call(new ApiSignDiaryList(11))[0];
        assertEquals("跑了5公里", diaries.get(0).getDiaryContent());

        ExpNotes note = (ExpNotes) call(new ApiStealExp(2))[0];
        assertEquals(ExpNotes.TYPE_STEAL, note.getType());
        assertEquals(1, note.getNotes());
        assertEquals("小红", note.getStealUserName());

        WeChatPrePay prePay = (WeChatPrePay) call(new ApiWxPrePay(app, 2, 0, 6))[0];
        assertEquals("Sign=WXPay", prePay.getPackageValue());
        assertTrue(prePay.getTimestamp() > 0);
        assertEquals(32, prePay.getSign().length());

        GetPayUrl payUrl = (GetPayUrl) call(new ApigetPaysapiDepositUrl(3, 0, null))[0];
        assertEquals(server.baseUrl() + "pay/deposit", payUrl.getUrl());
        // The deposit URL points back at the test server, so PayRequest posts the returned params
        // there; the answer is printed if the amount check fails.
        String answer = PayRequest.sendPost(payUrl.getUrl(), payUrl.getParam());
        assertTrue(answer, answer.contains("\"amount\":\"98.00\""));
    }
}
