package com.draletro.signplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.R;

/**
 * A row of item_text_row: a title, a detail line and a value on the right.
 */
class TextRowHolder extends RecyclerView.ViewHolder {
    final TextView title, detail, value;

    TextRowHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false));
        title = itemView.findViewById(R.id.row_title);
        detail = itemView.findViewById(R.id.row_detail);
        value = itemView.findViewById(R.id.row_value);
    }
}
