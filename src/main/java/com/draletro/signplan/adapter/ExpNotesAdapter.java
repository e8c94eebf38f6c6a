/*
 * Fills each shared text row from one ExpNotes: a title chosen by the note's type, its time
 * through the base class's date format, and the change as a signed number.
 */
package com.draletro.signplan.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draletro.signplan.model.ExpNotes;

import java.util.Date;

/**
 * Rows of the user's exp notes: what changed the exp, when, and by how much.
 */
public class ExpNotesAdapter extends TextRowAdapter<ExpNotes> {

    public ExpNotesAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowAdapter.Holder holder, int position) {
        ExpNotes notes = list.get(position);
        String title;
        // Any type outside the four constants falls back to the generic title.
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
        // Positive values get a "+", negative ones keep their own minus, and zero shows bare, e.g.
        // 5 gives "+5", -3 gives "-3", 0 gives "0".
        holder.value.setText((notes.getNotes() > 0 ? "+" : "") + notes.getNotes());
    }
}
