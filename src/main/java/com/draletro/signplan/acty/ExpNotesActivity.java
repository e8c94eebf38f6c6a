/*
 * Shows the list returned by ApiGetExpNotes. onCreate sets up a pull-to-refresh layout and a
 * vertical RecyclerView, then getList sends the request with this activity as the OnApiListener.
 * Success passes the result to ExpNotesAdapter after matching the method string. Success and
 * Failed both stop the refresh spinner and hide the loading indicator, so neither stays on screen
 * after a reply. onResume and onPause report page start and end to TCAgent in matching pairs.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draletro.signplan.Application;
import com.draletro.signplan.R;
import com.draletro.signplan.adapter.ExpNotesAdapter;
import com.draletro.signplan.api.ApiGetExpNotes;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.tendcloud.tenddata.TCAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class ExpNotesActivity extends Activity implements OnApiListener {
    private ExpNotesAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView loadingView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and setTheme comes first so the
        // layout inflates with Application.currentTheme.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_exp_notes);
        Util.setStatusBarColor(this);
        loadingView = findViewById(R.id.loading);
        swipeRefreshLayout = findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture sends the same request again; the spinner is cleared in Success
                // or Failed.
                getList();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExpNotesAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getList();
        loadingView.show();
    }

    /**
     * Both the first load and pull-to-refresh come through here, and the reply arrives through
     * Success or Failed.
     */
    private void getList(){
        HttpRestClient.api(new ApiGetExpNotes(),this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    public void Success(String method, Object object) {
        // Only replies for this request are handled; a reply with any other method string leaves
        // both indicators as they are.
        if (method.equals("habit/getExpNotes")){
            swipeRefreshLayout.setRefreshing(false);
            ArrayList list = (ArrayList)object;
            loadingView.hide();
            adapter.addList(list);
        }
    }

    @Override
    public void Failed(String method, String error) {
        loadingView.hide();
        swipeRefreshLayout.setRefreshing(false);
        ToastHelper.show(this,error);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }
}
