package com.draletro.signplan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.signplan.model.ExpNotes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the user's exp notes: what changed the exp, when, and by how much.
 */
public class ExpNotesAdapter extends RecyclerView.Adapter<TextRowHolder> {

    private final Context context;
    private final ArrayList<ExpNotes> list = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ExpNotesAdapter(Context context) {
        this.context = context;
    }

    public void addList(ArrayList<ExpNotes> notes) {
        list.clear();
        if (notes != null) {
            list.addAll(notes);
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
        ExpNotes notes = list.get(position);
        String title;
        switch (notes.getType()) {
            case ExpNotes.TYPE_SIGN:
                title = "打卡奖励";
                break;
            case ExpNotes.TYPE_STEAL:
                title = "收取了 " + notes.getStealUserName() + " 的阳光";
                break;
            case ExpNotes.TYPE_STOLEN:
                title = notes.getStealUserName() + " 收取了你的阳光";
                break;
            case ExpNotes.TYPE_EXCHANGE:
                title = "兑换奖品";
                break;
            default:
                title = "阳光变动";
                break;
        }
        holder.title.setText(title);
        holder.detail.setText(format.format(new Date(notes.getTime())));
        holder.value.setText((notes.getNotes() > 0 ? "+" : "") + notes.getNotes());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
