package com.draletro.signplan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.model.ExpNotes;
import com.draletro.signplan.model.GetPayUrl;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.model.SignDiary;
import com.draletro.signplan.model.User;
import com.draletro.signplan.model.WeChatPrePay;

import java.util.ArrayList;

import org.junit.Test;

/** The calls no screen makes, each through HttpRestClient with the stored login. */
public class ApiCallsTest extends AppTest {

    private static String refusal(AbsApi api) {
        Object[] reply = call(api);
        assertNull(reply[0]);
        return (String) reply[1];
    }

    private static User user() {
        return (User) call(new ApiUser(null))[0];
    }

    @Test
    public void aStaleLoginIsRefusedAsExpired() {
        HabitSharedPre.instance().setInt("userId", 1);
        HabitSharedPre.instance().setString("token", "stale");
        assertEquals("用户登录Token过期", refusal(new ApiSync()));
        login("小明");
        HabitSharedPre.instance().setInt("userId", 2);
        assertEquals("用户登录Token过期", refusal(new ApiUser(app)));
    }

    @Test
    public void loginsAndTheProfile() {
        User wechat = (User) call(new ApiWechatLogin(app, "code-42"))[0];
        assertEquals(wechat.getUserId(), ((User) call(new ApiWechatLogin(app, "code-42"))[0]).getUserId());
        assertEquals("微信用户" + wechat.getUserId(), wechat.getUserName());

        User ming = login("小明");
        assertNotEquals(wechat.getToken(), ming.getToken());
        assertEquals("小树", user().getLevelName());
        assertEquals(3, user().getLevel());
        call(new ApiSync());
        assertTrue(user().getLastSync() > 0);
        assertEquals("名字不能为空", refusal(new ApiUpdateName("")));
        call(new ApiUpdateName("大明"));
        assertEquals("大明", user().getUserName());
        assertEquals("头像不能为空", refusal(new ApiUpdateHead("")));
        call(new ApiUpdateHead("http://127.0.0.1/h.jpg"));
        assertEquals("http://127.0.0.1/h.jpg", user().getHead());
    }

    @Test
    public void smsCodesNeedElevenDigits() {
        assertEquals("请输入11位手机号", refusal(new ApiSmsCode("1380000")));
        assertEquals(1, call(new ApiSmsCode("13800000000")).length);
        assertEquals("用户登录Token过期", refusal(new ApiSmsCodeByBind("13800000000")));
        login("小明");
        assertEquals(1, call(new ApiSmsCodeByBind("13800000000")).length);
    }

    @Test
    public void habitsAreRenamedAndLimitedOnlyByTheirOwner() {
        login("小明");
        Habit habit = (Habit) call(new ApiUpdateHabitName("icon.png", "晨跑", 11))[0];
        assertEquals("晨跑", habit.getName());
        assertEquals("icon.png", habit.getHabitIcon());
        assertEquals(4, habit.getTotalDay());
        habit = (Habit) call(new ApiSetHabitLimitTime(11, 21600000, 28800000))[0];
        assertEquals(21600000, habit.getLimitStartTime());
        assertEquals(28800000, habit.getLimitEndTime());
        assertTrue(habit.getLastSetLimitTime() > 0);
        assertEquals("目标不存在", refusal(new ApiUpdateHabitName("", "x", 21)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSignsDiaryIsEditedOnlyByItsUser() {
        login("小明");
        call(new ApiHabitSignToday(app, 11, 3));
        ArrayList<SignDiary> diaries = (ArrayList<SignDiary>) call(new ApiSignDiaryList(11))[0];
        assertEquals(1, diaries.size());
        int diaryId = diaries.get(0).getDiaryId();
        call(new ApiUpdateSignDiary(diaryId, "跑了5公里", "d.jpg"));
        diaries = (ArrayList<SignDiary>) call(new ApiSignDiaryList(11))[0];
        assertEquals("跑了5公里", diaries.get(0).getDiaryContent());
        assertEquals("日记不存在", refusal(new ApiUpdateSignDiary(9999, "x", "")));
        login("小红");
        assertEquals("不能修改别人的日记", refusal(new ApiUpdateSignDiary(diaryId, "x", "")));
    }

    @Test
    public void soupsAreSubmittedAndCounted() {
        login("小明");
        assertEquals("", call(new ApiSubmitSoup("https://example.org/soup/2"))[0]);
        assertEquals("链接不能为空", refusal(new ApiSubmitSoup("")));
        assertEquals("", call(new ApiUpdateSoupPv(1))[0]);
        assertEquals("鸡汤不存在", refusal(new ApiUpdateSoupPv(999)));
    }

    @Test
    public void expIsStolenOnceADayAndNeverFromOneself() {
        login("小红");
        call(new ApiHabitSignToday(app, 23, 4));
        login("小明");
        ExpNotes note = (ExpNotes) call(new ApiStealExp(2))[0];
        assertEquals(ExpNotes.TYPE_STEAL, note.getType());
        assertEquals(1, note.getNotes());
        assertEquals("小红", note.getStealUserName());
        assertEquals(261, user().getExp());
        assertEquals("今天已经收取过TA的阳光了", refusal(new ApiStealExp(2)));
        assertEquals("不能收取自己的阳光", refusal(new ApiStealExp(1)));
        login("小红");
        assertEquals("TA今天还没有可收取的阳光", refusal(new ApiStealExp(1)));
    }

    @Test
    public void paymentsMakeUnpaidOrders() {
        login("小明");
        WeChatPrePay prePay = (WeChatPrePay) call(new ApiWxPrePay(app, 2, 0, 6))[0];
        assertEquals("Sign=WXPay", prePay.getPackageValue());
        assertTrue(prePay.getTimestamp() > 0);
        assertEquals(32, prePay.getSign().length());
        assertEquals("未知的购买类型", refusal(new ApiWxPrePay(app, 9, 0)));

        GetPayUrl payUrl = (GetPayUrl) call(new ApigetPaysapiDepositUrl(3, 0, null))[0];
        assertEquals(server.baseUrl() + "pay/deposit", payUrl.getUrl());
        String answer = PayRequest.sendPost(payUrl.getUrl(), payUrl.getParam());
        assertTrue(answer, answer.contains("\"amount\":\"98.00\"") && answer.contains("\"paid\":false"));
        assertTrue(!user().isVip());
    }
}
