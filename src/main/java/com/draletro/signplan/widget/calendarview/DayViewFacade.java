package com.draletro.signplan.widget.calendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a decorator sets for a day: its selection drawable and the spans of its text.
 */
public class DayViewFacade {

    private Drawable selectionDrawable;
    private final List<Object> spans = new ArrayList<>();

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }

    public Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    public List<Object> getSpans() {
        return spans;
    }
}
