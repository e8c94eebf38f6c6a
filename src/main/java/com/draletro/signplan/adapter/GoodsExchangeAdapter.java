/*
 * Fills each shared text row from one GoodsExchange: the goods name, the time plus one contact,
 * and the price shown as a deduction.
 */
package com.draletro.signplan.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draletro.signplan.model.GoodsExchange;

import java.util.Date;

/**
 * Rows of the user's goods exchanges: the goods, when and to whom, and the exp it took.
 */
public class GoodsExchangeAdapter extends TextRowAdapter<GoodsExchange> {

    public GoodsExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowAdapter.Holder holder, int position) {
        GoodsExchange exchange = list.get(position);
        holder.title.setText(exchange.getGoodsName());
        // The name with the phone number wins when the name is non-empty; otherwise the QQ number
        // if set; otherwise the WeChat number, even when that is empty too.
        String contact = !TextUtils.isEmpty(exchange.getName())
                ? exchange.getName() + " " + exchange.getPhoneNumber()
                : (!TextUtils.isEmpty(exchange.getQqNumber()) ? "QQ " + exchange.getQqNumber() : "微信 " + exchange.getWxNumber());
        holder.detail.setText(format.format(new Date(exchange.getTime())) + "  " + contact);
        // The price always gets a leading minus, e.g. a price of 20 shows as -20 followed by the
        // unit.
        holder.value.setText("-" + exchange.getExpPrice() + " 阳光");
    }
}
