/*
 * Stand-in for the NDialog library (not served by a registry): the builder chain sets the texts,
 * colours and sizes of an AlertDialog; the positive button reports which == 1, the negative 0.
 */
package com.necer.ndialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Button;

public class NDialog {

    public interface OnConfirmListener {
        void onClick(int which);
    }

    private final Context context;
    private CharSequence title, message, positiveText, negativeText;
    private int titleColor, titleSize, messageColor, messageSize, positiveColor, negativeColor, buttonSize;
    private boolean buttonCenter, cancelable = true;
    private OnConfirmListener listener;

    public NDialog(Context context) {
        this.context = context;
    }

    public NDialog setTitle(String title) { this.title = title; return this; }
    public NDialog setTitleColor(int color) { this.titleColor = color; return this; }
    public NDialog setTitleSize(int sp) { this.titleSize = sp; return this; }
    public NDialog setMessage(String message) { this.message = message; return this; }
    public NDialog setMessageSize(int sp) { this.messageSize = sp; return this; }
    public NDialog setMessageColor(int color) { this.messageColor = color; return this; }
    public NDialog setPositiveButtonText(String text) { this.positiveText = text; return this; }
    public NDialog setPositiveTextColor(int color) { this.positiveColor = color; return this; }
    public NDialog setNegativeButtonText(String text) { this.negativeText = text; return this; }
    public NDialog setNegativeTextColor(int color) { this.negativeColor = color; return this; }
    public NDialog setButtonCenter(boolean center) { this.buttonCenter = center; return this; }
    public NDialog setButtonSize(int sp) { this.buttonSize = sp; return this; }
    public NDialog setCancleable(boolean cancelable) { this.cancelable = cancelable; return this; }
    public NDialog setOnConfirmListener(OnConfirmListener listener) { this.listener = listener; return this; }

    /** type is the kind of dialog; this stand-in makes only the confirm dialog. */
    public AlertDialog create(int type) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
                }
            }
        };
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(styled(title, titleColor, titleSize))
                .setMessage(styled(message, messageColor, messageSize))
                .setPositiveButton(positiveText, click)
                .setNegativeButton(negativeText, click)
                .setCancelable(cancelable)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveColor);
                style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColor);
            }
        });
        return dialog;
    }

    private void style(Button button, int color) {
        if (button == null) {
            return;
        }
        if (color != 0) {
            button.setTextColor(color);
        }
        if (buttonSize > 0) {
            button.setTextSize(buttonSize);
        }
        if (buttonCenter) {
            button.setGravity(Gravity.CENTER);
        }
    }

    private static CharSequence styled(CharSequence text, int color, int sp) {
        if (text == null) {
            return null;
        }
        SpannableString s = new SpannableString(text);
        if (color != 0) {
            s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (sp > 0) {
            s.setSpan(new AbsoluteSizeSpan(sp, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
