/*
 * Exercises the home-screen widget under Robolectric. HabitWidget draws the header through the
 * shadow AppWidgetManager, WidgetSetService's factory draws the rows from the list that
 * WidgetHabitUtil caches, and HabitWidgetConfigure and SetWidgetThemeActivity gate and restyle the
 * widget. cacheList fetches the list with ApiHabitList and hands it to
 * WidgetHabitUtil.updateHabitList, which the header and row checks then read. The seeded users
 * differ: 小明 gets the upgrade prompt and 小红 gets her habits, so each test logs in as the account
 * whose state it needs.
 */
package com.draletro.signplan.tableWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.draletro.signplan.AppTest;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.acty.MainActivity;
import com.draletro.signplan.acty.SetWidgetThemeActivity;
import com.draletro.signplan.acty.SplashActivity;
import com.draletro.signplan.api.ApiHabitList;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.util.Util;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class HabitWidgetTest extends AppTest {

    /**
     * The shadow of the app's AppWidgetManager creates widgets and returns their drawn views for
     * reading.
     */
    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private void cacheList() {
        WidgetHabitUtil.updateHabitList(app, (ArrayList<Habit>) call(new ApiHabitList(app))[0]);
    }

    /** The widget's rows as WidgetSetService draws them. */
    private View row(int position) {
        // Each call builds a fresh service and factory and runs onDataSetChanged before getViewAt,
        // so a row reflects the cache at that moment. apply turns the RemoteViews into a real view
        // inside a throwaway parent.
        RemoteViewsService service = Robolectric.setupService(WidgetSetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onDataSetChanged();
        return factory.getViewAt(position).apply(app, new FrameLayout(app));
    }

    @Test
    public void theWidgetAsksToLogInThenToUpgradeThenShowsTheHabits() {
        int id = widgets().createWidget(HabitWidget.class, R.layout.widget_layout);
        assertEquals("您尚未登录", text(widgets().getViewFor(id), R.id.tip));

        login("小明");
        // The redraw is triggered by hand so that the tip reflects 小明's login.
        HabitWidget.updateWidgetView(app, AppWidgetManager.getInstance(app));
        assertEquals("升级高级账户，解锁全部功能", text(widgets().getViewFor(id), R.id.tip));

        login("小红");
        cacheList();
        // No explicit redraw is made here; once 小红's list is cached, the widget's view already
        // hides the tip and shows today's month and day as the title.
        View widget = widgets().getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.tip_view).getVisibility());
        assertEquals(Util.getDateStrMd(System.currentTimeMillis()), text(widget, R.id.widget_title));
        assertEquals("跑步", text(row(0), R.id.habit_name));
        assertEquals("4/7", text(row(0), R.id.habit_num));
        assertEquals(View.GONE, row(1).findViewById(R.id.top_div).getVisibility());
    }

    @Test
    public void aRowSignsOrOpensItsHabitAndTheRefreshRedraws() {
        login("小红");
        // Type 2 with isComplete false asks to sign habit 23. The same intent is reused below with
        // isComplete true to reach the already-signed path.
        Intent sign = new Intent(HabitWidget.CLICK_ITEM_ACTION).putExtra("type", 2).putExtra("habitId", 23)
                .putExtra("continueDays", 4).putExtra("isComplete", false);
        // It is sent as a broadcast and the result arrives later, so the test awaits both the
        // toast and the cached list reaching three habits, with the third one signed today.
        app.sendBroadcast(new Intent(sign).setClass(app, HabitWidget.class));
        await(() -> "打卡成功".equals(toast()));
        await(() -> WidgetHabitUtil.getHabitList().size() == 3);
        assertTrue(WidgetHabitUtil.getHabitList().get(2).isSignToday());

        // onReceive is called directly here and the toast is read at once, so the already-signed
        // answer comes back without waiting.
        new HabitWidget().onReceive(app, sign.putExtra("isComplete", true));
        assertEquals("已打卡", toast());

        // Type 1 opens MainActivity for the habit instead of signing it, and passes the id 23
        // along.
        new HabitWidget().onReceive(app, new Intent(HabitWidget.CLICK_ITEM_ACTION).putExtra("type", 1).putExtra("habitId", 23));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(23, open.getIntExtra("habitId", -1));

        Intent refresh = new Intent().addCategory(Intent.CATEGORY_ALTERNATIVE).setData(Uri.parse("todo:1"));
        new HabitWidget().onReceive(app, refresh);
        assertEquals("Refreshed", toast());
    }

    @Test
    public void theCachedHabitsComeBackWithTheSameNumbers() {
        login("小红");
        cacheList();
        ArrayList<Habit> cached = WidgetHabitUtil.getHabitList();
        @SuppressWarnings("unchecked")
        ArrayList<Habit> fresh = (ArrayList<Habit>) call(new ApiHabitList(app))[0];
        // The loop runs over the fresh list, so the cache must hold at least as many habits. Each
        // compared value must survive the trip through the cache unchanged.
        for (int i = 0; i < fresh.size(); i++) {
            assertEquals(fresh.get(i).getName(), cached.get(i).getName());
            assertEquals(fresh.get(i).getTotalDay(), cached.get(i).getTotalDay());
            assertEquals(fresh.get(i).getContinueDays(), cached.get(i).getContinueDays());
            assertEquals(fresh.get(i).isSignToday(), cached.get(i).isSignToday());
            assertEquals(fresh.get(i).getScopeSignDay(), cached.get(i).getScopeSignDay());
        }
    }

    @Test
    public void configuringTheWidgetNeedsAnIdALoginAndVip() {
        // With no widget id extra, the screen finishes at once.
        assertTrue(Robolectric.buildActivity(HabitWidgetConfigure.class).setup().get().isFinishing());

        Intent intent = new Intent(app, HabitWidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        HabitWidgetConfigure configure = Robolectric.buildActivity(HabitWidgetConfigure.class, intent).setup().get();
        // With id 7 but no login, it sends the user to SplashActivity.
        assertEquals(SplashActivity.class.getName(), started(configure).getComponent().getClassName());

        login("小明");
        configure = Robolectric.buildActivity(HabitWidgetConfigure.class, intent).setup().get();
        // 小明 is offered the upgrade button, and tapping it starts a screen with toVip set.
        assertEquals(View.VISIBLE, configure.vipBtn.getVisibility());
        configure.vipBtn.performClick();
        assertTrue(started(configure).getBooleanExtra("toVip", false));

        login("小红");
        configure = Robolectric.buildActivity(HabitWidgetConfigure.class, intent).setup().get();
        // 小红 passes both gates, so the screen returns RESULT_OK with the same widget id, as
        // Android's widget host expects from a configuration activity.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(7, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void theThemeScreenStoresTheSixKeysAndRedraws() {
        login("小红");
        cacheList();
        int id = widgets().createWidget(HabitWidget.class, R.layout.widget_layout);
        SetWidgetThemeActivity set = Robolectric.buildActivity(SetWidgetThemeActivity.class).setup().get();
        View top = set.findViewById(R.id.top_theme);
        // The top and bottom halves each have their own colour buttons and text checkbox, found
        // under top_theme and bottom_theme.
        top.findViewById(R.id.color_black).performClick();
        ((CheckBox) top.findViewById(R.id.theme_text_white)).setChecked(false);
        View bottom = set.findViewById(R.id.bottom_theme);
        bottom.findViewById(R.id.color_green).performClick();
        ((CheckBox) bottom.findViewById(R.id.theme_text_white)).setChecked(true);
        set.findViewById(R.id.save).performClick();

        HabitSharedPre pre = HabitSharedPre.instance();
        // Traced choices: black on top stores 2, green below stores 0, the unchecked white-text
        // box stores 0 and the checked one stores 1. The alphas come out as 100 and 80 without
        // being touched here.
        assertEquals(2, pre.getInt("widget_top_color", -1));
        assertEquals(100, pre.getInt("widget_top_alpha", -1));
        assertEquals(0, pre.getInt("widget_top_text_icon_color", -1));
        assertEquals(0, pre.getInt("widget_bottom_color", -1));
        assertEquals(80, pre.getInt("widget_bottom_alpha", -1));
        assertEquals(1, pre.getInt("widget_bottom_text_color", -1));
        // With white text off, the top title draws in grey_6, while the rows follow the bottom
        // setting and draw white.
        assertEquals(app.getColor(R.color.grey_6), ((TextView) widgets().getViewFor(id).findViewById(R.id.widget_title)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.white), ((TextView) row(0).findViewById(R.id.habit_name)).getCurrentTextColor());
        assertTrue(set.isFinishing());
    }
}
