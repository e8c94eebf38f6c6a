/*
 * addList replaces the rows. Each bind reads one Habit and attaches click handlers that send a
 * request through HttpRestClient to the shared listener; that listener owns any refresh after the
 * reply. The signed state is captured when the row is bound, so a click acts on what the row
 * showed until the list is supplied again.
 */
package com.draletro.signplan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiCancelSign;
import com.draletro.signplan.api.ApiHabitSignToday;
import com.draletro.signplan.api.ApiSignYesterday;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.widget.calendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The home list's rows: name, signed days of the aim, and the sign button. The button signs today
 * or, once signed, cancels today's sign; a missed yesterday can be signed too. Replies go to the
 * listener.
 */
public class HabitListAdapter extends RecyclerView.Adapter<HabitListAdapter.Holder> {

    private final Activity activity;
    private final OnApiListener listener;
    private final ArrayList<Habit> list = new ArrayList<>();

    public HabitListAdapter(Activity activity, OnApiListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * A null list clears the rows, and every row is redrawn.
     */
    public void addList(ArrayList<Habit> habits) {
        list.clear();
        if (habits != null) {
            list.addAll(habits);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_habit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Habit habit = list.get(position);
        holder.name.setText(habit.getName());
        // e.g. a total of 12 against an aim of 21 shows "12/21" followed by the day unit.
        holder.days.setText(habit.getTotalDay() + "/" + habit.getAimSignDay() + " 天");
        // Captured as a final value, so the listener below sends a cancel for a row bound as
        // signed and a sign for one bound as unsigned.
        final boolean signed = habit.isSignToday();
        holder.sign.setText(signed ? "已打卡" : "打卡");
        holder.sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signed) {
                    HttpRestClient.api(new ApiCancelSign(activity, habit.getHabitId()), listener);
                } else {
                    HttpRestClient.api(new ApiHabitSignToday(activity, habit.getHabitId(), habit.getContinueDays()), listener);
                }
            }
        });
        // This moment one calendar day back, at the same time of day, not at midnight.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Shown only if the habit started no later than this time yesterday and signList holds no
        // CalendarDay equal to yesterday; e.g. at 10:00 a habit started yesterday at 22:00 is
        // after yesterday 10:00, so the button stays hidden.
        boolean canSignYesterday = habit.getStartTime() <= yesterday.getTimeInMillis()
                && !habit.getSignList().contains(new CalendarDay(yesterday.getTime()));
        holder.yesterday.setVisibility(canSignYesterday ? View.VISIBLE : View.GONE);
        holder.yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRestClient.api(new ApiSignYesterday(activity, habit.getHabitId()), listener);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, days, sign, yesterday;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.habit_name);
            days = view.findViewById(R.id.habit_days);
            sign = view.findViewById(R.id.habit_sign);
            yesterday = view.findViewById(R.id.habit_yesterday);
        }
    }
}
