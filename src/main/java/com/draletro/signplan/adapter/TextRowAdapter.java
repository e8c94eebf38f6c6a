/*
 * Base for the text-row lists. Subclasses write only onBindViewHolder, reading list, context and
 * format, while this class inflates item_text_row for each row and reports the row count.
 */
package com.draletro.signplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows of item_text_row (a title, a detail line and a value on the right), one per item of the
 * list that addList last gave.
 */
abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {

    protected final Context context;
    protected final ArrayList<T> list = new ArrayList<>();
    /**
     * One formatter per adapter, using the default locale and time zone, with minutes and a
     * 24-hour clock; SimpleDateFormat is not thread-safe, so it should only be used in the binds.
     */
    protected final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    TextRowAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows. */
    public void addList(ArrayList<T> items) {
        // Null gives an empty list; notifyDataSetChanged redraws every row because no per-item
        // change is reported.
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three TextViews of one row so a bind does not search the view again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, detail, value;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.row_title);
            detail = view.findViewById(R.id.row_detail);
            value = view.findViewById(R.id.row_value);
        }
    }
}
