/*
 * Drives the home screen's habit list, the streak-sync reminder, the day and month header and the
 * experience counter. onCreateView builds the view once per fragment instance, draws any cached
 * list at once, then asks for a fresh list, update info and app config. Every response comes back
 * through Success or Failed and is sorted by its api path. The adapter gets this fragment as its
 * OnApiListener, so sign and cancel responses land here even though this file never requests them.
 * State is shared through the static flags and syncTotal on Application and through HabitSharedPre
 * keys such as "isVip" and "exp", which onResume and handleHabitList read back.
 */
package com.draletro.signplan.acty;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.ManisManager;
import com.draletro.signplan.R;
import com.draletro.signplan.adapter.HabitListAdapter;
import com.draletro.signplan.api.ApiGetAppConfig;
import com.draletro.signplan.api.ApiGetUpdate;
import com.draletro.signplan.api.ApiHabitList;
import com.draletro.signplan.api.ApiUser;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.Habit;
import com.draletro.signplan.model.Update;
import com.draletro.signplan.model.User;
import com.draletro.signplan.tableWidget.WidgetHabitUtil;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.draletro.signplan.widget.AgreementDialog;
import com.draletro.signplan.widget.AnimNumberText;
import com.draletro.signplan.widget.CommentGuideDialog;
import com.draletro.signplan.widget.FontTextView;
import com.draletro.signplan.widget.HabitFailedDialog;
import com.draletro.signplan.widget.HabitSuccessDialog;
import com.draletro.signplan.widget.calendarview.CalendarDay;
import com.necer.ndialog.NDialog;
import com.tendcloud.tenddata.TCAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HabitListFragment extends Fragment implements OnApiListener {

    /**
     * Kept across onCreateView calls, so inflation, listener wiring, cache loading and the first
     * requests run only once per fragment instance, not each time the view is recreated.
     */
    protected View mRootView;

    private AVLoadingIndicatorView loadingView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private HabitListAdapter adapter;

    private AnimNumberText expTotalText;

    private FontTextView calendarMonth;

    private FontTextView calendarDay;

    private FontTextView syncLogText;

    private View syncLogView;

    /**
     * Copied from preferences in handleHabitList, so it stays false until the first list is
     * handled; Success reads it to decide whether to show the comment guide.
     */
    private boolean isVip;

    private View setIcon;

    /**
     * The day seen at the last onResume; null means the next resume only records today, with no
     * refetch. Only the day-of-month is compared.
     */
    private CalendarDay lastOpenDay;

    /**
     * Builds the date string stored under "comment_show_date", so the comment guide shows at most
     * once per calendar day.
     */
    private SimpleDateFormat yyMMdd = new SimpleDateFormat("yyyy-MM-dd");

    public HabitListFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_habit_list, container, false);
            loadingView = mRootView.findViewById(R.id.loading);
            swipeRefreshLayout = mRootView.findViewById(R.id.recycler_refresh);
            recyclerView = mRootView.findViewById(R.id.recycler);
            calendarDay = mRootView.findViewById(R.id.today_day);
            calendarMonth = mRootView.findViewById(R.id.today_month);
            syncLogView = mRootView.findViewById(R.id.sync_log);
            syncLogText = mRootView.findViewById(R.id.sync_log_text);
            expTotalText = mRootView.findViewById(R.id.board_today_add);
            setIcon = mRootView.findViewById(R.id.set_icon);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new HabitListAdapter(getActivity(), this);
            recyclerView.setAdapter(adapter);
            // Hidden until handleHabitList decides, from the VIP flag and syncTotal, whether to
            // show it.
            syncLogView.setVisibility(View.GONE);
            syncLogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(getActivity(), "HabitLit_主页  底部同步提醒 - VIP引导");
                    Intent intent = new Intent(getActivity(), GetVipActivity.class);
                    intent.putExtra("rechargeFrom", 6);
                    startActivity(intent);

                }
            });

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull only sends the request; the spinner is stopped by the
                    // "habit/3HabitList" branch of Success or by Failed.
                    getList();
                }
            });

            mRootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(getActivity(), "HabitLit_主页  添加第2/3个目标");
                    Intent intent = new Intent(getActivity(), AddHabitActivity.class);
                    startActivity(intent);
                }
            });
            mRootView.findViewById(R.id.chart_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(getActivity(), "HabitLit_主页  图表统计");
                    Intent intent = new Intent(getActivity(), ChartActivity.class);
                    startActivity(intent);
                }
            });

            // Cache-first: a cached list that parses to at least one habit is drawn right away
            // with no spinner. A missing, empty or unparseable cache shows the loading view until
            // the network answers.
            String habitJsonCache = HabitSharedPre.instance().getString("last_habit_list_cache");
            if (!TextUtils.isEmpty(habitJsonCache)) {
                // The cache is parsed with the same parser ApiHabitList uses, so the cache must
                // hold the same JSON format as the list response.
                ArrayList<Habit> habitList = (ArrayList<Habit>) new ApiHabitList(getActivity()).getParser().parse(habitJsonCache);
                if (habitList != null && habitList.size() > 0) {
                    loadingView.hide();
                    handleHabitList(habitList);
                } else {
                    loadingView.show();
                }
            } else {
                loadingView.show();
            }

            // Always refetches, even when the cache was drawn, so stale cached rows get replaced.
            getList();

            HttpRestClient.api(new ApiGetUpdate(getActivity()), this);
            HttpRestClient.api(new ApiGetAppConfig(), this);
            if (!HabitSharedPre.instance().getBoolean("show_agreement")) {
                AgreementDialog agreementDialog = new AgreementDialog(getActivity());
                agreementDialog.show();
            }
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());

        // These flags are set in Success after sign or cancel. Each is cleared before its request
        // is sent, so one flag causes one fetch.
        if (Application.tempNeedRefreshList) {
            Application.tempNeedRefreshList = false;
            getList();
        }
        if (Application.tempNeedRefreshUser) {
            Application.tempNeedRefreshUser = false;
            getUser();
        }

        // Example: first resumed on the 14th, this only records the day; resumed again on the
        // 15th, it stores the new day and refetches the list so today's sign state resets.
        if (lastOpenDay == null) {
            lastOpenDay = CalendarDay.today();
        } else if (lastOpenDay.getDay() != CalendarDay.today().getDay()) {
            lastOpenDay = CalendarDay.today();
            this.getList();
        }

        // The header is rewritten on every resume, so it rolls over after midnight with no new
        // view.
        calendarMonth.setText(Util.getEngMon(CalendarDay.today().getMonth() + 1));
        calendarDay.setText(String.valueOf(CalendarDay.today().getDay()));
    }

    private void getList() {
        HttpRestClient.api(new ApiHabitList(getActivity()), this);
    }

    private void getUser() {
        HttpRestClient.api(new ApiUser(getActivity()), this);
    }

    /**
     * Fills the adapter and pushes the same list to the home-screen widget. It then sets syncTotal
     * to the sum of each habit's getTotalDay; for totals 3, 0 and 7 that is 10, and a non-VIP user
     * sees "10" on the reminder. A null or empty list leaves syncTotal and the reminder's
     * visibility as they were.
     */
    private void handleHabitList(ArrayList<Habit> list) {
        adapter.addList(list);

        WidgetHabitUtil.updateHabitList(getActivity(), list);

        // Written by the "habit/user" branch of Success, so a change in VIP state shows only at
        // the next list handling.
        isVip = HabitSharedPre.instance().getBoolean("isVip");

        if (list != null && list.size() > 0) {
            // Reset before summing, so repeated refreshes don't add totals on top of the old sum.
            Application.syncTotal = 0;
            for (int i = 0; i < list.size(); i++) {
                Application.syncTotal += list.get(i).getTotalDay();
            }

            if (!isVip) {
                if (Application.syncTotal > 0) {
                    syncLogText.setText(String.valueOf(Application.syncTotal));
                    syncLogView.setVisibility(View.VISIBLE);
                } else {
                    syncLogView.setVisibility(View.GONE);
                }
            } else {
                syncLogView.setVisibility(View.GONE);
            }
        }

        int exp_today = HabitSharedPre.instance().getInt("exp");
        // The "exp" preference is written when the user response arrives; the format prints the
        // number with no decimal places.
        expTotalText.showNumberWithAnimation(exp_today, "%1$01.0f");

    }

    @Override
    public void Success(String api, Object result) {
        // After a sign, the list is refetched now, and both flags are set so the next onResume
        // refetches the list and the user again.
        if (api.equals("habit/sign") || api.equals("habit/signYesterday")) {
            Application.tempNeedRefreshList = true;
            Application.tempNeedRefreshUser = true;
            getList();
            final Habit habit = (Habit) result;
            String today = yyMMdd.format(new Date(System.currentTimeMillis()));
            // A habit finished by this sign gets the success dialog; otherwise the comment guide
            // and an interstitial ad may show.
            if (habit.getState() == Habit.HABIT_STATE_DONE) {
                HabitSuccessDialog dialog = new HabitSuccessDialog(getActivity(), habit);
                dialog.show();
            } else {
                boolean lastHasClickComment = HabitSharedPre.instance().getBoolean("comment_click");
                String last_comment_show_date = HabitSharedPre.instance().getString("comment_show_date", null);
                // Shown only to VIP users at a total of 5, 10 or 15 days, when the guide was never
                // clicked and hasn't yet been shown today. Today's date is saved first, so two
                // such signs on one day show it only once.
                if (isVip && (habit.getTotalDay() == 5 || habit.getTotalDay() == 10 || habit.getTotalDay() == 15)
                        && !lastHasClickComment && !today.equals(last_comment_show_date)) {
                    HabitSharedPre.instance().setString("comment_show_date", today);
                    CommentGuideDialog commentGuideDialog = new CommentGuideDialog(getActivity());
                    commentGuideDialog.show();
                }
                if (ManisManager.instance().shouldShowAd()) {
                    ManisManager.instance().loadInteractionExpressAd(getActivity());
                }
            }
        } else if (api.equals("habit/cancelSign")) {
            Application.tempNeedRefreshList = true;
            Application.tempNeedRefreshUser = true;

            ToastHelper.show(getActivity(), "已取消今日的打卡");

            getList();
        } else if (api.equals("habit/3HabitList")) {
            swipeRefreshLayout.setRefreshing(false);
            loadingView.hide();
            ArrayList<Habit> habitList = (ArrayList<Habit>) result;
            handleHabitList(habitList);

        } else if (api.equals("habit/getUpdate")) {

            final Update update = (Update) result;
            LogHelper.i(getClass(), "update.getVersionCode() = " + update.getVersionCode() + " Util.getVersionCode(this) =  "
                + Util.getVersionCode(getActivity()));

            // Prompts only when the server's versionCode is higher than the installed one; equal
            // or lower codes show nothing.
            if (update.getVersionCode() > Util.getVersionCode(getActivity())) {
                NDialog nDialog = new NDialog(getActivity());
                nDialog.setTitle("发现新版本 v" + update.getVersionName())
                    .setTitleColor(Color.parseColor("#0d6557"))
                    .setTitleSize(17)
                    .setMessage(update.getVersionText())
                    .setMessageSize(15)
                    .setMessageColor(Color.parseColor("#707070"))
                    .setPositiveButtonText("极速更新")
                    .setPositiveTextColor(Color.parseColor("#177c6c"))
                    .setNegativeButtonText("下次")
                    .setNegativeTextColor(Color.parseColor("#239381"))
                    .setButtonCenter(false)
                    .setButtonSize(14)
                    .setCancleable(true)
                    .setOnConfirmListener(new NDialog.OnConfirmListener() {
                        @Override
                        public void onClick(int which) {
                            // Only which == 1 opens the download URL in a VIEW intent; other
                            // values do nothing here.
                            if (which == 1) {
                                TCAgent.onEvent(getActivity(), "HabitLit_主页  新版本更新");
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri contentUrl = Uri.parse(update.getDownloadUrl());
                                intent.setData(contentUrl);
                                startActivity(intent);
                            }

                        }
                    })
                    .create(100)
                    .show();
            }
        } else if (api.equals("habit/user")) {
            // A null user is ignored. Otherwise its fields are copied into preferences that
            // handleHabitList and other screens read; nothing on screen is redrawn here.
            User user = (User) result;
            if (user != null) {
                HabitSharedPre.instance().setBoolean("isVip", user.isVip());
                HabitSharedPre.instance().setLong("createTime", user.getCreateTime());
                HabitSharedPre.instance().setString("userName", user.getUserName());
                HabitSharedPre.instance().setString("head", user.getHead());
                HabitSharedPre.instance().setLong("vipDeadTime", user.getVipDeadTime());
                HabitSharedPre.instance().setInt("exp", user.getExp());
            }
        } else if (api.equals("habit/noteCardShow")) {

        }
    }

    @Override
    public void Failed(String apiUrl, String errorStr) {

        // For any api, both spinners stop and the error is toasted before the branches below.
        swipeRefreshLayout.setRefreshing(false);
        loadingView.hide();

        ToastHelper.show(getActivity(), errorStr);

        // An exact match on the expired-token message logs out both the preferences and the
        // widget, then restarts at SplashActivity in a new task with CLEAR_TOP. It finishes the
        // host activity if that is still alive.
        if (errorStr != null && errorStr.equals("用户登录Token过期")) {
            HabitSharedPre.instance().logout();
            WidgetHabitUtil.logout(getActivity());
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        } else {
            if (apiUrl.equals("habit/sign") || apiUrl.equals("habit/signYesterday")) {
                // A failed sign still refetches, so the rows show the server's state. The specific
                // goal-failure message also opens the failed dialog.
                getList();
                if (!TextUtils.isEmpty(errorStr) && errorStr.equals("根据您设定的打卡计划，已无法完成，目标失败")) {
                    HabitFailedDialog dialog = new HabitFailedDialog(getActivity());
                    dialog.show();
                }
            } else if (apiUrl.equals("habit/3HabitList")) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page session opened by onPageStart in onResume.
        TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so that a reused instance's next onResume only records the day instead of
        // comparing against a stale one.
        lastOpenDay = null;

    }


}
