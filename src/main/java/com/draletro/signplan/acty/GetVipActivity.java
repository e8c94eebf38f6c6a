/*
 * Shows two VIP price cards and starts payment. onCreate reads isVip from HabitSharedPre and
 * requests the sale state; Success then sets isSaleState from the returned VipSale and redraws the
 * prices through loadVipView. Tapping a card lazily creates one shared PaySelectDialog, with this
 * activity as its last argument, and sets a pay type that depends on isSaleState. Success also
 * handles the wxPrePay and alipay replies: WeChat gets a PayReq, while Alipay runs on a worker
 * thread that posts its result map to mHandler as message 30. Message 0 drives the once-per-second
 * sale countdown, and onDestroy clears and nulls mHandler, which ends that loop.
 */
package com.draletro.signplan.acty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.draletro.signplan.AliPayResult;
import com.draletro.signplan.Application;
import com.draletro.signplan.HabitSharedPre;
import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiGetVipSale;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;
import com.draletro.signplan.model.VipSale;
import com.draletro.signplan.model.WeChatPrePay;
import com.draletro.signplan.util.LogHelper;
import com.draletro.signplan.util.ToastHelper;
import com.draletro.signplan.util.Util;
import com.draletro.signplan.widget.FontTextView;
import com.draletro.signplan.widget.PaySelectDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Map;

