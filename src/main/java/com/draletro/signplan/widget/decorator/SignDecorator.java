/*
 * Decides which calendar days get decorated and styles them through the day facade. A day matches
 * when the decorate-all flag is set, otherwise only when it is in the supplied day list. For each
 * match, decorate reads the state left by the setters: an optional selection background, a
 * coloured dot, bold text, a text colour and a text size. The setters must run before the calendar
 * applies the decorator, because decorate only reads stored fields.
 */
package com.draletro.signplan.widget.decorator;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import com.draletro.signplan.R;
import com.draletro.signplan.widget.calendarview.CalendarDay;
import com.draletro.signplan.widget.calendarview.DayViewDecorator;
import com.draletro.signplan.widget.calendarview.DayViewFacade;

import java.util.ArrayList;

public class SignDecorator implements DayViewDecorator {
    /**
     * The list reference is stored as given, so later changes to that list change which days
     * match.
     */
    private ArrayList<CalendarDay> calendarDays;

    private Drawable backgroundDrawable;
    private int bottomPointColor;
    private PointSize pointSize;
    private int textColor;
    private TextSize textSize;

    /**
     * When true, every day matches and calendarDays is ignored.
     */
    private boolean isDecorateAll;
    private boolean isBold;
    private Context context;


    public SignDecorator(Context context) {
        this.context = context;
    }

    public void setCalendarDays(ArrayList<CalendarDay> calendarDays){
        this.calendarDays = calendarDays;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable){
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * The point size is stored with the colour; it only takes effect when the colour is non-zero.
     */
    public void setBottomPointColor(int bottomPointColor, PointSize pointSize){
        this.bottomPointColor = bottomPointColor;
        this.pointSize = pointSize;
    }

    public void setTextSize(TextSize textSize) {
        this.textSize = textSize;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isDecorateAll() {
        return isDecorateAll;
    }

    public void setDecorateAll(boolean decorateAll) {
        isDecorateAll = decorateAll;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (isDecorateAll) {
            return true;
        } else {
            // A null list matches no day; contains relies on CalendarDay's equals to find a day.
            return (calendarDays!=null && calendarDays.contains(day));
        }
    }

    @Override
    public void decorate(DayViewFacade view) {

        if (backgroundDrawable != null) {
            view.setSelectionDrawable(backgroundDrawable);
        }

        // bottomPointColor and textColor are colour resource ids that ContextCompat.getColor
        // resolves, so zero means no dot or no colour span.
        if (bottomPointColor != 0) {
            // The default is 8 when pointSize is null; SMALL gives 5, NORMAL 8 and BIG 10, and the
            // value becomes the DotSpan radius.
            int pointSizeDp = 8;
            if (pointSize != null) {
                if (pointSize == PointSize.SMALL) {
                    pointSizeDp = 5;
                } else if (pointSize == PointSize.NORMAL) {
                    pointSizeDp = 8;
                } else if (pointSize == PointSize.BIG) {
                    pointSizeDp = 10;
                }
            }
            view.addSpan(new DotSpan(pointSizeDp, ContextCompat.getColor(context, bottomPointColor)));
        }

        if (isBold) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
        }

        if (textColor != 0) {
            view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(context, textColor)));
        }

        if (textSize != null) {
            if (textSize == TextSize.SMALL) {
                view.addSpan(new TextAppearanceSpan(context, R.style.TextAppearanceSpan_Calender_TextSize_small));
            } else if (textSize == TextSize.NORMAL) {
                view.addSpan(new TextAppearanceSpan(context, R.style.TextAppearanceSpan_Calender_TextSize_normal));
            } else if (textSize == TextSize.BIG) {
                view.addSpan(new TextAppearanceSpan(context, R.style.TextAppearanceSpan_Calender_TextSize_big));
            }
        } else {
            // With no text size set, the normal appearance is still applied, so every decorated
            // day gets a text-size span.
            view.addSpan(new TextAppearanceSpan(context, R.style.TextAppearanceSpan_Calender_TextSize_normal));
        }
    }

    public enum TextSize {
        SMALL,
        NORMAL,
        BIG
    }
    public enum PointSize {
        SMALL,
        NORMAL,
        BIG
    }
}
