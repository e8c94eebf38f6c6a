/*
 * Offers two pay buttons; each dismisses the dialog and sends an order request through
 * HttpRestClient.api with the current pay type, habit id and source, passing the given listener.
 */
package com.draletro.signplan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.draletro.signplan.R;
import com.draletro.signplan.api.ApiAlipay;
import com.draletro.signplan.api.ApiWxPrePay;
import com.draletro.signplan.api.HttpRestClient;
import com.draletro.signplan.api.OnApiListener;

/**
 * Chooses WeChat Pay or Alipay for a purchase of the given pay type. The server's order reply goes
 * to the listener, which starts the payment.
 */
public class PaySelectDialog extends Dialog {

    private final Activity activity;
    /**
     * Not final because setPayType can change it, and the value is read at click time, so one
     * dialog can be reused for another pay type.
     */
    private int payType;
    private final int habitId;
    private final int rechargeFrom;
    private final OnApiListener listener;

    public PaySelectDialog(Activity activity, int payType, int habitId, int rechargeFrom, OnApiListener listener) {
        super(activity);
        this.activity = activity;
        this.payType = payType;
        this.habitId = habitId;
        this.rechargeFrom = rechargeFrom;
        this.listener = listener;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_select);
        findViewById(R.id.pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The WeChat request is given the activity as well; the Alipay one is not.
                HttpRestClient.api(new ApiWxPrePay(activity, payType, habitId, rechargeFrom), listener);
            }
        });
        findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HttpRestClient.api(new ApiAlipay(payType, habitId, rechargeFrom), listener);
            }
        });
    }
}