public class GetVipActivity extends Activity implements OnApiListener {
    private TextView leftSalePrice,rightSalePrice;
    private FontTextView leftBefore,leftUnit,rightBefore,rightUnit,countDownBarTime,countDownBarText;
    private PaySelectDialog paySelectDialog;
    private View leftClick,rightClick,countDownBar;
    /**
     * isSaleState stays false unless a VipSale reply is active and the current time falls strictly
     * between its start and end times.
     */
    private boolean isVip,isSaleState = false;
    private VipSale vipSale;
    /**
     * Read from the launching Intent's "rechargeFrom" extra, -1 when absent, and passed unchanged
     * to PaySelectDialog.
     */
    private int rechargeFrom = -1;
    private DecimalFormat decimalFormat = new DecimalFormat(".00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(Application.currentTheme);
        setContentView(R.layout.activity_get_vip2);
        Util.setStatusBarColor(this);
        leftClick = findViewById(R.id.left_click);
        leftSalePrice = findViewById(R.id.left_sale);
        leftBefore = findViewById(R.id.left_before);
        leftUnit = findViewById(R.id.left_unit);
        rightClick = findViewById(R.id.right_click);
        rightSalePrice = findViewById(R.id.right_sale);
        rightUnit = findViewById(R.id.right_unit);
        rightBefore = findViewById(R.id.right_before);
        countDownBar = findViewById(R.id.count_down_bar);
        countDownBarTime = findViewById(R.id.cunt_down_time);
        countDownBarText = findViewById(R.id.sale_text);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rechargeFrom = getIntent().getIntExtra("rechargeFrom",-1);
        isVip = HabitSharedPre.instance().getBoolean("isVip");
        leftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgent.onEvent(GetVipActivity.this,"GetVip_高级账户  1个月_"+isSaleState);
                TCAgent.onEvent(GetVipActivity.this,"GetVip_高级账户  1个月_ " + Util.getTDChannel(GetVipActivity.this));
                // The dialog is created on the first tap of any card and then reused. The pay type
                // is set again on every tap, so one instance serves all three buttons.
                if (paySelectDialog == null){
                    paySelectDialog = new PaySelectDialog(GetVipActivity.this,0,0,rechargeFrom,GetVipActivity.this);
                }
                // During a sale this card uses pay type 4, otherwise pay type 2.
                if (isSaleState){
                    paySelectDialog.setPayType(4);
                }else{
                    paySelectDialog.setPayType(2);
                }
                // The isShowing check keeps a second tap from calling show on a dialog that is
                // already on screen.
                if (!paySelectDialog.isShowing()){
                    paySelectDialog.show();
                }
            }
        });
        rightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgent.onEvent(GetVipActivity.this,"GetVip_高级账户  12个月_"+isSaleState);
                TCAgent.onEvent(GetVipActivity.this,"GetVip_高级账户  12个月 " + Util.getTDChannel(GetVipActivity.this));
                if (paySelectDialog == null){
                    paySelectDialog = new PaySelectDialog(GetVipActivity.this,0,0,rechargeFrom,GetVipActivity.this);
                }
                // During a sale this card uses pay type 6, otherwise pay type 3.
                if (isSaleState){
                    paySelectDialog.setPayType(6);
                }else{
                    paySelectDialog.setPayType(3);
                }
                if (!paySelectDialog.isShowing()){
                    paySelectDialog.show();
                }
            }
        });
        findViewById(R.id.forever_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgent.onEvent(GetVipActivity.this,"GetVip_高级账户  12个月_"+isSaleState);
                TCAgent.onEvent(GetVipActivity.this,"GetVip_高级账户  12个月 " + Util.getTDChannel(GetVipActivity.this));
                if (paySelectDialog == null){
                    paySelectDialog = new PaySelectDialog(GetVipActivity.this,0,0,rechargeFrom,GetVipActivity.this);
                }
                // This button always uses pay type 6, whether or not a sale is running, and it
                // logs the same event names as the right card.
                paySelectDialog.setPayType(6);
                if (!paySelectDialog.isShowing()){
                    paySelectDialog.show();
                }
            }
        });
        //加载销售状态
        HttpRestClient.api(new ApiGetVipSale(),this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    /**
     * Called only from the getVipSale branch of Success, after isSaleState is decided. VIP users
     * see neither the purchase area nor the countdown; other users see the purchase area, plus the
     * countdown bar during a sale. The prices are fixed strings chosen by isSaleState alone, and
     * only the sale branch replaces the text of rightBefore.
     */
    private void loadVipView(){
        if (isVip){
            countDownBar.setVisibility(View.GONE);
            findViewById(R.id.vip_get).setVisibility(View.GONE);
        }else{
            findViewById(R.id.vip_get).setVisibility(View.VISIBLE);
            if (isSaleState){
                countDownBar.setVisibility(View.VISIBLE);
            }else{
                countDownBar.setVisibility(View.GONE);
            }
        }
        if (isSaleState){
            leftSalePrice.setText("¥ 6.98");
            rightSalePrice.setText("¥ 49.00");
            rightBefore.setText("一次解锁，永久使用");
        }else{
            leftSalePrice.setText("¥ 12.00");
            rightSalePrice.setText("¥ 98.00");
        }
    }

    /**
     * Created with the activity, so it runs on that thread, and the Alipay worker thread hands its
     * result here for UI work. Message 0 is the countdown tick and message 30 is the Alipay
     * result.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what){
                case 0:
                    // The remaining time is split into hours, minutes and seconds, with hours
                    // taken modulo 24 so whole days drop out. Example: 3,725,000 ms left gives
                    // second 3725, minute 62 and hour 1, so s is 5, m is 2, h is 1, and the bar
                    // shows 01:02:05.
                    long time = new Date().getTime();
                    long count = vipSale.getEndTime()-time;
                    long second = count/1000;
                    long minute = second/60;
                    long hour = minute/60;
                    long s = second%60;
                    long m = minute%60;
                    long h = hour%24;
                    String h2 = ""+h;
                    String m2 = ""+m;
                    String s2 = ""+s;
                    // Values below 10 get a leading zero so each field prints as two digits.
                    if (h<10){
                        h2 = "0"+h;
                    }else if (h==0){
                        h2 = "00";
                    }
                    if (m<10){
                        m2 = "0"+m;
                    }else if (m==0){
                        m2 = "00";
                    }
                    if (s<10){
                        s2 = "0"+s;
                    }else if (s==0){
                        s2 = "00";
                    }
                    countDownBarTime.setText(h2+":"+m2+":"+s2);
                    // The tick schedules itself again one second later until all three fields are
                    // zero; then the bar is hidden and no further tick is sent.
                    if (h==0&&m==0&&s==0){
                        countDownBar.setVisibility(View.GONE);
                    }else{
                        mHandler.sendEmptyMessageDelayed(0,1000);
                    }
                    break;
                case 30:
                    // msg.obj is the Map returned by PayTask.payV2 in payRunnable.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    aliPayResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastHelper.show(GetVipActivity.this, "支付成功");
                        // Sets the shared refresh flag on the Application class; within this
                        // branch, only the success status sets it.
                        Application.tempNeedRefreshUser = true;
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            return;
                        } else {
                            ToastHelper.show(GetVipActivity.this, "支付失败");
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public void Success(String method, Object object) {
        // Replies are told apart by method string, and each branch casts object to the type that
        // request returns.
        if (method.equals("habit/getVipSale")){
            vipSale = (VipSale) object;
            // A null sale leaves isSaleState false and skips loadVipView, so this path never sets
            // the price texts.
            if (vipSale == null){
                return;
            }
            long time = new Date().getTime();
            if (vipSale.isActivate()){
                // The comparisons are strict: if the window has not begun or has already ended,
                // the regular prices stay and no countdown starts.
                if (time>vipSale.getStartTime()&&time<vipSale.getEndTime()){
                    isSaleState = true;
                    countDownBarText.setText(vipSale.getSaleText());
                    if (mHandler != null){
                        // Starts the countdown loop in mHandler; the null check covers a reply
                        // that arrives after onDestroy has cleared it.
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
            loadVipView();
        }else if (method.equals("habit/wxPrePay")) {
            // The refresh flag is set as soon as the prepay data arrives, before the WeChat
            // request is sent.
            Application.tempNeedRefreshUser = true;
            WeChatPrePay weChatPrePay = (WeChatPrePay) object;
            // Copies the prepay fields from the server one to one into the WeChat SDK request. The
            // timestamp is converted to a string, and the request is sent through the shared
            // Application.api instance.
            PayReq request = new PayReq();
            request.appId = weChatPrePay.getAppId();
            request.partnerId = weChatPrePay.getMch_id();
            request.prepayId = weChatPrePay.getPrepayid();
            request.packageValue = weChatPrePay.getPackageValue();
            request.nonceStr = weChatPrePay.getNonce_str();
            request.timeStamp = String.valueOf(weChatPrePay.getTimestamp());
            request.sign = weChatPrePay.getSign();
            Application.api.sendReq(request);
        }else if (method.equals("habit/alipay")) {
            // The order string is stored in a field before the thread starts, because payRunnable
            // reads it from there.
            orderInfo = (String) object;
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }else if (method.equals("habit/getPaysapiUrl")) {
        }
    }

    /**
     * Shared between Success and payRunnable; it holds the most recent Alipay order string.
     */
    String orderInfo = "";
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // payV2 runs on the worker thread started in Success, off the main thread. Its result
            // map is wrapped in message 30 and posted to mHandler for the UI handling.
            PayTask alipay = new PayTask(GetVipActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            LogHelper.i(this.getClass(), "payRunnable result = " + result.toString());
            Message msg = new Message();
            msg.what = 30;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void Failed(String method, String error) {
        ToastHelper.show(this,error);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Clears the shared temporary user on the Application class each time this screen is
        // destroyed.
        Application.tempUser = null;
        if (mHandler != null){
            // Removing all callbacks and messages drops the pending countdown tick. mHandler is
            // then nulled, which the null checks in Success respect.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (paySelectDialog != null){
            paySelectDialog = null;
        }
        super.onDestroy();
    }
}
