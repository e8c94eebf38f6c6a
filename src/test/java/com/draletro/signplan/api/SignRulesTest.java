package com.draletro.signplan.api;

import static org.junit.Assert.assertEquals;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.model.Habit;

import org.junit.Test;

/** The server's rules that signing rests on, as the app's calls meet them. */
public class SignRulesTest extends AppTest {

    private static Object[] sign(int habitId) {
        return call(new ApiHabitSignToday(null, habitId, 0));
    }

    @Test
    public void aDayIsSignedOnceAndOnlyASignedTodayIsCancelled() {
        login("小明");
        assertEquals(5, ((Habit) sign(11)[0]).getTotalDay());
        assertEquals("这一天已经打过卡了", sign(11)[1]);
        assertEquals(4, ((Habit) call(new ApiCancelSign(null, 11))[0]).getTotalDay());
        assertEquals("今天还没有打卡", call(new ApiCancelSign(null, 11))[1]);
        assertEquals("这一天已经打过卡了", call(new ApiSignYesterday(null, 11))[1]);
        assertEquals(3, ((Habit) call(new ApiSignYesterday(null, 12))[0]).getTotalDay());
    }

    @Test
    public void reachingTheAimCompletesAndCancellingReopens() {
        login("小红");
        assertEquals(Habit.HABIT_STATE_DONE, ((Habit) sign(21)[0]).getState());
        assertEquals(0, ((Habit) call(new ApiCancelSign(null, 21))[0]).getState());
    }

    @Test
    public void anImpossiblePlanFailsTheHabitForGood() {
        login("小红");
        assertEquals("根据您设定的打卡计划，已无法完成，目标失败", sign(22)[1]);
        assertEquals("这个目标已经结束了", sign(22)[1]);
        assertEquals("目标不存在", call(new ApiHabitSignToday(null, 11, 0))[1]);
    }
}
