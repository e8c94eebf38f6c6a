/*
 * Shows the list returned by ApiGoodsExchangeList. onCreate sets up pull-to-refresh and a vertical
 * RecyclerView backed by GoodsExchangeAdapter, then getList sends the request with this activity
 * as listener. Replies come back through Success, which passes the list to the adapter, or through
 * Failed, which shows the error; both stop the refresh spinner.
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
import com.draletro.signplan.adapter.GoodsExchangeAdapter;
import com.draletro.signplan.api.ApiGoodsExchangeList;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class GoodsExListActivity extends Activity implements OnApiListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GoodsExchangeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, and the theme is set first so
        // the layout inflates with Application.currentTheme.
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_goods_ex_list);
        Util.setStatusBarColor(this);
        swipeRefreshLayout = findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsExchangeAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getList();
    }

    /**
     * Used for the first load in onCreate and for each pull gesture; the spinner is cleared when
     * the reply arrives.
     */
    private void getList(){
        HttpRestClient.api(new ApiGoodsExchangeList(),this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    public void Success(String method, Object object) {
        // The refresh spinner is stopped before the method check, so any successful reply clears
        // it, not only the list request.
        swipeRefreshLayout.setRefreshing(false);
        if (method.equals("habit/getGoodsExchangeList")){
            // The reply is cast to a raw ArrayList and handed to the adapter as it is.
            ArrayList list = (ArrayList)object;
            adapter.addList(list);
        }
    }

    @Override
    public void Failed(String method, String error) {
        // A failure clears the spinner and shows the error text, whatever the method.
        swipeRefreshLayout.setRefreshing(false);
        ToastHelper.show(this,error);
    }
}
