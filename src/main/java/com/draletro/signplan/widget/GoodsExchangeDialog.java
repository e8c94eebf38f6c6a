/*
 * Builds an exchange form for one goods item; pressing OK reads four trimmed fields, picks a
 * delivery type and passes all four values to the listener, while an unusable form shows a toast
 * and keeps the dialog open.
 */
package com.draletro.signplan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draletro.signplan.R;
import com.draletro.signplan.model.Goods;
import com.draletro.signplan.util.ToastHelper;

/**
 * Takes the contact an exchanged goods item is delivered to: a name with a phone number (type
 * TYPE_POST), or else a QQ or WeChat number (type TYPE_ONLINE). An empty form is refused.
 */
public class GoodsExchangeDialog extends Dialog {

    public static final int TYPE_POST = 1;
    public static final int TYPE_ONLINE = 2;

    private final Activity activity;
    private final Goods goods;
    private final OnExchangeListener listener;

    /**
     * All four strings are passed whatever the type, including empty ones.
     */
    public interface OnExchangeListener {
        void onExchange(int type, String qqNumber, String wxNumber, String name, String phoneNumber);
    }

    public GoodsExchangeDialog(Activity activity, Goods goods, OnExchangeListener listener) {
        super(activity);
        this.activity = activity;
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_exchange);
        ((TextView) findViewById(R.id.dialog_title)).setText("兑换 " + goods.getGoodsName());
        final EditText qq = findViewById(R.id.edit_qq);
        final EditText wx = findViewById(R.id.edit_wx);
        final EditText name = findViewById(R.id.edit_name);
        final EditText phone = findViewById(R.id.edit_phone);
        findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field holding only spaces count as empty.
                String qqNumber = qq.getText().toString().trim();
                String wxNumber = wx.getText().toString().trim();
                String nameText = name.getText().toString().trim();
                String phoneNumber = phone.getText().toString().trim();
                int type;
                // Post wins whenever name and phone are both filled: name "A", phone "123" and QQ
                // "456" gives TYPE_POST, with the QQ still passed along.
                if (!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(phoneNumber)) {
                    type = TYPE_POST;
                } else if (!TextUtils.isEmpty(qqNumber) || !TextUtils.isEmpty(wxNumber)) {
                    type = TYPE_ONLINE;
                } else {
                    ToastHelper.show(activity, "请填写收货人姓名和手机号，或QQ/微信号");
                    // Returns without dismissing, so the user can correct the form.
                    return;
                }
                // Dismissed before the listener runs, so the listener never sees this dialog still
                // on screen.
                dismiss();
                listener.onExchange(type, qqNumber, wxNumber, nameText, phoneNumber);
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
