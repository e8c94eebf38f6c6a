/*
 * Tests MainActivity's habit list fragment against the reset server: drawing from the cache,
 * signing and cancelling, the dialogs that results open, the update prompt, the agreement and the
 * user refresh. The helpers find rows by habit name and dialogs by their title text, so they only
 * see rows that fit the laid-out list and dialogs that are still showing.
 */
package com.draletro.signplan.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.widget.calendarview.CalendarDay;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HabitListFragmentTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Logs in, stores the agreement as accepted so its dialog does not open, builds MainActivity
     * and waits until the list has rows and its loading view is hidden.
     */
    private RecyclerView open(String user) {
        login(user);
        HabitSharedPre.instance().setBoolean("show_agreement", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        RecyclerView list = main.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0 && !main.findViewById(R.id.loading).isShown());
        return list;
    }

    /**
     * Lays out the list in a 1000 by 2000 box, so only rows that fit are searched; it matches on
     * the habit name text and fails the test when no row has it.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.habit_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The showing dialog of the app's own layout with that title. */
    private static Dialog dialog(String title) {
        // The loop also checks isShowing, so a dialog already dismissed is not returned; dialogs
        // without the app's title view are skipped by the null check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && view != null && view.getText().toString().equals(title)) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theListDrawsTheCacheAtOnceThenTheServersHabits() {
        // A cached reply with one habit is stored before the start, so the list can draw it before
        // the server answers.
        HabitSharedPre.instance().setString("last_habit_list_cache",
                "{\"ret\":1,\"data\":[{\"habitId\":5,\"habitName\":\"缓存\",\"aimSignDay\":3,\"signList\":[]}]}");
        login("小明");
        controller = Robolectric.buildActivity(MainActivity.class).create().start();
        main = controller.get();
        RecyclerView list = main.findViewById(R.id.recycler);
        // After create and start only, before resume, the cached habit already fills the list.
        assertEquals(1, list.getAdapter().getItemCount());
        controller.resume();
        // The days text reads signs over aim: an empty sign list against an aim of 3 gives "0/3".
        assertEquals("0/3 天", text(row(list, "缓存"), R.id.habit_days));

        // The server's reply replaces the cache's single habit with its two, and is written back
        // as the new cache.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("4/21 天", text(row(list, "早起"), R.id.habit_days));
        assertEquals("打卡", text(row(list, "早起"), R.id.habit_sign));
        assertTrue(HabitSharedPre.instance().getString("last_habit_list_cache").contains("读书"));
        // Advances the main looper's clock by two seconds, so work posted with a delay up to then
        // has run before the board's fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("260", text(main.findViewById(android.R.id.content), R.id.board_today_add));
        assertEquals(String.valueOf(CalendarDay.today().getDay()), text(main.findViewById(android.R.id.content), R.id.today_day));
        assertEquals("6", text(main.findViewById(android.R.id.content), R.id.sync_log_text));

        main.findViewById(R.id.sync_log).performClick();
        Intent vip = started(main);
        assertEquals(GetVipActivity.class.getName(), vip.getComponent().getClassName());
        // The sync button opens the purchase with rechargeFrom 6, the same figure its label shows.
        assertEquals(6, vip.getIntExtra("rechargeFrom", -1));
        main.findViewById(R.id.btn_add).performClick();
        assertEquals(AddHabitActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.chart_layout).performClick();
        assertEquals(ChartActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aRowSignsTodayCancelsItAndSignsYesterday() {
        RecyclerView list = open("小明");
        // Signing today moves the count from 4 to 5 of 21 and sets tempNeedRefreshUser, which
        // makes the next resume reload the user, as aUserRefreshStoresTheUsersFields shows.
        row(list, "早起").findViewById(R.id.habit_sign).performClick();
        await(() -> text(row(list, "早起"), R.id.habit_sign).equals("已打卡"));
        assertEquals("5/21 天", text(row(list, "早起"), R.id.habit_days));
        assertTrue(Application.tempNeedRefreshUser);

        // A second click on a row already signed today cancels that sign.
        row(list, "早起").findViewById(R.id.habit_sign).performClick();
        await(() -> text(row(list, "早起"), R.id.habit_sign).equals("打卡"));
        assertEquals("已取消今日的打卡", toast());

        // Signing yesterday for the other habit raises it to 3 of 7 and hides its yesterday
        // button.
        row(list, "读书").findViewById(R.id.habit_yesterday).performClick();
        await(() -> text(row(list, "读书"), R.id.habit_days).equals("3/7 天"));
        assertEquals(View.GONE, row(list, "读书").findViewById(R.id.habit_yesterday).getVisibility());
    }

    @Test
    public void aCompletedHabitShowsSuccessAndAnImpossiblePlanShowsFailure() {
        // With the second seeded user, one habit reaches its aim with this sign and another can no
        // longer meet its plan; each opens its own titled dialog.
        RecyclerView list = open("小红");
        row(list, "跑步").findViewById(R.id.habit_sign).performClick();
        await(() -> dialog("恭喜你！完成目标！") != null);

        row(list, "冥想").findViewById(R.id.habit_sign).performClick();
        await(() -> dialog("目标失败") != null);
        assertEquals("根据您设定的打卡计划，已无法完成，目标失败", toast());
    }

    @Test
    public void theCommentGuideShowsToVipUsersAtFiveDaysUntilClicked() {
        RecyclerView list = open("小红");
        // The guide depends on show_ad, so the test waits until the loaded user has stored it, and
        // clears the refresh flag before signing.
        await(() -> HabitSharedPre.instance().getBoolean("show_ad"));
        Application.tempNeedRefreshUser = false;
        row(list, "喝水").findViewById(R.id.habit_sign).performClick();
        await(() -> dialog("坚持得很棒") != null);
        Dialog guide = dialog("坚持得很棒");
        // Showing the guide stores comment_show_date; its OK button stores comment_click.
        assertNotNull(HabitSharedPre.instance().getString("comment_show_date", null));
        guide.findViewById(R.id.dialog_ok).performClick();
        assertTrue(HabitSharedPre.instance().getBoolean("comment_click"));
    }

    @Test
    public void aNewerVersionOffersItsDownload() {
        open("小明");
        // The update check finds a newer version and shows it as a platform AlertDialog, not the
        // app's own layout, so title and message are read through its shadow.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增桌面小部件主题", shadowOf(update).getMessage().toString());
        assertEquals("发现新版本 v1.1.0", shadowOf(update).getTitle().toString());
        // The positive button starts a view intent on the download address from the server's
        // reply.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/signplan-1.1.0.apk", view.getDataString());
    }

    @Test
    public void theAgreementShowsOnTheFirstStartUntilAgreed() {
        login("小明");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With show_agreement not yet stored the agreement opens on the first start; its OK button
        // stores true and closes it.
        Dialog agreement = dialog("用户协议与隐私政策");
        agreement.findViewById(R.id.dialog_ok).performClick();
        assertTrue(HabitSharedPre.instance().getBoolean("show_agreement"));
        assertFalse(agreement.isShowing());
    }

    @Test
    public void aUserRefreshStoresTheUsersFields() {
        open("小明");
        // Zeroing exp and raising the refresh flag makes the pause and resume reload the user; the
        // reload stores the server's 260 exp, the name and the VIP flag, and lowers the flag.
        HabitSharedPre.instance().setInt("exp", 0);
        Application.tempNeedRefreshUser = true;
        controller.pause().resume();
        await(() -> HabitSharedPre.instance().getInt("exp") == 260);
        assertEquals("小明", HabitSharedPre.instance().getString("userName"));
        assertFalse(HabitSharedPre.instance().getBoolean("isVip"));
        assertFalse(Application.tempNeedRefreshUser);
    }
}
