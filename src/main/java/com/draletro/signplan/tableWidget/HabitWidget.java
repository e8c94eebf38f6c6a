/*
 * Home-screen widget provider that draws a habit list and handles taps on it. updateWidgetView
 * builds one RemoteViews per widget id, choosing a login prompt, an upgrade prompt, or the full
 * list whose rows come from WidgetSetService; each tap either opens an activity or is delivered as
 * a broadcast into onReceive. A sign tap starts ApiHabitSignToday through HttpRestClient with this
 * object as listener. Success then requests the habit list and stores it through WidgetHabitUtil,
 * which redraws all widgets, and ends the async broadcast. The context field is shared with the
 * API callbacks, so it is set in onReceive or onUpdate before any request.
 */
package com.draletro.signplan.tableWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.acty.MainActivity;
import com.draletro.signplan.acty.SetWidgetThemeActivity;
import com.draletro.signplan.acty.SplashActivity;
import com.draletro.signplan.api.ApiHabitList;
import com.draletro.signplan.api.ApiHabitSignToday;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class HabitWidget extends AppWidgetProvider implements OnApiListener {

    /**
     * Action of the list-row click template; the row extras type and habitId, plus continueDays
     * and isComplete for signing, arrive merged in from each row's fill-in intent.
     */
    public static final String CLICK_ITEM_ACTION = "com.draletro.signplan.widget.click.item";
    /**
     * Receiving it redraws every placed widget; no extras are read.
     */
    public static final String ACTION_UPDATE_ALL = "com.draletro.signplan.widget.UPDATE_ALL";    //更新全部的广播
    private Context context;
    // Keeps the broadcast alive while the sign and the list refresh after it are under way.
    private PendingResult pendingResult;

    private static final int CLICK_ID_REFRESH = 1, CLICK_ID_SET = 2; // 响应页面点击的idx值
    /**
     * Handles three broadcast kinds: the redraw action, list-row clicks, and CATEGORY_ALTERNATIVE
     * intents from the header buttons. super.onReceive runs first so the standard widget actions
     * still reach onUpdate and the other callbacks.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // Kept in a field because Success and Failed arrive later and need a context for toasts
        // and the list refresh.
        this.context = context;
        String action = intent.getAction();
        LogHelper.i(getClass(), "HabitWidget onReceive " + action);
        if (ACTION_UPDATE_ALL.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidgetView(context, appWidgetManager);
        } else if (CLICK_ITEM_ACTION.equals(action)) {
            Bundle bundle = intent.getExtras();
            // -1 marks a missing extra; a type of -1 matches neither branch below, so nothing
            // happens.
            int habitId = bundle.getInt("habitId", -1);
            int type = bundle.getInt("type", -1);
            LogHelper.i(getClass(), "HabitWidget onReceive type = " + type + "  habitId = " + habitId);
            // Type 1 is a tap on the row body: it opens MainActivity with code 13 and the habit
            // id, and NEW_TASK is needed because a receiver context has no activity task.
            if (type == 1) {
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("new_main_todo", 13);
                i.putExtra("habitId", habitId);
                context.startActivity(i);
            } else if (type == 2){
                int continueDays = bundle.getInt("continueDays", -1);
                boolean isComplete = bundle.getBoolean("isComplete");
                // A habit already signed today only gets a toast, so no second request is sent for
                // the same day.
                if (!isComplete) {
                    // goAsync lets the sign request and the list request that follows it outlive
                    // onReceive; the list Success or Failed must call finish to release the
                    // broadcast.
                    pendingResult = goAsync();
                    HttpRestClient.api(new ApiHabitSignToday(context, habitId, continueDays), this);
                } else {
                    ToastHelper.show(context, "已打卡");
                }
            }
        } else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
            Uri data = intent.getData();
            int buttonId = Integer.parseInt(data.getSchemeSpecificPart());
            if (buttonId == CLICK_ID_REFRESH) {
                ToastHelper.show(context, "Refreshed");
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Refresh only redraws from the stored list; it sends no network request.
                updateWidgetView(context, appWidgetManager);
            } else if (buttonId == CLICK_ID_SET) {
                ToastHelper.show(context, "CLICK_ID_SET");
            }
        }
    }

    /**
     * Ignores appWidgetIds and redraws every instance through the static overload.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        this.context = context;
        LogHelper.i(getClass(), "HabitWidget onUpdate appWidgetIds.length=" + appWidgetIds.length);
        updateWidgetView(context, appWidgetManager);    //更新到widget上显示的内容
    }

    /**
     * Looks up every placed instance of this provider, so callers such as WidgetHabitUtil can
     * redraw all of them without knowing their ids; an empty id array does nothing.
     */
    public static void updateWidgetView(Context context, AppWidgetManager appWidgetManager) {
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, HabitWidget.class));
        for (int id : widgetIds) {
            updateWidgetView(context, appWidgetManager, id);
        }
    }

    /**
     * Builds the whole view for one widget and pushes it with updateAppWidget, choosing between
     * three states checked in order: no token, not VIP, then the full list.
     */
    public static void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int id) {
        LogHelper.i(HabitWidget.class, "HabitWidget updateWidgetView  id " + id);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        //不显示主界面
        if (TextUtils.isEmpty(HabitSharedPre.instance().getString("token"))) {
            // Without a token the header and list are hidden and the tip opens SplashActivity; the
            // early return skips all theme and list setup.
            views.setViewVisibility(R.id.top_view, View.GONE);
            views.setViewVisibility(R.id.list_view, View.GONE);
            views.setViewVisibility(R.id.tip_view, View.VISIBLE);
            views.setTextViewText(R.id.tip, "您尚未登录");
            Intent broadcastIntent = new Intent(context, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tip_view, pendingIntent);
            appWidgetManager.updateAppWidget(id, views);
            return;
        }
        // Logged in but not VIP: the tip opens MainActivity with toVip set instead.
        if (!HabitSharedPre.instance().getBoolean("isVip")) {
            views.setViewVisibility(R.id.top_view, View.GONE);
            views.setViewVisibility(R.id.list_view, View.GONE);
            views.setViewVisibility(R.id.tip_view, View.VISIBLE);
            views.setTextViewText(R.id.tip, "升级高级账户，解锁全部功能");
            Intent broadcastIntent = new Intent(context, MainActivity.class);
            broadcastIntent.putExtra("toVip", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.tip_view, pendingIntent);
            appWidgetManager.updateAppWidget(id, views);
            return;
        }
        views.setViewVisibility(R.id.top_view, View.VISIBLE);
        views.setViewVisibility(R.id.list_view, View.VISIBLE);
        views.setViewVisibility(R.id.tip_view, View.GONE);

        //设置日期
        Date now = new Date();
        views.setTextViewText(R.id.widget_title, Util.getDateStrMd(now.getTime()));

        // Stored theme choices, with these defaults when unset: top colour type 0, top alpha 100,
        // white header text (1), bottom colour type 1, bottom alpha 80.
        int top_back_type = HabitSharedPre.instance().getInt("widget_top_color", 0);
        int top_alpha = HabitSharedPre.instance().getInt("widget_top_alpha", 100);
        int top_text_icon_color = HabitSharedPre.instance().getInt("widget_top_text_icon_color", 1);
        int bottom_back_type = HabitSharedPre.instance().getInt("widget_bottom_color", 1);
        int bottom_alpha = HabitSharedPre.instance().getInt("widget_bottom_alpha", 80);

        //顶部背景
        views.setImageViewResource(R.id.widget_top, WidgetThemeUtil.getTopBackTypeColor(top_back_type));
        // Alpha is stored as a percentage and scaled to 0..255: 100 gives 255, and the bottom
        // default of 80 gives 0.8 × 255 = 204.
        views.setInt(R.id.widget_top, "setAlpha", (int) (top_alpha / 100f * 255));
        //底部背景
        views.setImageViewResource(R.id.widget_bottom, WidgetThemeUtil.getBottomBackTypeColor(bottom_back_type));
        views.setInt(R.id.widget_bottom, "setAlpha", (int) (bottom_alpha / 100f * 255));

        //顶部图标颜色
        int textColor = top_text_icon_color == 0 ? R.color.grey_6 : R.color.white;
        // A setting of 0 gives grey text and icons and any other value gives white; the refresh
        // and set icons get a colour filter to match the title.
        views.setTextColor(R.id.widget_title, context.getResources().getColor(textColor));
        views.setInt(R.id.widget_refresh, "setColorFilter", ContextCompat.getColor(context, textColor));
        views.setInt(R.id.widget_set, "setColorFilter", ContextCompat.getColor(context, textColor));

        //添加顶部日期，刷新、设置的点击事件 PendingIntent

        //点击顶部跳转界面
        Intent topIntent = new Intent(context, MainActivity.class);
        // Code 11 is passed to MainActivity for a header tap; request code 1 keeps this
        // PendingIntent apart from the other activity intents in this method.
        topIntent.putExtra("new_main_todo", 11);
        //把顶部导航的PendingIntent 动作与设置的点击事件关联
        PendingIntent topPendingIntent = PendingIntent.getActivity(context,
                1,//表示匹配的标识，起区分作用
                topIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_top, topPendingIntent);


        //刷新
        Intent refreshIntent = new Intent();
        refreshIntent.setClass(context, HabitWidget.class);
        // The explicit class plus CATEGORY_ALTERNATIVE is what onReceive checks to route this tap
        // to the button branch.
        refreshIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        refreshIntent.setData(Uri.parse("todo:" + CLICK_ID_REFRESH));  //设置唯一的数据格式值
        // Request code 3 with flags 0 reuses an existing matching PendingIntent as it is.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 3, refreshIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_refresh, refreshPendingIntent);

        //设置
        Intent setIntent = new Intent(context, SetWidgetThemeActivity.class);
        PendingIntent setPendingIntent = PendingIntent.getActivity(context,
                4,//表示匹配的标识，起区分作用
                setIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_set, setPendingIntent);

        //绑定List列表，添加对应的列表数据设置
        Intent intent = new Intent(context, WidgetSetService.class);
        // The widget id is also written into the data URI because Intent comparison ignores
        // extras; without it every widget would share one list factory.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_list, intent);

        // Makes the list's factory run onDataSetChanged, which reloads the stored habit list from
        // preferences.
        appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.widget_list);

        // 列表项点击时发给本广播接收器的模板
        Intent clickItemIntent = new Intent(context, HabitWidget.class);
        // One broadcast template serves every row; each row supplies its own extras through a
        // fill-in intent in WidgetSetService.
        clickItemIntent.setAction(CLICK_ITEM_ACTION);
        views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getBroadcast(context, 0, clickItemIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        //更新widget
        appWidgetManager.updateAppWidget(id, views);
    }

    /**
     * The lifecycle callbacks below only log or defer to the superclass.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogHelper.i(getClass(), "HabitWidget onEnabled");
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogHelper.i(getClass(), "HabitWidget onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogHelper.i(getClass(), "HabitWidget onDisabled");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * Requests the short habit list; the result comes back through Success under
     * "habit/3HabitList".
     */
    private void getList() {
        HttpRestClient.api(new ApiHabitList(context), this);
    }

    /**
     * Shared callback for both requests, which it tells apart by the api name.
     */
    @Override
    public void Success(String api, Object object) {
        if (api.equals("habit/sign") || api.equals("habit/signYesterday")) {
            //签到成功回调
            Application.tempNeedRefreshList = true;
            Application.tempNeedRefreshUser = true;
            Habit habit = (Habit) object;
            // HABIT_STATE_DONE means the goal was reached, which gets a different toast.
            if (habit.getState() == Habit.HABIT_STATE_DONE) {
                ToastHelper.show(context, "恭喜你！完成目标！");
            } else {
                ToastHelper.show(context, "打卡成功");
            }
            // Signing does not end the async broadcast; it chains the list request, and the
            // broadcast ends when that request returns.
            getList();
        } else if (api.equals("habit/3HabitList")) {
            ArrayList<Habit> list = (ArrayList<Habit>) object;
            // Storing the list also redraws every widget through updateWidgetView.
            WidgetHabitUtil.updateHabitList(context, list);
            Application.tempNeedRefreshList = true;
            pendingResult.finish();
        }
    }

    @Override
    public void Failed(String api, String errorMsg) {
        // If either request fails, the error is shown and the async broadcast ends, so no redraw
        // follows a failed sign.
        ToastHelper.show(context, errorMsg);
        pendingResult.finish();
    }
}
