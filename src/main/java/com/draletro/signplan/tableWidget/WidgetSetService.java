/*
 * Supplies the rows of the widget's list. The widget binds this service with an intent carrying
 * its id, and the factory reloads the stored habit list from WidgetHabitUtil in onDataSetChanged.
 * It draws one row per habit with its sign state, progress count and name, coloured by a stored
 * preference. Every row gets two fill-in intents, one for the row body and one for the sign icon,
 * which merge into the widget's click template and come back to HabitWidget.onReceive.
 */
package com.draletro.signplan.tableWidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class WidgetSetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The intent is passed on but the factory does not read the widget id from it, so every
        // factory shows the same stored list.
        return new WidgetFactory(getApplicationContext(), intent);
    }

    public class WidgetFactory implements RemoteViewsFactory {

        /**
         * Cached size returned by getCount; it changes only in onDataSetChanged.
         */
        private int mCount = 0;
        private Context mContext;
        private List<Habit> list = new ArrayList<>();

        public WidgetFactory(Context context, Intent intent) {
            mContext = context;
        }
        @Override
        public void onCreate() {
            LogHelper.i(WidgetSetService.class, "HabitWidget onCreate");
        }

        @Override
        public void onDataSetChanged() {
            // Runs on each notifyAppWidgetViewDataChanged from HabitWidget; list and mCount are
            // replaced together so getCount and getViewAt agree.
            ArrayList<Habit> habits = WidgetHabitUtil.getHabitList();
            if (habits != null) {
                list.clear();
                list.addAll(habits);
                mCount = list.size();
            }
            LogHelper.i(WidgetSetService.class,"HabitWidget onDataSetChanged list.size " + list.size());
        }

        @Override
        public void onDestroy() {
            LogHelper.i(WidgetSetService.class, "HabitWidget onDestroy!!!!!!!!!!!!!");
            list.clear();
        }

        @Override
        public int getCount() {
            LogHelper.i(WidgetSetService.class, "HabitWidget getCount mCount " + mCount);
            return mCount;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews mView = new RemoteViews(mContext.getPackageName(), R.layout.widget_cell_habit);
            Habit habit = list.get(position);

            // Only the first row shows the top divider.
            if (position == 0) {
                mView.setViewVisibility(R.id.top_div, View.VISIBLE);
            } else {
                mView.setViewVisibility(R.id.top_div, View.GONE);
            }
            //获取底部颜色
            int bottom_text_color  = HabitSharedPre.instance().getInt("widget_bottom_text_color", 0);

            //是否签到
            if (habit.isSignToday()) {
                // A signed habit shows the done icon; the same isSignToday value goes into the
                // sign tap as isComplete.
                mView.setImageViewResource(R.id.habit_sign, R.mipmap.widget_sign_ok);
            } else {
                mView.setImageViewResource(R.id.habit_sign, R.mipmap.widget_sign_none);
            }

            //  习惯数字
            mView.setTextViewText(R.id.habit_num, habit.getTotalDay() + "/" + habit.getScopeSignDay());
            //  习惯名称
            mView.setTextViewText(R.id.habit_name, habit.getName());

            // A row text colour setting of 0 (the default) gives grey and any other value white,
            // applied to both texts and the sign icon tint; the count reads total days over scope
            // days, e.g. 5/21.
            if (bottom_text_color == 0) {
                int color = getResources().getColor(R.color.grey_6);
                mView.setTextColor(R.id.habit_num, color);
                mView.setTextColor(R.id.habit_name, color);
                mView.setInt(R.id.habit_sign,"setColorFilter",getResources().getColor(R.color.grey_6));
            } else {
                int color = getResources().getColor(R.color.white);
                mView.setTextColor(R.id.habit_num, color);
                mView.setTextColor(R.id.habit_name, color);
                mView.setInt(R.id.habit_sign,"setColorFilter",getResources().getColor(R.color.white));
            }

            LogHelper.i(WidgetSetService.this.getClass(), "HabitWidget getViewAt " + position + " " + habit.getName());

            //习惯点击
            Bundle openBundle = new Bundle();
            // Type 1 tells onReceive to open the habit in MainActivity.
            openBundle.putInt("type", 1);
            openBundle.putInt("habitId", habit.getHabitId());
            Intent openFillInIntent = new Intent();
            openFillInIntent.putExtras(openBundle);
            mView.setOnClickFillInIntent(R.id.root_layout, openFillInIntent);

            //签到
            Bundle signBundle = new Bundle();
            // Type 2 asks onReceive to sign; continueDays is passed to the sign request, and
            // isComplete stops a second sign.
            signBundle.putInt("type", 2);
            signBundle.putInt("habitId", habit.getHabitId());
            signBundle.putInt("continueDays", habit.getContinueDays());
            signBundle.putBoolean("isComplete", habit.isSignToday());
            Intent signFillInIntent = new Intent();
            signFillInIntent.putExtras(signBundle);
            mView.setOnClickFillInIntent(R.id.habit_sign, signFillInIntent);

            return mView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and declared unstable, since the whole list can be replaced
            // on each reload.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
