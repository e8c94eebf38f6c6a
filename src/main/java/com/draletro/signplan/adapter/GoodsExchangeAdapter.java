package com.draletro.signplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.model.GoodsExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the user's goods exchanges: the goods, when and to whom, and the exp it took.
 */
public class GoodsExchangeAdapter extends RecyclerView.Adapter<TextRowHolder> {

    private final Context context;
    private final ArrayList<GoodsExchange> list = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public GoodsExchangeAdapter(Context context) {
        this.context = context;
    }

    public void addList(ArrayList<GoodsExchange> exchanges) {
        list.clear();
        if (exchanges != null) {
            list.addAll(exchanges);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextRowHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowHolder holder, int position) {
        GoodsExchange exchange = list.get(position);
        holder.title.setText(exchange.getGoodsName());
        String contact = !TextUtils.isEmpty(exchange.getName())
                ? exchange.getName() + " " + exchange.getPhoneNumber()
                : (!TextUtils.isEmpty(exchange.getQqNumber()) ? "QQ " + exchange.getQqNumber() : "微信 " + exchange.getWxNumber());
        holder.detail.setText(format.format(new Date(exchange.getTime())) + "  " + contact);
        holder.value.setText("-" + exchange.getExpPrice() + " 阳光");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
